// Stand-in for the compiler engine's type application pass (not in the repo): the pass itself is not rebuilt.
package com.torrazo.etc.cusp.analysis.opconvert;

import com.torrazo.etc.cusp.analysis.ICdfgPass;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;

public class ApplyTypesToCdfg implements ICdfgPass {

    public boolean runPass(ICdfg cdfg) {
        throw new UnsupportedOperationException("compiler engine stand-in: type application");
    }
}
