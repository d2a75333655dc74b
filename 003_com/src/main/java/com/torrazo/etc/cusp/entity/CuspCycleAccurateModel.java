package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetCycleAccurateSystemCModel;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.OutputStream;
import java.util.List;

/**
 * The cycle-accurate SystemC model of a CusP module (see EClassFlag.PROVIDE_CYCLE_MODEL); the
 * model is written by the compiler engine.
 */
public class CuspCycleAccurateModel implements IModuleGetCycleAccurateSystemCModel, ICuspModuleView {

    public void initialise(final CuspModule module) {
    }

    public boolean isPersistent() {
        return false;
    }

    public List<String> getHeaders() {
        throw new UnsupportedOperationException("the cycle-accurate SystemC model is written by the compiler engine (not in the repo)");
    }

    public void generateSystemC(final OutputStream out, final IMessageLogger logger) {
        throw new UnsupportedOperationException("the cycle-accurate SystemC model is written by the compiler engine (not in the repo)");
    }
}
