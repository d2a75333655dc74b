// Stand-in for the compiler engine's CDFG (not in the repo): a control-flow node, its statements, control edges and attributes.
package com.torrazo.etc.cusp.cdfg.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgStmt;
import com.torrazo.etc.cusp.cdfg.model.ICfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;
import com.torrazo.etc.cusp.cdfg.model.ICfgNodeKind;
import com.torrazo.etc.cusp.common.Location;

/**
 * Holds a node's function, location, statements, control edges and attributes in lists and an
 * insertion-ordered map; no method adds statements, the live-in and live-out edge arrays stay
 * empty, and setAttribute stores each value as its String.valueOf text, replacing any earlier
 * value of the same kind.
 */
public class CfgNode implements ICfgNode
{
    private final ICdfgFunc func;
    private final Location location;
    private final List<ICdfgStmt> stmts = new ArrayList<ICdfgStmt>();
    private final List<ICfgEdge> inEdges = new ArrayList<ICfgEdge>();
    private final List<ICfgEdge> outEdges = new ArrayList<ICfgEdge>();
    private final Map<Kind, String> attribs = new LinkedHashMap<Kind, String>();
    private ICdfgEdge[] liveInEdges = new ICdfgEdge[0];
    private ICdfgEdge[] liveOutEdges = new ICdfgEdge[0];
    private ICfgNodeKind kind;
    private String id;

    public CfgNode(ICdfgFunc func, Location location)
    {
        this.func = func;
        this.location = location;
    }

    public ICdfgFunc getFunc()
    {
        return func;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public ICfgNodeKind getKind()
    {
        return kind;
    }

    public void setKind(ICfgNodeKind kind)
    {
        this.kind = kind;
    }

    public Location getLocation()
    {
        return location;
    }

    public ICdfgStmt[] getStmts()
    {
        return stmts.toArray(new ICdfgStmt[stmts.size()]);
    }

    public void removeStmt(ICdfgStmt stmt)
    {
        stmts.remove(stmt);
    }

    public ICfgEdge[] getInEdges()
    {
        return inEdges.toArray(new ICfgEdge[inEdges.size()]);
    }

    public ICfgEdge[] getOutEdges()
    {
        return outEdges.toArray(new ICfgEdge[outEdges.size()]);
    }

    public void addInEdge(ICfgEdge edge)
    {
        inEdges.add(edge);
    }

    public void addOutEdge(ICfgEdge edge)
    {
        outEdges.add(edge);
    }

    public void removeInEdge(ICfgEdge edge)
    {
        inEdges.remove(edge);
    }

    public void removeOutEdge(ICfgEdge edge)
    {
        outEdges.remove(edge);
    }

    public ICdfgEdge[] getLiveInEdges()
    {
        return liveInEdges;
    }

    public ICdfgEdge[] getLiveOutEdges()
    {
        return liveOutEdges;
    }

    public Map<Kind, String> getAttribs()
    {
        return attribs;
    }

    public void setAttribute(Kind kind, Object value)
    {
        attribs.put(kind, String.valueOf(value));
    }
}
