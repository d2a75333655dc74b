// Stand-in for the compiler engine's debug CDFG dumps (not in the repo): the stand-in engine has no debug dump directory, so it writes none.
package com.torrazo.etc.cusp.cdfg;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;

public class CdfgDump
{
    /** A debug dump of cdfg under name, between passes. */
    public static void dumpDotty(ICdfg cdfg, String name)
    {
    }
}
