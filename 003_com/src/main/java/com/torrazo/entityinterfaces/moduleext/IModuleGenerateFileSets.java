package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.util.Collection;
import java.util.List;

/**
 * A module that generates its files as named file sets.
 */
public interface IModuleGenerateFileSets
{
    enum EFilesetPurpose
    {
        SYNTH_VERILOG,
        SYNTH_VHDL,
        SIM_VERILOG,
        SIM_VHDL,
    }

    interface IFileSet
    {
        String getDisplayName();

        /** @return what the set is for */
        Collection<EFilesetPurpose> getPurpose();

        /** Writes the files of the set through the callbacks. */
        void generate(String outputName, IMessageLogger logger, IGenerateCallbacks callbacks);
    }

    List<IFileSet> getAvailableFilesets();
}
