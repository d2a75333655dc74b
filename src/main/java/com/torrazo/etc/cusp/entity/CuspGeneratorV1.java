package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.etc.entitywiring.FileBasedGenerateCallbacks;

import java.io.File;

/**
 * The older generation interface: the HDL files of a CusP module are written to the working
 * directory and registered with the reporter.
 */
public class CuspGeneratorV1 implements IModuleGenerateHDL, ICuspModuleView {

    private CuspModule module;

    public void initialise(final CuspModule module) {
        this.module = module;
    }

    public boolean isPersistent() {
        return false;
    }

    public void generateHDL(final String outputName, final IMessageLogger logger, final IQuartusSynthLink reporter) {
        final File dir = new File(".");
        final FileBasedGenerateCallbacks link = new FileBasedGenerateCallbacks(reporter, dir, dir, outputName);
        module.internalRunFlow(outputName, false, logger, link);
        link.flush();
    }
}
