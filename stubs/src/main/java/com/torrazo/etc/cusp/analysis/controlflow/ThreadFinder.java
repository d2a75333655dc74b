// Stand-in for the compiler engine's thread finder pass (not in the repo): the pass itself is not rebuilt.
package com.torrazo.etc.cusp.analysis.controlflow;

import com.torrazo.etc.cusp.analysis.ICdfgPass;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;

public class ThreadFinder implements ICdfgPass {

    public boolean runPass(ICdfg cdfg) {
        throw new UnsupportedOperationException("compiler engine stand-in: thread finder");
    }
}
