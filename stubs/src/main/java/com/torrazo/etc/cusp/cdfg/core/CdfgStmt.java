// Stand-in for the compiler engine's CDFG (not in the repo): a statement of a node, its ops and root op.
package com.torrazo.etc.cusp.cdfg.core;

import java.util.ArrayList;
import java.util.List;

import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgStmt;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;
import com.torrazo.etc.cusp.common.Location;

public class CdfgStmt implements ICdfgStmt
{
    private final ICfgNode node;
    private final Location location;
    private final List<ICdfgOp> ops = new ArrayList<ICdfgOp>();
    private ICdfgOp rootOp;

    public CdfgStmt(ICfgNode node, Location location)
    {
        this.node = node;
        this.location = location;
    }

    public ICfgNode getNode()
    {
        return node;
    }

    public ICdfgOp getRootOp()
    {
        return rootOp;
    }

    /** The statement as text: its location and root op. */
    public String getString()
    {
        return location + ": " + rootOp;
    }

    public ICdfgOp[] getOps()
    {
        return ops.toArray(new ICdfgOp[ops.size()]);
    }

    /** A new op of this statement, at this statement's location. */
    public ICdfgOp newOp()
    {
        CdfgOp op = new CdfgOp();
        op.setStmt(this);
        op.setLocation(location);
        ops.add(op);
        return op;
    }
}
