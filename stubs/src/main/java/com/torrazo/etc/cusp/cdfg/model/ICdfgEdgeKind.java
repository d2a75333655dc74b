// Stand-in for the compiler engine's CDFG model (not in the repo): the kinds of data edge.
package com.torrazo.etc.cusp.cdfg.model;

public enum ICdfgEdgeKind
{
    /** a value */
    TDATA,
    /** a condition value */
    TCOND,
    /** an ordering of memory accesses */
    MEM,
    /** the index of a function unit in an array of them */
    FU_NUMBER;

    public boolean isDataEdge()
    {
        return this == TDATA || this == TCOND;
    }
}
