// Stand-in for the compiler engine's CDFG (not in the repo): helpers that add ops to a graph.
package com.torrazo.etc.cusp.cdfg.core;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;
import com.torrazo.etc.cusp.common.Location;

public class CdfgHelper
{
    /** Adds to node a statement that assigns value to variable (at the start of the node when atStart). */
    public static void assignConstantToVariable(ICfgNode node, CdfgVariable variable, VariantNumber value,
            Location location, boolean atStart)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: building an assignment in the CDFG");
    }
}
