// Stand-in for the compiler engine's CDFG model (not in the repo): the kinds of control-flow node.
package com.torrazo.etc.cusp.cdfg.model;

public enum ICfgNodeKind
{
    THREADBODY,
    FORINI
}
