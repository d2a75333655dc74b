// Stand-in for the compiler engine's CDFG-to-schema builder (not in the repo): building the schema tree of a graph is the engine's work.
package com.torrazo.etc.cusp.cdfg.xml.util;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.xml.ACdfg;

public class XBuilder
{
    public static ACdfg build(ICdfg cdfg)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: building the schema XML tree of a CDFG");
    }
}
