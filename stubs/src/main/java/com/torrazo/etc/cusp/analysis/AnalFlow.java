// Stand-in for the compiler engine's analysis flow (not in the repo): the analysis passes are not rebuilt.
package com.torrazo.etc.cusp.analysis;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;

import java.io.File;
import java.util.Map;

public class AnalFlow {

    public void runFlow(ICdfg cdfg, boolean ctorOnly, String[] passes, Map<String, String> properties,
            File dumpDir, String outputName) {
        throw new UnsupportedOperationException("compiler engine stand-in: analysis flow");
    }

    public void runSupersetFlow(ICdfg cdfg) {
        throw new UnsupportedOperationException("compiler engine stand-in: superset analysis flow");
    }
}
