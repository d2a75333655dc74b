// Stand-in for the compiler engine's CDFG model (not in the repo): an operation, with data edges in and out.
package com.torrazo.etc.cusp.cdfg.model;

import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.language.ClangOpKind;

public interface ICdfgOp extends ICdfgAttributed
{
    String getId();

    ICdfgStmt getStmt();

    void setStmt(ICdfgStmt stmt);

    Location getLocation();

    void setLocation(Location location);

    ClangOpKind getClangOp();

    void setClangOp(ClangOpKind kind);

    void setClangOp(ClangOpKind kind, String string);

    /** The op's text: its name, a constant's value or a parameter's name. */
    String getString();

    FunctionUnit getBoundFU();

    void setBoundFU(FunctionUnit fu);

    ICdfgMethod getMethod();

    void setMethod(ICdfgMethod method);

    CdfgVariable[] getTargets();

    void setOriginalTarget(CdfgVariable variable);

    int getInEdgeCount();

    ICdfgEdge[] getInEdges();

    Iterable<ICdfgEdge> getInEdgesIterable();

    /** The n-th (from 0) in-edge of the kind, or null. */
    ICdfgEdge getInEdge(ICdfgEdgeKind kind, int n);

    int getOutEdgeCount();

    ICdfgEdge[] getOutEdges();

    Iterable<ICdfgEdge> getOutEdgesIterable();

    void addInEdge(ICdfgEdge edge);

    void addOutEdge(ICdfgEdge edge);

    void removeInEdge(ICdfgEdge edge);

    void removeOutEdge(ICdfgEdge edge);
}
