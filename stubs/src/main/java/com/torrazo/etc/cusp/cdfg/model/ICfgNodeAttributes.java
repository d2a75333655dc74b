// Stand-in for the compiler engine's CDFG model (not in the repo): the attribute kinds of a control-flow node.
package com.torrazo.etc.cusp.cdfg.model;

public interface ICfgNodeAttributes
{
    enum Kind implements ICdfgAttributed.Kind
    {
        ATTR_MOD_TARGET
    }
}
