// Stand-in for the compiler engine's bound-function handler pass (not in the repo): the pass itself is not rebuilt.
package com.torrazo.etc.cusp.analysis.controlflow;

import com.torrazo.etc.cusp.analysis.ICdfgPass;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;

public class BoundFunctionHandler implements ICdfgPass {

    public boolean runPass(ICdfg cdfg) {
        throw new UnsupportedOperationException("compiler engine stand-in: bound-function handler");
    }
}
