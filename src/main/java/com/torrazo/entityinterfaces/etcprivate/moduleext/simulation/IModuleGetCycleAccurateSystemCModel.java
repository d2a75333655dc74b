package com.torrazo.entityinterfaces.etcprivate.moduleext.simulation;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.OutputStream;
import java.util.List;

/**
 * A module that writes a cycle-accurate SystemC model of itself.
 */
public interface IModuleGetCycleAccurateSystemCModel
{
    List<String> getHeaders();

    void generateSystemC(OutputStream out, IMessageLogger logger);
}
