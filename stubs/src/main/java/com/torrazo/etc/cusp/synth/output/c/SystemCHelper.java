// Stand-in for the compiler engine's SystemC output helper (not in the repo): the generic map of a module.
package com.torrazo.etc.cusp.synth.output.c;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for the SystemC model of a module.
 */
public class SystemCHelper
{
    /**
     * @param into the map to fill, or null for a new one
     * @return the module's parameter values as strings by parameter name (generic name)
     */
    public static Map<String, String> makeGenericMap(IModule module, Map<String, String> into)
    {
        Map<String, String> generics = into != null ? into : new LinkedHashMap<String, String>();
        for (IParameterDescriptor p : module.getParameterDescriptors())
        {
            generics.put(p.getName(), module.getValueString(p.getName()));
        }
        return generics;
    }
}
