/*
 * Runs the PCI Express wizard through the shared host. Here newModule also applies the standalone
 * initial values before the host opens the wizard. The tests read the tab titles and change the
 * lane combo to watch the clock combo and the messages follow. They also generate through Finish,
 * with settings made on the module or through the BAR table's combos, read an option from a list
 * file, and count the library's cards.
 */
package com.torrazo.megacore.pcie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSetInitialParameterValues;
import com.torrazo.megacore.MegaCoreWizardHost;
import com.torrazo.megacore.pcie.model.PCIEBARsTableModel;
import com.torrazo.megacore.pcie.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.pcie.ui.MWScrollPane;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.view.MWCombo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The PCI Express wizard as PCIELauncher runs it: its pages, a change validated with the dependent
 * fields following, Finish generating the variation through the IP tool bench, and its
 * registration with the library.
 */
public class PCIECoreTest extends MegaCoreWizardHost {

    protected IModule newModule() {
        IModule pcie = new AlteraPCIECompilerClass().newInstance();
        // Applied before the host fetches the wizard, so the pages open on these values.
        pcie.getExtension(IModuleSetInitialParameterValues.class).setInitialParameterValues(IModuleSetInitialParameterValues.EToolContext.STANDALONE);
        return pcie;
    }

    @Test
    public void wizardShowsItsPages() {
        List<String> titles = tabTitles();
        // The match is exact, including the trailing space in "PCI Registers ".
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("System Settings",
                "PCI Registers ", "Capabilities", "Buffer Setup", "Power Management", "About")));
        assertFalse(titles.toString(), titles.contains("Avalon Configuration")); // only under the system builder
    }

    @Test
    public void laneChangeIsValidatedAndInternalClockFollows() {
        MWCombo clock = control(MWCombo.class, "p_pcie_internal_clock");
        // Disabled under the starting lane count.
        assertFalse(clock.isEnabled());
        MWCombo lanes = control(MWCombo.class, "p_pcie_number_of_lanes");
        // Every item reading x1 is selected; the loop does not stop at the first match.
        for (int i = 0; i < lanes.getItemCount(); i++) {
            if (lanes.getItemAt(i).toString().equals("x1")) {
                lanes.setSelectedIndex(i);
            }
        }
        // Selecting in the combo must write the module value, enable the clock combo, and trigger
        // validation, whose messages mention the x1 ordering code.
        assertEquals("x1", module.getValueString("p_pcie_number_of_lanes"));
        assertTrue(clock.isEnabled());
        assertTrue(messages.toString(), messages.toString().contains("x1 ORDERING CODE"));
    }

    @Test
    public void finishGeneratesTheVariationThroughTheToolBench() throws Exception {
        // Set on the module, not through a control, so Finish must still carry 64 into the core
        // file.
        module.setValue("p_pcie_tag_supported", 64);
        String hdl = finish("ip_compiler_for_pci_express");
        // This test never changes the lane count, so x4 comes from the initial values.
        assertTrue(hdl, hdl.contains("parameter p_pcie_number_of_lanes = x4"));
        // the testbench plug-in ran the core's scripts (stand-ins) on the model the flow loaded, with the wizard's
        // whole-number setting read from the flow's private as the type the model takes, up to the I/O timing script
        String core = new String(Files.readAllBytes(new File(tmp.getRoot(), "ip_compiler_for_pci_express_core.v").toPath()));
        assertTrue(core, core.contains("// lanes = 4") && core.contains("// tags = 64"));
        assertTrue(new File(tmp.getRoot(), "ip_compiler_for_pci_express_iotiming.tcl").isFile());
    }

    @Test
    public void twoSizedBarsGenerate() throws Exception {
        // The BAR table lives in a scroll pane control. Its model exposes a grid of controls, one
        // row per BAR, where column 1 is the type and column 2 the size.
        JTable table = (JTable) control(MWScrollPane.class, "uiPCIBarTable").getViewport().getView();
        MWControl[][] bars = ((PCIEBARsTableModel) table.getModel()).getTableDynamicControls();
        select((MWCombo) bars[0][1], "32-bit Non-Prefetchable Memory");
        select((MWCombo) bars[1][1], "32-bit Non-Prefetchable Memory");
        select((MWCombo) bars[0][2], "64 KBytes - 16 bits");
        select((MWCombo) bars[1][2], "4 KBytes - 12 bits");
        String hdl = finish("ip_compiler_for_pci_express");
        // BAR 1's size must reach the variation exactly as the combo shows it.
        assertTrue(hdl, hdl.contains("parameter p_pcie_bar_size_bar_1 = 4 KBytes - 12 bits"));
    }

    /**
     * Selects the first item whose text equals item, and fails the test if no item does.
     */
    private static void select(MWCombo combo, String item) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).toString().equals(item)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void optionAloneOnItsLineIsRead() throws Exception {
        File lst = tmp.newFile("wizard.lst");
        // The option stands alone on its line. It is looked up by name without the dash, and "2",
        // the text after the colon, comes back.
        Files.write(lst.toPath(), "-debug:2\n".getBytes());
        assertEquals("2", ModuleGenerateHDL.ReadlstFile(lst, "debug"));
    }

    @Test
    public void libraryRegistersTheCore() {
        // Exactly two cards must match the module's element class name.
        assertEquals(2, cardsRegistered(new AlteraPCIELibraryInitializer(), new AlteraPCIECompilerCatalogCardProvider()));
    }
}
