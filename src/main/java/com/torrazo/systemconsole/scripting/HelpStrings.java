package com.torrazo.systemconsole.scripting;

import com.torrazo.utilities.StringResource;

/**
 * Keys for the help strings of the System Console scripting commands.
 */
public enum HelpStrings
{
    GET_SERVICE_PATHS,
    OPEN_SERVICE,
    IS_SERVICE_OPEN,
    CLOSE_SERVICE,

    //
    // Processor Commands
    //
    PROCESSOR_RUN,
    PROCESSOR_STOP,
    PROCESSOR_STEP,
    PROCESSOR_GET_REGISTER_NAMES,
    PROCESSOR_GET_REGISTER,
    PROCESSOR_SET_REGISTER,

    //
    // JTAG Debug Loop Command
    //
    JTAG_DEBUG_LOOP,

    //
    // JTAG Debug Clock Commands
    //
    JTAG_DEBUG_SAMPLE_CLOCK,
    JTAG_DEBUG_SAMPLE_RESET,
    JTAG_DEBUG_SENSE_CLOCK,

    //
    // JTAG Debug Reset System Command
    //
    JTAG_DEBUG_RESET_SYSTEM,

    HELP,
    HELP_NOT_FOUND,
    ADD_HELP,

    //
    // System Console Extra API Commands
    //
    ELF_DOWNLOAD,
    DEVICE_GET_CONNECTIONS,
    DEVICE_DOWNLOAD_SOF,
    REFRESH_CONNECTIONS,

    PROCESSOR_RESET,
    PROCESSOR_IN_DEBUG_MODE,

    //
    // Plugin Management Commands
    //
    PLUGIN_ENABLE,
    PLUGIN_DISABLE,
    IS_PLUGIN_ENABLED,
    
    CONSOLE_HELP,
    GET_SERVICES_TO_ADD,
    ADD_SERVICE,
    ADD_SERVICE_HELP_SERVICE_NOT_FOUND,
    
    PRINT_FILESYSTEM,
    GET_VERSION,
    
    SEND_MESSAGE,
    
    CLAIM_SERVICE,
    GET_CLAIMED_SERVICES,
    CLAIM_SERVICE_HELP_SERVICE_NOT_FOUND,
    CLAIM_SERVICE_NO_CLAIM_PARSE_HELP,
    CLAIM_SERVICE_HELP_ADDITIONAL_HELP,
    /**
     * This semicolon ends the constant list so that the method below can follow; new keys go above
     * it.
     */
    ;

    /**
     * Looks up the resource text for this key.
     */
    @Override
    public String toString()
    {
        // Printing or concatenating a key yields its resource text, not the constant name; use
        // name() where the identifier itself is needed.
        return StringResource.getResourceString(this);
    }
}
