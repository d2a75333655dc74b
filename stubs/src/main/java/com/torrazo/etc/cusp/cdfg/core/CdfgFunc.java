// Stand-in for the compiler engine's CDFG (not in the repo): a function, its control-flow nodes, parameters and return variable.
package com.torrazo.etc.cusp.cdfg.core;

import java.util.ArrayList;
import java.util.List;

import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgModule;
import com.torrazo.etc.cusp.cdfg.model.ICdfgThread;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;
import com.torrazo.etc.cusp.common.Location;

public class CdfgFunc implements ICdfgFunc
{
    private final ICdfgModule module;
    private final ICdfgThread thread;
    private final Location location;
    private final List<ICfgNode> nodes = new ArrayList<ICfgNode>();
    private final List<CdfgVariable> params = new ArrayList<CdfgVariable>();
    private CdfgVariable returnVar;
    private ICfgNode rootNode;
    private String id;
    private String name;

    public CdfgFunc(ICdfgModule module, String name, ICdfgThread thread, Location location)
    {
        this.module = module;
        this.name = name;
        this.thread = thread;
        this.location = location;
    }

    public ICdfgModule getModule()
    {
        return module;
    }

    public ICdfgThread getThread()
    {
        return thread;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Location getLocation()
    {
        return location;
    }

    /** The parameter list itself: parameters are added to it. */
    public List<CdfgVariable> getParams()
    {
        return params;
    }

    public CdfgVariable getReturnVar()
    {
        return returnVar;
    }

    public ICfgNode getRootNode()
    {
        return rootNode;
    }

    public void setRootNode(ICfgNode rootNode)
    {
        this.rootNode = rootNode;
    }

    public ICfgNode[] getCfgNodes()
    {
        return nodes.toArray(new ICfgNode[nodes.size()]);
    }

    public ICfgNode newCfgNode(Location location)
    {
        ICfgNode node = new CfgNode(this, location);
        nodes.add(node);
        return node;
    }

    public void removeCfgNode(ICfgNode node)
    {
        nodes.remove(node);
        if (rootNode == node)
            rootNode = null;
    }
}
