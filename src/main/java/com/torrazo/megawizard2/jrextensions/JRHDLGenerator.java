package com.torrazo.megawizard2.jrextensions;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/**
 * The HDL-generation extension of a wizard module. The variation's HDL itself is written by the
 * suite's generator from the module's parameters; a module attaches a subclass of this to add
 * work of its own (e.g. IP migration).
 */
public class JRHDLGenerator {

    private JRIModule m_module;

    /** Ties the generator to the module it generates. */
    public void init(JRIModule module) {
        m_module = module;
    }

    public JRIModule getModule() {
        return m_module;
    }

    public void generateHDL(String outputName, IMessageLogger logger, IQuartusSynthLink reporter) {
    }
}
