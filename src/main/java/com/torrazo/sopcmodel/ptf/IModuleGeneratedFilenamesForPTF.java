package com.torrazo.sopcmodel.ptf;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;

import java.util.List;

/**
 * Module extension: names the HDL files a generated module delivers, for the PTF file lists.
 */
public interface IModuleGeneratedFilenamesForPTF {

   void setGeneratedFilenamesLanguage(IModuleGenerateHDL.HDLLanguage language);

   List<String> getSimulationHdlFiles();

   List<String> getSynthesisHdlFiles();

   List<String> getSynthesisOnlyHdlFiles();
}
