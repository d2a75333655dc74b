package com.torrazo.etc.cusp.analysis.ctor;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.entity.CuspModule;

/**
 * Builds the connection points of a module by running its constructor CDFG.
 */
public class ConnectionPointBuilder {

    public void createPoints(CuspModule module, ICdfg ctorCdfg) {
        new ConnectionPointBuilderWalker().createPoints(module, ctorCdfg, false);
    }
}
