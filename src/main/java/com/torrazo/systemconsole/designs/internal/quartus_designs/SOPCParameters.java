/*
 * Wraps a string-to-string parameter map. Only the no-argument constructor gives a writable
 * object; the other constructors and clone give read-only ones, and nothing here undoes
 * setReadOnly.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.sopcreport.ElementReport;
import com.torrazo.sopcreport.ParameterReport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Hold a map of parameter to value
 *
 * A simple wrapper around a map that can be made readonly
 *
 * When made readonly, it can never be modified; therefore it can be safely
 * shared between many owners.
 *
 */
public class SOPCParameters implements Cloneable
{
    private final Map<String,String> parameterMap;
    private boolean readonly;

    public SOPCParameters()
    {
        parameterMap = new HashMap<String, String>();
    }

    public SOPCParameters(Map<String, String> params) {
        // The given map is copied, so later changes to it do not show here.
        parameterMap = new HashMap<String,String>(params);
        readonly = true;
    }

    public SOPCParameters(ElementReport er)
    {
        parameterMap = new HashMap<String,String>();
        // A report with null parameters gives an empty map; a repeated name keeps its last value.
        if (er.getParameters() != null)
        {
            for (ParameterReport param : er.getParameters())
            {
                parameterMap.put(param.name, param.value);
            }
        }
        readonly = true;
    }

    public void addParameter(String name, String value)
    {
        if (readonly)
            throw new IllegalStateException("Parameter added to readonly object");
        parameterMap.put(name, value);
    }

    public void setReadOnly()
    {
        readonly = true;
    }

    public String getParameterValue(String parameterName)
    {
        return parameterMap.get(parameterName);
    }

    public Map<String, String> getParameters()
    {
        // Read-only view of the live map; the map itself is never handed out.
        return Collections.unmodifiableMap(parameterMap);
    }

    @Override
    public SOPCParameters clone()
    {
        // The copy is filled while writable and then sealed, so it is read-only even if this
        // object is not.
        SOPCParameters copy = new SOPCParameters();
        Map<String, String> original = getParameters();
        for (String key : original.keySet())
        {
            copy.addParameter(key, original.get(key));
        }
        copy.setReadOnly();
        return copy;
    }
}
