package com.torrazo.entityinterfaces.etcprivate.moduleext.simulation;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * A module that writes a functional SystemC model of itself.
 */
public interface IModuleGetFunctionalSystemCModel
{
    /** How a connection point shows in the SystemC model. */
    interface ISystemcPortInfo
    {
        String getSystemcName();

        String[] getSystemcDataTypes();
    }

    /** @return the headers the model needs */
    List<String> getHeaders();

    void generateSystemC(OutputStream out, IMessageLogger logger);

    /** @return port information by connection point name */
    Map<String, ISystemcPortInfo> getSystemcPortInfo();
}
