/*
 * Wraps a connection point so its name, type, element class, associated clock and reset,
 * parameters and ports can be read as plain values, keeping the owning XModule as a
 * back-reference. Each getter queries the wrapped point again and builds fresh wrapper objects on
 * every call, with no caching.
 */
package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IPort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * Wrapper class for connector point instances
 *
 */
public class XConnectionPoint {
    /** The connection point */
    private final IConnectionPoint cp;         
    /** Its owner */
    private final XModule module;
    
    /**
     * Constructor
     * @param cp
     * @param module 
     */
    XConnectionPoint (IConnectionPoint cp, XModule module) {
        this.cp = cp;
        this.module = module;
    }

    public String getName () {
        return cp.getName ();
    }

    public XModule getModule () {
        return module;
    }
    
    public IElementClass<?> getElementClass () {
        return cp.getElementClass ();
    }
    
    public String getType () {
        return cp.getType ();
    }
    
    /**
     * Each entry is turned into a parameter name by prependAssociated, so "clock" is looked up as
     * "associatedClock".
     */
    private static final String []possibleAssocs = {"clock", "reset"};
    /**
     * The LinkedHashSet keeps the clock entry ahead of the reset entry; a name whose value is
     * null, or whose lookup fails, adds nothing, so the result can be empty.
     */
    public Collection<XConnPointAssociate> getAssociated() {
        Set<XConnPointAssociate> assocPoints = new LinkedHashSet<XConnPointAssociate> ();
        for (String assocName : possibleAssocs) {
            String paramName = prependAssociated(assocName);
            // An IllegalArgumentException from the lookup is swallowed, so that association is
            // simply left out instead of failing the whole call.
            try {
                String assoc = cp.getValueString (paramName);
                if (assoc != null) {
                    assocPoints.add(new XConnPointAssociate(assoc, assocName));
                }
            } catch (IllegalArgumentException e) {
            }
        }
        return assocPoints;
    }
    /**
     * Upper-cases the first character and lower-cases the rest before prefixing, e.g. "reset"
     * becomes "associatedReset".
     */
    private static String prependAssociated (String name) {
        name = "associated" + name.substring (0, 1).toUpperCase () + name.substring (1).toLowerCase ();
        return name;
    }    
    
    /**
     * The descriptors leave out associatedClock and associatedReset, which getAssociated reports
     * separately.
     */
    public Collection<XConnPointParameter> getProperties () {
        return XConnPointParameter.makeDescriptors (XConnPointParameter.class, cp);
    }       
    
    public String getValueString(String parameterName) {
        return cp.getValueString(parameterName);
    }
    
    /**
     * Ports are wrapped with superset set to false, so their width is printed as a number.
     */
    public Collection<XPort> getPorts() {
        Collection<IPort> iports = cp.getPorts ();
        List<XPort> ports = new ArrayList<XPort> (iports.size ());
        for (IPort point : iports) {
            ports.add (new XPort(point, false));
        }
        return ports;
    }
    
    public boolean isFannable () {
        return cp.isFannable ();
    }
    
    public boolean isStart () {
        return cp.isStart ();
    } 
}
