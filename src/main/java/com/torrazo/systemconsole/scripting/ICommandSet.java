package com.torrazo.systemconsole.scripting;

import java.util.List;

/**
 * Interface description for System Console System Utility Commands.
 */
public interface ICommandSet
{
    /**
     * Debugs the given JTAG service with the list of provided commands
     *
     * @param service  debug service
     * @param commands list of commands
     * @return result of the provided commands
     */
    List<String> jtagDebugLoop(String service, List<String> commands);

    /**
     * Samples the clock of the given debug service.
     *
     * @param service debug service
     * @return the sampled clock value
     */
    int jtagDebugSampleClock(String service);

    /**
     * Samples the reset of the given debug service.
     *
     * @param service debug service
     * @return the sampled reset value
     */
    int jtagDebugSampleReset(String service);

    /**
     * Returns the sense clock value.
     *
     * @param service debug service
     * @return the sense clock value
     */
    boolean jtagDebugSenseClock(String service);

    /**
     * Resets the system behind the given debug service.
     *
     * @param service debug service
     */
    void jtagDebugResetSystem(String service);

    /**
     * Enables an announced plugin within System Console
     *
     * @param announcement plugin announcement string
     */
    void pluginEnable(String announcement);

    /**
     * Disables an announced plugin within System Console
     *
     * @param announcement plugin announcement string
     */
    void pluginDisable(String announcement);

    /**
     * Determines whether an announced plugin within System Console is currently enabled.
     *
     * @param announcement plugin announcement string
     * @return true if the plugin is enabled
     */
    boolean isPluginEnabled(String announcement);
}
