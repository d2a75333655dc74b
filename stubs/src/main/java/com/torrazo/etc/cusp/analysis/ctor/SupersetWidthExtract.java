// Stand-in for the compiler engine's superset-port extraction (not in the repo): the analysis itself is not rebuilt.
package com.torrazo.etc.cusp.analysis.ctor;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;

import java.util.Collection;

public class SupersetWidthExtract {

    public Collection<IPort> getSuperset(ICdfg cdfg) {
        throw new UnsupportedOperationException("compiler engine stand-in: superset width extraction");
    }
}
