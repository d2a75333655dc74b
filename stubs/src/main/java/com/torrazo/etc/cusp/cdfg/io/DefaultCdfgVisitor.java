// Stand-in for the compiler engine's CDFG visitor (not in the repo): walks modules, functions, nodes, statements and ops in order; subclasses override the visits they need.
package com.torrazo.etc.cusp.cdfg.io;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgModule;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgStmt;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;

public class DefaultCdfgVisitor
{
    public Object visitCdfg(ICdfg cdfg)
    {
        for (ICdfgModule module : cdfg.getModules())
            visitCdfgModule(module);
        return null;
    }

    public Object visitCdfgModule(ICdfgModule module)
    {
        for (ICdfgFunc func : module.getFuncs())
            visitCdfgFunc(func);
        return null;
    }

    public Object visitCdfgFunc(ICdfgFunc func)
    {
        for (ICfgNode node : func.getCfgNodes())
            visitCfgNode(node);
        return null;
    }

    public Object visitCfgNode(ICfgNode node)
    {
        for (ICdfgStmt stmt : node.getStmts())
            visitCdfgStmt(stmt);
        return null;
    }

    public Object visitCdfgStmt(ICdfgStmt stmt)
    {
        for (ICdfgOp op : stmt.getOps())
            visitCdfgOp(op);
        return null;
    }

    public Object visitCdfgOp(ICdfgOp op)
    {
        return null;
    }
}
