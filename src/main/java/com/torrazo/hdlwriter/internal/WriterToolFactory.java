/*
 * Maps the options' fileset purpose to a writer tool, making a new one on each getWriterTool call.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.EFilesetPurpose;
import com.torrazo.hdlwriter.EntityHdlOptions;

/**
 * Picks the writer tool of the options' language.
 */
class WriterToolFactory {

    private final EntityHdlOptions options;

    WriterToolFactory(EntityHdlOptions options) {
        this.options = options;
    }

    IWriterTool getWriterTool() {
        EFilesetPurpose purpose = options.getPurpose();
        // Only SYNTH_VHDL and SIM_VHDL mean VHDL; any other purpose, null included, falls to
        // Verilog.
        boolean vhdl = purpose == EFilesetPurpose.SYNTH_VHDL || purpose == EFilesetPurpose.SIM_VHDL;
        return vhdl ? new VHDLWriterTool() : new VerilogWriterTool();
    }
}
