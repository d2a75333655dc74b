package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.sopcmodel.ptf.IModuleGeneratedFilenamesForPTF;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The HDL file names of a CusP module for its PTF: the one file the module was generated to
 * (its simgen output file in its simgen output directory), in the language asked for.
 */
public class CuspGeneratePTF implements IModuleGeneratedFilenamesForPTF, ICuspModuleView {

    private CuspModule module;
    private IModuleGenerateHDL.HDLLanguage language = IModuleGenerateHDL.HDLLanguage.VHDL;

    public void initialise(final CuspModule module) {
        this.module = module;
    }

    public boolean isPersistent() {
        return false;
    }

    public void setGeneratedFilenamesLanguage(final IModuleGenerateHDL.HDLLanguage language) {
        this.language = language;
    }

    public List<String> getSimulationHdlFiles() {
        return getSynthesisHdlFiles();
    }

    public List<String> getSynthesisHdlFiles() {
        final String name = module.getSimgenOutputFile();
        if (name == null) {
            return Collections.emptyList();
        }
        final String leaf = name + (language == IModuleGenerateHDL.HDLLanguage.VERILOG ? ".v" : ".vhd");
        final File dir = module.getSimgenOutputDir();
        return Collections.singletonList(dir != null ? new File(dir, leaf).getPath() : leaf);
    }

    public List<String> getSynthesisOnlyHdlFiles() {
        return Collections.emptyList();
    }
}
