package com.torrazo.megacore.rio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.ui.MWButton;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWCombo;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The RapidIO wizard as RioLauncher runs it: its pages, a change validated with the dependent
 * fields following, Finish generating the variation through the IP tool bench, and its
 * registration with the library.
 */
public class RioCoreTest implements IMessageLogger, IMegaWizardEventHandler {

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
        module = new AlteraRioClass().newInstance();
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
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Physical Layer",
                "Transport and Maintenance", "I/O and Doorbell", "Capability Registers")));
    }

    @Test
    public void modeChangeIsValidatedAndDataPathFollows() {
        assertEquals("32", module.getValueString("p_ADAT"));
        MWCombo mode = control(MWCombo.class, "mode_selection");
        for (int i = 0; i < mode.getItemCount(); i++) {
            if (mode.getItemAt(i).toString().equals("4x Serial")) {
                mode.setSelectedIndex(i);
            }
        }
        assertEquals("64", module.getValueString("p_ADAT"));
        assertTrue(messages.toString(), messages.contains("Info: The data path is 64 bits wide."));
    }

    @Test
    public void finishGeneratesTheVariationThroughTheToolBench() throws Exception {
        File dir = tmp.getRoot();
        IModuleGenerateFromIPTB generator = module.getExtension(IModuleGenerateFromIPTB.class);
        generator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);
        generator.setDestinationPaths(dir, dir);
        find(root, AbstractButton.class, "finish").doClick();
        assertEquals(EMegaWizardState.Finished, state);
        String hdl = new String(Files.readAllBytes(new File(dir, "rapidio.v").toPath()));
        assertTrue(hdl, hdl.contains("parameter p_ADAT = 32"));
        assertTrue(new File(dir, "rapidio.qip").isFile());
    }

    @Test
    public void transceiverButtonOpensTheDialogWhoseCancelRestoresTheSettings() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // the host passes a transceiver family; the Stratix GX PHY is set up in the dialog
        module.getExtension(ISetDeviceFamily.class).setDeviceFamily(DeviceFamily.getDeviceFamily(EDeviceFamily.STRATIXGX));
        module.setValue("phy_selection", IRioCoreParameter.PhySelection.stratixgx);
        MWButton button = control(MWButton.class, "gxb_button");
        assertEquals("Configure Transceiver...", button.getText());
        assertTrue(button.isEnabled());
        String vod = module.getValueString("p_VOD");
        SwingUtilities.invokeLater(button::doClick); // the dialog is modal
        JDialog dialog = null;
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
        SwingUtilities.invokeAndWait(() -> vodCombo.setSelectedIndex(vodCombo.getSelectedIndex() == 0 ? 1 : 0));
        assertFalse(vod.equals(module.getValueString("p_VOD")));
        MWButton cancel = find(dialog.getContentPane(), MWButton.class, null); // Cancel, then Finish
        assertEquals("Cancel", cancel.getText());
        SwingUtilities.invokeAndWait(cancel::doClick);
        assertFalse(dialog.isShowing());
        assertEquals(vod, module.getValueString("p_VOD"));
    }

    @Test
    public void libraryRegistersTheCore() {
        Conan library = Conan.create();
        new AlteraRioLibraryInitializer().addToLibrary(library, this);
        library.addCatalogCardProvider(new AlteraRioCatalogCardProvider());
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
