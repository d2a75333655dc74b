/*
 * Registers the core with a component librarian in two ways and looks its catalog card up by name.
 * One test calls the library initializer directly on a fresh librarian. The other writes a jar
 * holding only a manifest that names the card provider class, points a test librarian at that
 * folder and lets cataloging find it. The jar path also instantiates a module from the card and
 * recreates the card through the provider.
 */
package com.torrazo.megacore.tse;

import static org.junit.Assert.*;

import com.torrazo.elementlocator.LibrarianFactory;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The core joins a component library: through its initializer, and as a core jar whose manifest names its card provider. */
public class TseLibraryTest {

    /**
     * A fresh temporary folder per test holds the generated jar and is removed afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Catalog name used for the lookups, which the recreated card must also carry.
     */
    private static final String NAME = "altera_triple_speed_ethernet";

    @Test
    public void initializerAddsTheCore() {
        Conan conan = Conan.create();
        new AlteraTripleSpeedethernetLibraryInitializer().addToLibrary(conan, MessageLogger.create());
        // Only the element class and name narrow the lookup; the other arguments stay null.
        ICatalogCard2 card = conan.findCatalogCard(IElementClass.class, null, NAME, null, null);
        assertNotNull(card);
        assertEquals("Triple-Speed Ethernet", card.getDisplayName());
        assertTrue(card.getCategories().contains("Ethernet"));
    }

    @Test
    public void coreJarIsFoundOnTheSearchPath() throws Exception {
        // The jar holds no class files, only this manifest. Its per-entry section, keyed by the
        // provider's class name and flagged ICatalogCardProvider, marks that class as a card
        // provider, and the class itself must load from the test class path.
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes a = new Attributes();
        a.putValue("ICatalogCardProvider", "true");
        mf.getEntries().put(AlteraTripleSpeedEthernetCatalogCardProvider.class.getName(), a);
        new JarOutputStream(new FileOutputStream(new File(dir.getRoot(), "tse.jar")), mf).close();

        Conan conan = (Conan) LibrarianFactory.createTestLibrarian();
        // The glob matches the tse.jar just written, registered under the label cores.
        conan.addPluginPath(dir.getRoot().getPath() + "/*.jar", "cores");
        MessageLogger logger = MessageLogger.create();
        // Cataloging scans the registered path; the lookup after it reports problems through the
        // same logger.
        conan.startCataloging(logger);
        ICatalogCard2 card = conan.findCatalogCard(IElementClass.class, null, NAME, null, logger);
        assertNotNull(card);
        // The card yields an element class whose new instance must be a module with the core's
        // display name.
        IModule module = (IModule) card.getObject(IElementClass.class, logger).newInstance();
        assertEquals("Triple-Speed Ethernet", module.getElementClass().getDisplayName());

        // Recreating from the found card with an empty string must keep the catalog name.
        ICatalogCard recreated = new AlteraTripleSpeedEthernetCatalogCardProvider().recreate(card, "");
        assertEquals(NAME, recreated.getName());
    }
}
