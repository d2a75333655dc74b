package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wrapper for parameter descriptors used with modules and connection points
 * Uses reflection to instantiate the specific subclasses.
 *
 */
public class XParameterDescriptor {
    /** The parameter descriptor */
    private IParameterDescriptor pd;
    /** The module */
    private IElement module;
    
    /**
     * Construct a descriptor
     */
    protected XParameterDescriptor () {
    }
    
    /**
     * @param pd parameter descriptor
     * @param module value for descriptor
     */
    private void init (IParameterDescriptor pd, IElement module) {
        this.pd = pd;
        this.module = module;
    }
    
    /**
     * Get the name
     * @return the name (e.g name, displayName etc)
     */
    public String getName () {
        return pd.getName ();
    }   
    
    /**
     * Get the type of the parameter, truncated to remove obvious java prefixes
     * @return the correctly cased type
     */
    public String getType () {
        // Only java.lang types are shortened; other types keep their full class name.
        String className = pd.getType ().getName ();
        if (className.startsWith ("java.lang.")) {
            // "java.lang." is 10 characters, so java.lang.Integer becomes "integer".
            className = className.substring (10).toLowerCase ();
        }
        return className;
    }   
    
    /**
     * Get the value of the parameter
     * @return the value
     */
    public String getValue () {
        return module.getValueString (pd.getName ());
    }   

    /**
     * The result lists parameters in the element class's statics order first, then the rest by
     * name. Any failure, including a subclass without an accessible no-arg constructor, becomes a
     * RuntimeException that drops the cause.
     */
    static <T extends XParameterDescriptor> Collection<T> makeDescriptors (Class<T> clazz, IElement element) {
        try {
            Collection<IParameterDescriptor> iDescs = element.getParameterDescriptors ();
            Map<String, T> descMap = new TreeMap<String, T> ();
            for (IParameterDescriptor desc : iDescs) {
                // These are skipped because connection points report them through getAssociated.
                if (desc.getName ().equals ("associatedClock") || desc.getName ().equals ("associatedReset")) {
                    continue;
                }
                T xdesc = clazz.newInstance ();
                ((XParameterDescriptor) xdesc).init (desc, element);
                // A repeated name replaces the earlier entry.
                descMap.put (desc.getName (), xdesc);
            }
            
            List<T> descs = new ArrayList<T> (descMap.size ());
            Collection<IParameterStatics> statics = element.getElementClass ().getParameterStatics ();
            for (IParameterStatics pstatic : statics) {
                T  desc = descMap.get (pstatic.getName ());
                if (desc != null) {
                    // Removing the entry stops addAll from listing it a second time.
                    descMap.remove (pstatic.getName ());
                    descs.add (desc);
                }
            }
            // What is left in the TreeMap is added in name order.
            descs.addAll (descMap.values ());
            return  descs;
        } catch (Exception e) {
            throw new RuntimeException ("Unable to create parameter descriptors");
        }
    }
}
