// Stand-in for the compiler engine's CDFG model (not in the repo): the styles of op the scheduler adds around a block.
package com.torrazo.etc.cusp.cdfg.model;

public enum ICdfgOpStyle
{
    START,
    END
}
