/*
 * Acts as the root object that ConvertModuleToXML marshals: it wraps a module and builds
 * element-class, parameter and connection-point wrappers on request. Connection-point wrappers are
 * created once and cached by their underlying point, so getConnectionPoints and
 * findConnectionPoint return the same instances, each pointing back to this module.
 */
package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Xmlizable Module wrapper
 *
 */
public class XModule {
    /** Java interface being mapped */
    private IModule module;
    /** Connection points for this module */
    private Map<IConnectionPoint, XConnectionPoint> points;
    /** The working directory in force */
    final File workingDir;  
    
    /**
     * Constructor
     * @param module the module to map
     */
    public XModule (IModule module, File workingDir) {
        this.module = module;
        this.workingDir = workingDir;
    }
        
    public String getName () {
        return module.getName();
    } 
    
    public XElementClass getElementClass () {
        return new XElementClass (module.getElementClass(), workingDir);
    }
    
    public Collection<XModuleParameter> getParameterDescriptors () {
        return XModuleParameter.makeDescriptors (XModuleParameter.class, module);
    } 
    
    /**
     * The cache is built on first call; the LinkedHashMap keeps the module's order, and points
     * that are equal share one entry.
     */
    public Collection<XConnectionPoint> getConnectionPoints () {
        if (points == null) {
            List<IConnectionPoint> iPoints = module.getConnectionPoints ();
            points = new LinkedHashMap<IConnectionPoint, XConnectionPoint>(iPoints.size ()); 
            for (IConnectionPoint point : iPoints) {
                points.put (point, new XConnectionPoint(point, this));
            }
        }
        return points.values ();
    }
    
    /**
     * Reads the module directly rather than the cache and keeps each type once in first-seen
     * order, e.g. types a, b, a give {a, b}.
     */
    public Set<String> getConnPointTypes () {
        Set<String> types = new LinkedHashSet<String> ();
        List<IConnectionPoint> iPoints = module.getConnectionPoints ();
        for (IConnectionPoint point : iPoints) {
            types.add(point.getType());
        }
        return types;
    }
    
    public XConnectionPoint findConnectionPoint (IConnectionPoint point) {
        // This call makes sure the cache exists; the lookup returns null for a point the module
        // does not list.
        getConnectionPoints ();
        return points.get (point);
    }
}
