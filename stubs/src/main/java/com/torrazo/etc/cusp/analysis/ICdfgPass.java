// Stand-in for the compiler engine's analysis pass interface (not in the repo): a pass run over a CDFG.
package com.torrazo.etc.cusp.analysis;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;

public interface ICdfgPass {

    /** Returns whether the pass changed the CDFG. */
    boolean runPass(ICdfg cdfg);
}
