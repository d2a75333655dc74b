// Stand-in for the compiler engine's CDFG model (not in the repo): the kinds of control edge.
package com.torrazo.etc.cusp.cdfg.model;

public enum ICfgEdgeKind
{
    ALWAYS,
    CTRLTRUE,
    CTRLFALSE,
    CTRLSWITCH,
    CALL
}
