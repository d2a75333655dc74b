/*
 * Tests the Ethernet module directly, without a wizard host, and collects logged messages in a
 * list. One test checks that validation clears a setting that conflicts with another, and that the
 * connection point names change with the MAC and PCS choice. Another checks the change event fired
 * for a parameter. Two tests generate into new temp directories: the variation, the .qip and the
 * flow plug-in outputs, then the file sets through callbacks that record each requested file. The
 * last checks the PTF's list of simulation files.
 */
package com.torrazo.megacore.tse;

import static org.junit.Assert.*;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.utilities.altNode.AltNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/** The element, its parameter rules and connection points, and HDL generation with its file sets. */
public class TseCoreTest {

    private final List<String> messages = new ArrayList<String>();

    private final IMessageLogger logger = new IMessageLogger() {
        public void receiveMessage(IMessage msg) {
            // String.valueOf turns a null message into "null" instead of throwing.
            messages.add(String.valueOf(msg));
        }
    };

    /**
     * Keeps the collection's iteration order, so the comparison below depends on that order as
     * well.
     */
    private static List<String> names(Collection<IConnectionPoint> cps) {
        List<String> names = new ArrayList<String>();
        for (IConnectionPoint cp : cps) {
            names.add(cp.getName());
        }
        return names;
    }

    @Test
    public void parametersValidateAndShapeConnectionPoints() {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        assertEquals("altera_triple_speed_ethernet", module.getElementClass().getName());

        // the embedded transceiver needs the PCS: validation clears it
        module.setValue("usePCS", false);
        module.setValue("ifPCSuseEmbeddedSerdes", true);
        assertTrue(module.getValue("ifPCSuseEmbeddedSerdes", boolean.class));
        module.validate(logger);
        assertFalse(module.getValue("ifPCSuseEmbeddedSerdes", boolean.class));

        // the connection points follow the MAC/PCS choice
        List<String> macOnly = names(module.getConnectionPoints());
        module.setValue("useMAC", false);
        module.setValue("usePCS", true);
        module.validate(logger);
        List<String> pcsOnly = names(module.getConnectionPoints());
        assertFalse(macOnly.isEmpty());
        assertNotEquals(macOnly, pcsOnly);
    }

    @Test
    public void ramTypeChangeIsAnnouncedUnderItsParameterName() {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        List<String> changed = new ArrayList<String>();
        // Records every property name fired, so a failure shows which names did arrive.
        module.addChangeListener(e -> changed.add(e.getPropertyName()));
        module.setValue("ramType", IEthernetCoreParameter.eRamType.M9K);
        assertTrue(changed.toString(), changed.contains("ramType"));
    }

    @Test
    public void generationWritesVariationAndFilesets() throws Exception {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        module.setName("tse0");
        module.getExtension(IMegaWizard.class).setToolContext(IMegaWizard.EToolContext.STANDALONE);
        // A new directory each run, which the test does not remove.
        File out = Files.createTempDirectory("tse_gen").toFile();

        IModuleGenerateFromIPTB2 generator = module.getExtension(IModuleGenerateFromIPTB2.class);
        generator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);
        generator.setDestinationPaths(out, out);
        generator.generateHDL("tse0", logger, null);
        File variation = new File(out, "tse0.v");
        // The messages serve as failure text, so a missing variation shows what generation
        // reported.
        assertTrue(messages.toString(), variation.isFile());
        String text = new String(Files.readAllBytes(variation.toPath()));
        assertTrue(text.contains("parameter useMAC = true"));
        assertTrue(new File(out, "tse0.qip").isFile());
        assertTrue(messages.toString().contains("HDL generated"));
        // the generator ran the core's flow plug-ins: the constraints the .qip names, the NativeLink script
        assertTrue(new File(out, "tse0_constraints.sdc").isFile());
        assertTrue(new File(out, "tse0_nativelink.tcl").isFile());

        IModuleGenerateFileSets filesets = module.getExtension(IModuleGenerateFileSets.class);
        List<IModuleGenerateFileSets.IFileSet> sets = filesets.getAvailableFilesets();
        // Exactly three file sets; the first two are used below.
        assertEquals(3, sets.size());
        final List<String> sent = new ArrayList<String>();
        IGenerateCallbacks callbacks = new IGenerateCallbacks() {
            // Records each request as leafName:type and hands back an in-memory stream, so nothing
            // is written to disk.
            public OutputStream getOutputStream(String leafName, FileType type, FileCategory category) {
                sent.add(leafName + ":" + type);
                return new ByteArrayOutputStream();
            }
            // The other callbacks do nothing and return null.
            public IInstantiationInfo triggerChildInstantiation(IModule m, FileType language) {
                return null;
            }
            public void registerFiles(Collection<File> files) {
            }
            public void registerName(String hdlName, String instName, File file, int line) {
            }
        };
        // Generated under the name tse1, so the recorded names show the file set uses the given
        // name rather than the module's name tse0.
        sets.get(0).generate("tse1", logger, callbacks);
        assertTrue(sent.toString(), sent.contains("tse1.v:" + FileType.VERILOG));
        assertTrue(sent.toString(), sent.contains("tse1_constraints.sdc:" + FileType.SDC));
        // the suite's model generator refuses without its licence: the simulation file set has no model to carry
        sent.clear();
        sets.get(1).generate("tse1", logger, callbacks);
        assertTrue(sent.toString(), sent.isEmpty());
    }

    @Test
    public void ptfListsSimulationFilesWithoutInstallationFolder() throws Exception {
        IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
        module.setName("tse0");
        File out = Files.createTempDirectory("tse_ptf").toFile();
        // as the launcher sets the generator up: no installation folder
        IModuleGenerateFromIPTB2 generator = module.getExtension(IModuleGenerateFromIPTB2.class);
        generator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);
        generator.setDestinationPaths(out, out);
        AltNode ptf = module.getExtension(IElementGeneratePTF.class).generatePTF(logger);
        // Compared as an exact string: the .vo first, then the loopback .v, comma-separated and
        // without any folder prefix.
        assertEquals("tse0.vo,tse0_loopback.v", ptf.getValue("HDL_INFO/Simulation_HDL_Files"));
    }
}
