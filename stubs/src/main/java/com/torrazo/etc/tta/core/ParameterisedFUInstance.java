// Stand-in for the compiler engine's TTA machine model (not in the repo): an FU instance of an FU entity, with its parameter values.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.vhdl.DefaultFU_VHDL;

import java.util.HashMap;
import java.util.Map;

public class ParameterisedFUInstance extends DefaultFUInstance
{
    /** The VHDL view of a parameterised instance. */
    public static class FU_VHDL extends DefaultFU_VHDL
    {
        public FU_VHDL(IFUInstance fu)
        {
            super(fu);
        }
    }

    private final FUEntity entity;
    private final Map<String, String> parameters = new HashMap<String, String>();

    public ParameterisedFUInstance(FUEntity entity)
    {
        this.entity = entity;
        if (entity != null)
            setTypeName(entity.getName());
    }

    @Override
    public void setParameter(String paramName, String value)
    {
        parameters.put(paramName, value);
    }

    /** The value set for the parameter, or "" when none was set. */
    public String getParameterValue(String paramName)
    {
        String value = parameters.get(paramName);
        return value == null ? "" : value;
    }

    public int getParameterIntValue(String paramName)
    {
        return Integer.parseInt(getParameterValue(paramName).trim());
    }
}
