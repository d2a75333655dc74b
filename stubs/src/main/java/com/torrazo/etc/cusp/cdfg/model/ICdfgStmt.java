// Stand-in for the compiler engine's CDFG model (not in the repo): a statement, the ops of one expression tree.
package com.torrazo.etc.cusp.cdfg.model;

public interface ICdfgStmt
{
    ICfgNode getNode();

    ICdfgOp getRootOp();

    ICdfgOp[] getOps();

    ICdfgOp newOp();
}
