package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presents one inner module as a system with no connections. Its border maps each inner connection
 * point to the outer connection point with the same name. With passParameters the inner instance
 * takes the system's HDL parameters of the same names.
 */
class VarSystem implements IModuleSystem2, IModuleSystemParamExprs
{

    private final IModule module;
    private final Map<IConnectionPoint, IConnectionPoint> border;
    private final boolean passParameters;

    public VarSystem(IModule outer, IModule inner, boolean passParameters)
    {
        this.module = inner;
        this.passParameters = passParameters;

        Map<String, IConnectionPoint> outerCps = new HashMap<String, IConnectionPoint>();
        List<IConnectionPoint> ocps = outer.getConnectionPoints();
        for (IConnectionPoint cp : ocps)
        {
            // If two outer connection points share a name, the later one replaces the earlier one.
            outerCps.put(cp.getName(), cp);
        }

        this.border = new HashMap<IConnectionPoint, IConnectionPoint>();
        List<IConnectionPoint> cps = inner.getConnectionPoints();
        if (cps != null)
        {
            for (IConnectionPoint cp : cps)
            {
                // The value is null when the outer module has no connection point with this name.
                border.put(cp, outerCps.get(cp.getName()));
            }
        }
    }

    @Override
    public Map<IConnectionPoint, IConnectionPoint> getBorderConnectionPointMap()
    {
        // The internal map itself is returned, so changes made by a caller affect this system.
        return border;
    }

    @Override
    public Collection<IConnection> getConnections()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<IModule> getModules()
    {
        return Collections.singletonList(module);
    }

    /** Each HDL parameter of the inner instance set to the system's parameter of its name. */
    @Override
    public Map<String, String> getParameterExpressions(String instanceName)
    {
        if (!passParameters || !instanceName.equals(module.getName()) || module.getElementClass() == null)
        {
            return null;
        }
        Map<String, String> exprs = new LinkedHashMap<String, String>();
        for (ParamInfo p : ParamInfo.makeList(module))
        {
            exprs.put(p.getName(), p.getName());
        }
        return exprs;
    }

    public List<IAssignment> getInterconnectAssignments()
    {
        // Returns null rather than an empty list.
        return null;
    }

}
