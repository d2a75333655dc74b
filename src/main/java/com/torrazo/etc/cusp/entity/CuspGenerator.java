/*
 * Offers a CusP module's HDL as one file set serving both VHDL synthesis and VHDL simulation;
 * generating it runs the module's flow with the given output name, logger and callbacks.
 */
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The HDL of a CusP module as a file set: the flow writes VHDL for synthesis and simulation
 * through the callbacks.
 */
public class CuspGenerator implements IModuleGenerateFileSets, ICuspModuleView {

    /**
     * Set by initialise, which must come before generate, since generate reads it when called.
     */
    private CuspModule module;

    public void initialise(final CuspModule module) {
        this.module = module;
    }

    /**
     * False: the view holds nothing but its module, so it may be dropped and made again.
     */
    public boolean isPersistent() {
        return false;
    }

    public List<IFileSet> getAvailableFilesets() {
        return Collections.<IFileSet>singletonList(new IFileSet() {
            public String getDisplayName() {
                return "VHDL";
            }

            public Collection<EFilesetPurpose> getPurpose() {
                return Arrays.asList(EFilesetPurpose.SYNTH_VHDL, EFilesetPurpose.SIM_VHDL);
            }

            public void generate(final String outputName, final IMessageLogger logger,
                    final IGenerateCallbacks callbacks) {
                module.internalRunFlow(outputName, false, logger, callbacks);
            }
        });
    }
}
