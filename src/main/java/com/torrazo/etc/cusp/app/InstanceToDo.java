package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A child instance still to be generated: its entity, instance name and parameter values, enough
 * to recreate it. Two of them are equal when entity name and parameter values agree, so one HDL
 * file serves every instance of the same variant.
 */
class InstanceToDo
{
    private final String entityName;
    private final String instanceName;
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();
    private String key;

    InstanceToDo(IModule module)
    {
        entityName = module.getElementClass().getName();
        instanceName = module.getName();
        for (IParameterDescriptor p : module.getParameterDescriptors())
        {
            parameters.put(p.getName(), module.getValueString(p.getName()));
        }
    }

    String getEntityName()
    {
        return entityName;
    }

    String getInstanceName()
    {
        return instanceName;
    }

    /** Parameter values by their declared names. */
    Map<String, String> getParameters()
    {
        return Collections.unmodifiableMap(parameters);
    }

    /**
     * Entity name and parameters with names upper-cased and sorted, e.g. "firDEPTH=>4WIDTH=>8", so
     * neither the order nor the case of the names matters.
     */
    private String getKey()
    {
        if (key == null)
        {
            StringBuilder sb = new StringBuilder(entityName);
            List<String> names = new ArrayList<String>();
            Map<String, String> upper = new LinkedHashMap<String, String>();
            for (Map.Entry<String, String> e : parameters.entrySet())
            {
                upper.put(e.getKey().toUpperCase(), e.getValue());
                names.add(e.getKey().toUpperCase());
            }
            Collections.sort(names);
            for (String name : names)
            {
                sb.append(name).append("=>").append(upper.get(name));
            }
            key = sb.toString();
        }
        return key;
    }

    @Override
    public int hashCode()
    {
        return getKey().hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof InstanceToDo && getKey().equals(((InstanceToDo) obj).getKey());
    }

    @Override
    public String toString()
    {
        return getKey();
    }
}
