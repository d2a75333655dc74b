package com.torrazo.megacore.pcie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWCombo;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PCI Express wizard as PCIELauncher runs it: its pages, a change validated with the dependent
 * fields following, Finish generating the variation through the IP tool bench, and its
 * registration with the library.
 */
public class PCIECoreTest implements IMessageLogger, IMegaWizardEventHandler {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> messages = new ArrayList<String>();

    private EMegaWizardState state;

    private IModule module;

    private MWGUIBaseClass wizard;

    private JComponent root;

    public void receiveMessage(IMessage message) {
        messages.add(message.toString());
    }

    public void processEvent(IMegaWizardEvent event) {
        state = event.getState();
    }

    @Before
    public void openWizard() {
        module = new AlteraPCIECompilerClass().newInstance();
        wizard = (MWGUIBaseClass) module.getExtension(IMegaWizard.class);
        wizard.setToolContext(IMegaWizard.EToolContext.STANDALONE);
        root = wizard.getMegaWizardRoot(this, this);
    }

    @Test
    public void wizardShowsItsPages() {
        JTabbedPane tabs = find(root, JTabbedPane.class, null);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("System Settings",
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
        File dir = tmp.getRoot();
        IModuleGenerateFromIPTB generator = module.getExtension(IModuleGenerateFromIPTB.class);
        generator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);
        generator.setDestinationPaths(dir, dir);
        find(root, AbstractButton.class, "finish").doClick();
        assertEquals(EMegaWizardState.Finished, state);
        String hdl = new String(Files.readAllBytes(new File(dir, "ip_compiler_for_pci_express.v").toPath()));
        assertTrue(hdl, hdl.contains("parameter p_pcie_number_of_lanes = x4"));
        assertTrue(new File(dir, "ip_compiler_for_pci_express.qip").isFile());
    }

    @Test
    public void libraryRegistersTheCore() {
        Conan library = Conan.create();
        new AlteraPCIELibraryInitializer().addToLibrary(library, this);
        library.addCatalogCardProvider(new AlteraPCIECompilerCatalogCardProvider());
        int cards = 0;
        for (ICatalogCard card : ((ILibrarian) library.getPublicLibrarian()).getCatalog(IElementClass.class)) {
            if (card.getName().equals(module.getElementClass().getName())) {
                cards++;
                assertTrue(((ICatalogCard2) card).getObject(IElementClass.class, this).newInstance() instanceof IModule);
            }
        }
        assertEquals(2, cards);
    }

    private <T extends MWControl> T control(Class<T> type, String parameter) {
        for (MWPanel page : wizard.getMWContainer().getPanels()) {
            for (MWControl c : page.getControls()) {
                if (type.isInstance(c) && parameter.equals(c.getParameterName())) {
                    return type.cast(c);
                }
            }
        }
        throw new AssertionError("no control for " + parameter);
    }

    static <T> T find(Container in, Class<T> type, String name) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
