// Stand-in for the compiler engine's data-flow analysis pass (not in the repo): the pass itself is not rebuilt.
package com.torrazo.etc.cusp.analysis.dataflow;

import com.torrazo.etc.cusp.analysis.ICdfgPass;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;

public class DataFlowAnalysis implements ICdfgPass {

    public boolean runPass(ICdfg cdfg) {
        throw new UnsupportedOperationException("compiler engine stand-in: data-flow analysis");
    }
}
