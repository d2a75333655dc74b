/*
 * Runs the RapidIO wizard through the shared host, on a module with its class defaults. The tests
 * drive controls as a user would: the mode combo, the data rate field, the transceiver button and
 * its modal dialog. They then check the module's values and the messages that follow. Several
 * tests generate, through Finish or directly, and inspect the files, the tool-bench arguments and
 * the PTF nodes; these tests first aim generation at the temporary folder. The dialog test needs a
 * display and is skipped without one.
 */
package com.torrazo.megacore.rio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.megacore.MegaCoreWizardHost;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.serializer.ElementGenerateSimulationPTF;
import com.torrazo.megacore.rio.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.rio.ui.MWButton;
import com.torrazo.megawizard2.view.MWCombo;
import com.torrazo.megawizard2.view.MWNumField;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;
import com.torrazo.utilities.altNode.AltNode;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The RapidIO wizard as RioLauncher runs it: its pages, a change validated with the dependent
 * fields following, Finish generating the variation through the IP tool bench, and its
 * registration with the library.
 */
public class RioCoreTest extends MegaCoreWizardHost {

    protected IModule newModule() {
        return new AlteraRioClass().newInstance();
    }

    @Test
    public void wizardShowsItsPages() {
        List<String> titles = tabTitles();
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Physical Layer",
                "Transport and Maintenance", "I/O and Doorbell", "Capability Registers")));
    }

    @Test
    public void modeChangeIsValidatedAndDataPathFollows() {
        // The data path is 32 before the mode changes. Selecting 4x Serial must raise it to 64 and
        // report that width.
        assertEquals("32", module.getValueString("p_ADAT"));
        MWCombo mode = control(MWCombo.class, "mode_selection");
        for (int i = 0; i < mode.getItemCount(); i++) {
            if (mode.getItemAt(i).toString().equals("4x Serial")) {
                mode.setSelectedIndex(i);
            }
        }
        // The message must match one entry exactly, not a substring of the joined text.
        assertEquals("64", module.getValueString("p_ADAT"));
        assertTrue(messages.toString(), messages.contains("Info: The data path is 64 bits wide."));
    }

    @Test
    public void finishGeneratesTheVariationThroughTheToolBench() throws Exception {
        String hdl = finish("rapidio");
        assertTrue(hdl, hdl.contains("parameter p_ADAT = 32"));
    }

    @Test
    public void baudRateErrorKeepsFinishFromGenerating() {
        MWNumField rate = control(MWNumField.class, "p_data_rate");
        // Fires the field's action listeners as Enter would, which commits and validates the
        // value.
        rate.setText("9999");
        rate.postActionEvent();
        assertTrue(messages.toString(), messages.contains("Error: The supported baud rates are 1250,2500 and 3125 Mbaud."));
        // After the error, Finish must send no event, so state stays null, and rapidio.v must not
        // appear.
        useTemporaryFolder();
        find(root, AbstractButton.class, "finish").doClick();
        assertNull(state);
        assertFalse(new File(tmp.getRoot(), "rapidio.v").exists());
    }

    @Test
    public void simulationModelBoxReachesTheGenerator() throws Exception {
        assertTrue(find(root, JCheckBox.class, "simulation_model").isSelected());
        IModuleGenerateFromIPTB generator = useTemporaryFolder();
        find(root, AbstractButton.class, "finish").doClick();
        // The method is private, so it is reached by reflection after Finish and called with a
        // null logger. The argument list must enable simulation generation in Verilog.
        Method arguments = ModuleGenerateHDL.class.getDeclaredMethod("getIPTBRuntimeArguments", String.class, IMessageLogger.class);
        arguments.setAccessible(true);
        List<?> args = (List<?>) arguments.invoke(generator, "rapidio", null);
        assertTrue(args.toString(), args.contains("-simgen_enable.enabled:1") && args.contains("-simgen_enable.language:VERILOG"));
    }

    @Test
    public void finishRunsTheTransceiverGenerationPluginOnTheRapidIOModule() throws Exception {
        finish("rapidio");
        // The last two entries are checked by position: the plug-in's file count comes second to
        // last, and the generated line comes last.
        assertTrue(messages.toString(), messages.contains("Info: rapidio: Running the flow plug-ins of rapidio"));
        assertTrue(messages.toString(), messages.get(messages.size() - 2).startsWith("Info: rapidio: Generated 1 files"));
        assertEquals("Info: rapidio: HDL generated", messages.get(messages.size() - 1));
        // The transceiver file must be non-empty, not merely present.
        assertTrue(new File(tmp.getRoot(), "rapidio_riophy_gxb.v").length() > 0);
    }

    @Test
    public void transceiverButtonOpensTheDialogWhoseCancelRestoresTheSettings() throws Exception {
        // The dialog must really appear on screen, so the test is skipped without a display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // the host passes a transceiver family; the Stratix GX PHY is set up in the dialog
        module.getExtension(ISetDeviceFamily.class).setDeviceFamily(DeviceFamily.getDeviceFamily(EDeviceFamily.STRATIXGX));
        module.setValue("phy_selection", IRioCoreParameter.PhySelection.stratixgx);
        MWButton button = control(MWButton.class, "gxb_button");
        assertEquals("Configure Transceiver...", button.getText());
        assertTrue(button.isEnabled());
        String vod = module.getValueString("p_VOD");
        // The modal dialog blocks whatever thread opens it. The click is therefore queued on the
        // event thread while this thread polls.
        SwingUtilities.invokeLater(button::doClick); // the dialog is modal
        JDialog dialog = null;
        // Polls up to 100 times at 100 ms, about ten seconds in all. If several dialogs are
        // showing, the last one found wins.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    dialog = (JDialog) w;
                }
            }
        }
        assertNotNull("no dialog", dialog);
        assertEquals("Configure Transceiver", dialog.getTitle());
        JComboBox<?> vodCombo = find(dialog.getContentPane(), JComboBox.class, "p_VOD");
        // Flips VOD between the first two items on the event thread. The module must take the new
        // value at once, before Cancel.
        SwingUtilities.invokeAndWait(() -> vodCombo.setSelectedIndex(vodCombo.getSelectedIndex() == 0 ? 1 : 0));
        assertFalse(vod.equals(module.getValueString("p_VOD")));
        // The first button found is Cancel, which the label check confirms. Cancel must hide the
        // dialog and restore the VOD read before it opened.
        MWButton cancel = find(dialog.getContentPane(), MWButton.class, null); // Cancel, then Finish
        assertEquals("Cancel", cancel.getText());
        SwingUtilities.invokeAndWait(cancel::doClick);
        assertFalse(dialog.isShowing());
        assertEquals(vod, module.getValueString("p_VOD"));
    }

    @Test
    public void transceiverButtonWritesIntoTheHostsFolderGivenRelative() {
        // A path relative to the working directory, under target, named after the temporary
        // folder. The file must land in that relative folder.
        File relative = new File("target", tmp.getRoot().getName()); // as the launcher gives it
        wizard.setPreferences("{output_directory=" + relative + ", output_language=VERILOG}");
        // Called directly with a null event instead of a click.
        control(MWButton.class, "gxb_button").actionPerformed(null);
        assertTrue(new File(relative, "rapidio_riophy_gxb.v").length() > 0);
    }

    @Test
    public void ptfListsEachSimulationFileOnce() {
        useTemporaryFolder();
        AltNode ptf = module.getExtension(IElementGeneratePTF.class).generatePTF(this);
        String files = ptf.getValue("HDL_INFO/Simulation_HDL_Files");
        // The first and last positions match only if the name occurs exactly once, or not at all,
        // when both are -1.
        assertEquals(files, files.indexOf("rapidio_avalon_bfm_master.v"), files.lastIndexOf("rapidio_avalon_bfm_master.v"));
    }

    @Test
    public void simulationPtfExportsTheResetUnderTheInstanceName() {
        AltNode sim = new ElementGenerateSimulationPTF(module).generatePTF(this);
        // The reset port is exported under a name made of the port name joined to the instance
        // name rapidio.
        assertEquals("reset_n_rapidio", sim.getValue("PORT_WIRING/PORT reset_n/__exclusive_name"));
    }

    /**
     * Fails if generation with a null logger takes more than 20 seconds.
     */
    @Test(timeout = 20000)
    public void generationWithoutALoggerFinishes() {
        ModuleGenerateHDL generator = (ModuleGenerateHDL) useTemporaryFolder();
        generator.generateHDL("rapidio", null, null);
        assertTrue(new File(tmp.getRoot(), "rapidio.v").length() > 0);
    }

    @Test
    public void priorityOneEqualToPriorityTwoPlusFourIsReported() {
        // Threshold 2 is 10, so setting threshold 1 to 14 (10 plus 4) must produce the message
        // naming 14 as priority 2 plus 4.
        module.setValue("p_rx_threshold_2", 10);
        module.setValue("p_rx_threshold_1", 14);
        assertTrue(messages.toString(), messages.toString().contains("and greater than 14 (Priority 2 plus 4)"));
    }

    @Test
    public void newModuleAfterALoadedVariationGetsTheFamilyDefaults() {
        // A value is loaded into the host's module first. A module created afterwards must not
        // inherit it, and setting the new module's family must pick that family's PHY.
        module.setValueString("p_VOD", "2"); // a stored variation is loaded
        IModule rio = new AlteraRioClass().newInstance();
        rio.getExtension(ISetDeviceFamily.class).setDeviceFamily(DeviceFamily.getDeviceFamily(EDeviceFamily.STRATIXIV));
        assertEquals(IRioCoreParameter.PhySelection.stratixivgx, rio.getValue("phy_selection", IRioCoreParameter.PhySelection.class));
    }

    @Test
    public void libraryRegistersTheCore() {
        // Exactly two cards must match the module's element class name.
        assertEquals(2, cardsRegistered(new AlteraRioLibraryInitializer(), new AlteraRioCatalogCardProvider()));
    }
}
