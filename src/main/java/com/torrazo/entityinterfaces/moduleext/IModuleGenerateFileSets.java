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
        SYNTH_VERILOG(IModuleGenerateHDL.HDLLanguage.VERILOG),
        SYNTH_VHDL(IModuleGenerateHDL.HDLLanguage.VHDL),
        SIM_VERILOG(IModuleGenerateHDL.HDLLanguage.VERILOG),
        SIM_VHDL(IModuleGenerateHDL.HDLLanguage.VHDL);

        private final IModuleGenerateHDL.HDLLanguage language;

        private EFilesetPurpose(IModuleGenerateHDL.HDLLanguage language)
        {
            this.language = language;
        }

        /** @return the language of the files of this purpose */
        public IModuleGenerateHDL.HDLLanguage getHDLLanguage()
        {
            return language;
        }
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
