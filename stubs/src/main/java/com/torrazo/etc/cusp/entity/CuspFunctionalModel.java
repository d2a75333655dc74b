// Stand-in for the compiler engine's SystemC model writer (not in the repo): the functional model
// of a CusP module; the port mapping comes from the module's analysis, writing the model is the engine's.
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetFunctionalSystemCModel;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class CuspFunctionalModel implements IModuleGetFunctionalSystemCModel, ICuspModuleView {

    private CuspModule module;

    public void initialise(final CuspModule module) {
        this.module = module;
    }

    public boolean isPersistent() {
        return false;
    }

    public Map<String, ISystemcPortInfo> getSystemcPortInfo() {
        return module.getSystemCPortInfo();
    }

    public List<String> getHeaders() {
        throw new UnsupportedOperationException("compiler engine stand-in: the functional SystemC model");
    }

    public void generateSystemC(final OutputStream out, final IMessageLogger logger) {
        throw new UnsupportedOperationException("compiler engine stand-in: the functional SystemC model");
    }
}
