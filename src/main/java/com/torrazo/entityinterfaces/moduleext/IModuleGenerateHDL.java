package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.message.IMessageLogger;

/**
 * A module that writes its own HDL.
 */
public interface IModuleGenerateHDL
{
    enum HDLLanguage
    {
        VERILOG,
        VHDL,
    }

    void generateHDL(String outputName, IMessageLogger logger, IQuartusSynthLink reporter);
}
