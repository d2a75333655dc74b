/*
 * Base for wizard tests. Before each test it takes a fresh module from the subclass, fetches its
 * wizard extension, sets the standalone tool context and builds the Swing root, passing this
 * object as both message logger and event handler. Messages then collect as strings in messages,
 * and the state of the latest event lands in state. The helpers search the Swing tree by type and
 * name, or the wizard's panels by parameter name. They also aim generation at the temporary
 * folder, click Finish, and count library cards. Because openWizard runs first, every helper can
 * rely on module, wizard and root being set.
 */
package com.torrazo.megacore;

import static org.junit.Assert.assertEquals;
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
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopclibrary.library.ILibraryInitializer;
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
import org.junit.rules.TemporaryFolder;

/**
 * A core's wizard as its launcher runs it, standalone: the test is the host's message logger and event
 * handler. Subclasses name the core's module.
 */
public abstract class MegaCoreWizardHost implements IMessageLogger, IMegaWizardEventHandler {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each message received, in arrival order. Tests check single entries, the last positions, and
     * the joined text.
     */
    protected final List<String> messages = new ArrayList<String>();

    /**
     * Stays null until the wizard sends an event, which lets a test prove that Finish never
     * reported.
     */
    protected EMegaWizardState state;

    protected IModule module;

    protected MWGUIBaseClass wizard;

    protected JComponent root;

    public void receiveMessage(IMessage message) {
        messages.add(message.toString());
    }

    public void processEvent(IMegaWizardEvent event) {
        state = event.getState();
    }

    protected abstract IModule newModule();

    @Before
    public void openWizard() {
        module = newModule();
        // The cast requires the wizard extension to be the GUI base class. Any other
        // implementation fails here, before the test body runs.
        wizard = (MWGUIBaseClass) module.getExtension(IMegaWizard.class);
        wizard.setToolContext(IMegaWizard.EToolContext.STANDALONE);
        // From here on, the test receives every message and event the wizard sends.
        root = wizard.getMegaWizardRoot(this, this);
    }

    protected List<String> tabTitles() {
        // Uses the first tabbed pane in depth-first order. If the root holds none, find returns
        // null and the loop throws.
        JTabbedPane tabs = find(root, JTabbedPane.class, null);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        return titles;
    }

    /** Points the generator, as the launcher does, at Verilog in a fresh folder, with the stand-in install root. */
    protected IModuleGenerateFromIPTB useTemporaryFolder() {
        IModuleGenerateFromIPTB generator = module.getExtension(IModuleGenerateFromIPTB.class);
        generator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);
        // Both destination paths are the same temporary folder, so every generated file lands
        // where finish and the tests look for it.
        generator.setDestinationPaths(tmp.getRoot(), tmp.getRoot());
        // The path is resolved against the working directory, so the tests must run from the
        // folder that holds stubs.
        generator.setQuartusRootdir(new File("stubs/quartus_rootdir").getAbsoluteFile());
        return generator;
    }

    /** Clicks Finish with Verilog generation into a fresh folder; returns the text of the variation NAME.v. */
    protected String finish(String name) throws Exception {
        useTemporaryFolder();
        File dir = tmp.getRoot();
        // Finish is located by its component name, not by its label.
        find(root, AbstractButton.class, "finish").doClick();
        // The collected messages serve as the failure text, so a failed generation shows what the
        // wizard reported. The latest event must carry Finished.
        assertEquals(messages.toString(), EMegaWizardState.Finished, state);
        assertTrue(messages.toString(), new File(dir, name + ".qip").isFile());
        // Reads NAME.v with the platform's default charset.
        return new String(Files.readAllBytes(new File(dir, name + ".v").toPath()));
    }

    /** Registers the core as the program does; every catalog card of its element class makes a module. */
    protected int cardsRegistered(ILibraryInitializer initializer, ICatalogCardProvider provider) {
        // Builds a new library and lets the initializer add to it, with this object as the logger.
        // Only then are the provider's cards added.
        Conan library = Conan.create();
        initializer.addToLibrary(library, this);
        library.addCatalogCardProvider(provider);
        int cards = 0;
        for (ICatalogCard card : ((ILibrarian) library.getPublicLibrarian()).getCatalog(IElementClass.class)) {
            // Counts only cards named like the module's element class; two such cards return 2.
            // Each counted card must also produce an IModule when instantiated.
            if (card.getName().equals(module.getElementClass().getName())) {
                cards++;
                assertTrue(((ICatalogCard2) card).getObject(IElementClass.class, this).newInstance() instanceof IModule);
            }
        }
        return cards;
    }

    protected <T extends MWControl> T control(Class<T> type, String parameter) {
        for (MWPanel page : wizard.getMWContainer().getPanels()) {
            for (MWControl c : page.getControls()) {
                // Searches panels and their controls in order. The first control of the given type
                // bound to the parameter wins, and no match fails the test instead of returning
                // null.
                if (type.isInstance(c) && parameter.equals(c.getParameterName())) {
                    return type.cast(c);
                }
            }
        }
        throw new AssertionError("no control for " + parameter);
    }

    /**
     * Depth-first search that tests a component before its children, so an outer match beats a
     * nested one. A null name matches any component of the type, and the search returns null when
     * nothing matches.
     */
    protected static <T> T find(Container in, Class<T> type, String name) {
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
