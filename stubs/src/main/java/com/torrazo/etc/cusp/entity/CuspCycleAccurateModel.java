// Stand-in for the compiler engine's SystemC model writer (not in the repo): the cycle-accurate
// model of a CusP module (see EClassFlag.PROVIDE_CYCLE_MODEL); writing the model is the engine's.
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetCycleAccurateSystemCModel;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.OutputStream;
import java.util.List;

public class CuspCycleAccurateModel implements IModuleGetCycleAccurateSystemCModel, ICuspModuleView {

    public void initialise(final CuspModule module) {
    }

    public boolean isPersistent() {
        return false;
    }

    public List<String> getHeaders() {
        throw new UnsupportedOperationException("compiler engine stand-in: the cycle-accurate SystemC model");
    }

    public void generateSystemC(final OutputStream out, final IMessageLogger logger) {
        throw new UnsupportedOperationException("compiler engine stand-in: the cycle-accurate SystemC model");
    }
}
