// Stand-in for the compiler engine's CDFG model (not in the repo): a control-flow node, a list of statements with control edges in and out.
package com.torrazo.etc.cusp.cdfg.model;

import com.torrazo.etc.cusp.common.Location;

public interface ICfgNode extends ICdfgAttributed
{
    ICdfgFunc getFunc();

    void setId(String id);

    ICfgNodeKind getKind();

    void setKind(ICfgNodeKind kind);

    Location getLocation();

    ICdfgStmt[] getStmts();

    void removeStmt(ICdfgStmt stmt);

    ICfgEdge[] getInEdges();

    ICfgEdge[] getOutEdges();

    void addInEdge(ICfgEdge edge);

    void addOutEdge(ICfgEdge edge);

    void removeInEdge(ICfgEdge edge);

    void removeOutEdge(ICfgEdge edge);

    /** The data edges whose values are live on entry to the node (from data flow analysis). */
    ICdfgEdge[] getLiveInEdges();

    /** The data edges whose values are live on leaving the node (from data flow analysis). */
    ICdfgEdge[] getLiveOutEdges();
}
