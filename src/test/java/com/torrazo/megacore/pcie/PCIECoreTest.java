package com.torrazo.megacore.pcie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.MegaCoreWizardHost;
import com.torrazo.megawizard2.view.MWCombo;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The PCI Express wizard as PCIELauncher runs it: its pages, a change validated with the dependent
 * fields following, Finish generating the variation through the IP tool bench, and its
 * registration with the library.
 */
public class PCIECoreTest extends MegaCoreWizardHost {

    protected IModule newModule() {
        return new AlteraPCIECompilerClass().newInstance();
    }

    @Test
    public void wizardShowsItsPages() {
        List<String> titles = tabTitles();
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("System Settings",
                "PCI Registers ", "Capabilities", "Buffer Setup", "Power Management", "Avalon Configuration", "About")));
    }

    @Test
    public void laneChangeIsValidatedAndInternalClockFollows() {
        MWCombo clock = control(MWCombo.class, "p_pcie_internal_clock");
        assertFalse(clock.isEnabled());
        MWCombo lanes = control(MWCombo.class, "p_pcie_number_of_lanes");
        for (int i = 0; i < lanes.getItemCount(); i++) {
            if (lanes.getItemAt(i).toString().equals("x1")) {
                lanes.setSelectedIndex(i);
            }
        }
        assertEquals("x1", module.getValueString("p_pcie_number_of_lanes"));
        assertTrue(clock.isEnabled());
        assertTrue(messages.toString(), messages.toString().contains("x1 ORDERING CODE"));
    }

    @Test
    public void finishGeneratesTheVariationThroughTheToolBench() throws Exception {
        // the suite's perl and quartus_sh, standing in for its generator scripts: they record their arguments
        File suite = tmp.newFolder("suite");
        for (String exe : new String[] { "linux/perl/bin/perl", "bin/quartus_sh" }) {
            File f = new File(suite, exe);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), "#!/bin/sh\necho \"$@\" >> args.txt\n".getBytes());
            f.setExecutable(true);
        }
        module.getExtension(IModuleGenerateFromIPTB.class).setQuartusRootdir(suite);
        module.setValue("p_pcie_tag_supported", 64);
        String hdl = finish("ip_compiler_for_pci_express");
        assertTrue(hdl, hdl.contains("parameter p_pcie_number_of_lanes = x4"));
        // the testbench plug-in ran to its end on the model the flow loaded: the wrapper, testbench and I/O timing scripts
        // with the wizard's whole-number setting, read from the flow's private as the type the model takes
        String args = new String(Files.readAllBytes(new File(tmp.getRoot(), "args.txt").toPath()));
        assertEquals(args, 3, args.split("\n").length);
        assertTrue(args, args.split("\n")[0].contains("/e_var_wrapper_pipen1b.pl --phy=1 --lanes=4 ") && args.contains(" --tags=64 "));
    }

    @Test
    public void libraryRegistersTheCore() {
        assertEquals(2, cardsRegistered(new AlteraPCIELibraryInitializer(), new AlteraPCIECompilerCatalogCardProvider()));
    }
}
