package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetFunctionalSystemCModel;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * The functional SystemC model of a CusP module: the port mapping comes from the module's
 * analysis; the model itself is written by the compiler engine.
 */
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
        throw new UnsupportedOperationException("the functional SystemC model is written by the compiler engine (not in the repo)");
    }

    public void generateSystemC(final OutputStream out, final IMessageLogger logger) {
        throw new UnsupportedOperationException("the functional SystemC model is written by the compiler engine (not in the repo)");
    }
}
