// Stand-in for the compiler engine's CDFG (not in the repo): an op, its kind and text, its bound function unit, targets and data edges.
package com.torrazo.etc.cusp.cdfg.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdgeKind;
import com.torrazo.etc.cusp.cdfg.model.ICdfgMethod;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgStmt;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.language.ClangOpKind;

public class CdfgOp implements ICdfgOp
{
    private static int nextId = 0;

    private final String id;
    private final List<ICdfgEdge> inEdges = new ArrayList<ICdfgEdge>();
    private final List<ICdfgEdge> outEdges = new ArrayList<ICdfgEdge>();
    private final Map<Kind, String> attribs = new LinkedHashMap<Kind, String>();
    private CdfgVariable[] targets = new CdfgVariable[0];
    private ICdfgStmt stmt;
    private Location location;
    private ClangOpKind clangOp;
    private String string;
    private FunctionUnit boundFU;
    private ICdfgMethod method;

    public CdfgOp()
    {
        synchronized (CdfgOp.class) {
            id = "op" + nextId++;
        }
    }

    public String getId()
    {
        return id;
    }

    public ICdfgStmt getStmt()
    {
        return stmt;
    }

    public void setStmt(ICdfgStmt stmt)
    {
        this.stmt = stmt;
    }

    public Location getLocation()
    {
        return location;
    }

    public void setLocation(Location location)
    {
        this.location = location;
    }

    public ClangOpKind getClangOp()
    {
        return clangOp;
    }

    public void setClangOp(ClangOpKind kind)
    {
        setClangOp(kind, kind.getName());
    }

    public void setClangOp(ClangOpKind kind, String string)
    {
        this.clangOp = kind;
        this.string = string;
    }

    public String getString()
    {
        return string;
    }

    public FunctionUnit getBoundFU()
    {
        return boundFU;
    }

    public void setBoundFU(FunctionUnit boundFU)
    {
        this.boundFU = boundFU;
    }

    public ICdfgMethod getMethod()
    {
        return method;
    }

    public void setMethod(ICdfgMethod method)
    {
        this.method = method;
    }

    public CdfgVariable[] getTargets()
    {
        return targets;
    }

    /** The variable the op writes: it becomes the op's only target. */
    public void setOriginalTarget(CdfgVariable variable)
    {
        this.targets = new CdfgVariable[] { variable };
    }

    public int getInEdgeCount()
    {
        return inEdges.size();
    }

    public ICdfgEdge[] getInEdges()
    {
        return inEdges.toArray(new ICdfgEdge[inEdges.size()]);
    }

    public Iterable<ICdfgEdge> getInEdgesIterable()
    {
        return new ArrayList<ICdfgEdge>(inEdges);
    }

    public ICdfgEdge getInEdge(ICdfgEdgeKind kind, int n)
    {
        for (ICdfgEdge edge : inEdges)
        {
            if (edge.getKind() == kind && n-- == 0)
            {
                return edge;
            }
        }
        return null;
    }

    public int getOutEdgeCount()
    {
        return outEdges.size();
    }

    public ICdfgEdge[] getOutEdges()
    {
        return outEdges.toArray(new ICdfgEdge[outEdges.size()]);
    }

    public Iterable<ICdfgEdge> getOutEdgesIterable()
    {
        return new ArrayList<ICdfgEdge>(outEdges);
    }

    public void addInEdge(ICdfgEdge edge)
    {
        inEdges.add(edge);
    }

    public void addOutEdge(ICdfgEdge edge)
    {
        outEdges.add(edge);
    }

    public void removeInEdge(ICdfgEdge edge)
    {
        inEdges.remove(edge);
    }

    public void removeOutEdge(ICdfgEdge edge)
    {
        outEdges.remove(edge);
    }

    public Map<Kind, String> getAttribs()
    {
        return attribs;
    }

    public void setAttribute(Kind kind, Object value)
    {
        attribs.put(kind, String.valueOf(value));
    }

    public String toString()
    {
        return id + ":" + string;
    }
}
