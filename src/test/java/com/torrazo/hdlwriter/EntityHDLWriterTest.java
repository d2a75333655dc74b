/*
 * Writes the HDL of a two-clock ensemble and checks for a single Verilog module holding an
 * instance of each child. Link is the callback set given to the writer; each child's HDL module
 * takes the name of the child's element class.
 */
package com.torrazo.hdlwriter;

import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.EFilesetPurpose;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcreport.EnsembleReportBuilderTest;
import com.torrazo.sopcmodel.util.MessageLogger;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Collection;

import org.junit.Test;

public class EntityHDLWriterTest {

    /** Names each child's HDL module after its kind. */
    static class Link implements IGenerateCallbacks {
        public OutputStream getOutputStream(String leafName, FileType type, FileCategory category) {
            return new ByteArrayOutputStream();
        }

        public IInstantiationInfo triggerChildInstantiation(final IModule module, FileType language) {
            return new IInstantiationInfo() {
                public String getChildModuleName() {
                    return module.getElementClass().getName();
                }
            };
        }

        public void registerFiles(Collection<File> files) {
        }

        public void registerName(String hdlName, String instName, File file, int line) {
        }
    }

    @Test
    public void systemBecomesOneModuleWithItsModulesWired() throws Exception {
        Ensemble e = EnsembleReportBuilderTest.twoClocks();
        // Exports clk_0's clk_in point on the system border as clk.
        e.setBorderConnectionPoint("clk", "clk_0", "clk_in");
        e.refreshConnectionPoints(MessageLogger.create());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The ensemble is passed both as the system and as the second model argument, and the
        // Verilog goes into out.
        EntityHDLWriter.writeHDL("top", EFilesetPurpose.SYNTH_VERILOG, e, e, new Link(), MessageLogger.create(), out);
        String v = out.toString("UTF-8");
        assertTrue(v, v.contains("module top"));
        // The instance line pairs the module name from Link with the instance name.
        assertTrue(v, v.contains("clock_source clk_0"));
        assertTrue(v, v.contains("clk_1"));
        assertTrue(v, v.trim().endsWith("endmodule"));
    }
}
