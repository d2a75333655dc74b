package com.torrazo.megawizard2.mwinterfaces;

import com.torrazo.entityinterfaces.message.IMessageLogger;

/**
 * The callbacks of a wizard module, run by the host: when the module is created, after its saved
 * parameters are read, to validate it (set ports, widths, parameters, report problems) and when it
 * closes.
 */
public interface JRIProxyModuleExtension<T extends JRIModule> {

    boolean onModuleInitialized(T module);

    boolean onModuleDataRetrieved(T module);

    boolean onModuleValidate(T module, IMessageLogger logger);

    boolean onModuleShutdown(T module);
}
