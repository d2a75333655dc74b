package com.torrazo.elementlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnectionKit;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopclibrary.conan.ConanUtils;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibrarianFactoryTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A component jar's card provider: offers the clock source. */
    public static class Provider implements ICatalogCardProvider {
        public void setLibrarian(ILibrarian librarian) {
        }

        public void initialise(Adder adder) {
            adder.add(BeanElementClass.create(ClockSource.class), null);
        }

        public ICatalogCard recreate(ICatalogCard card, String cookie) {
            return card;
        }
    }

    private File componentJar(String name) throws Exception {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes a = new Attributes();
        a.putValue("ICatalogCardProvider", "true");
        mf.getEntries().put(Provider.class.getName(), a);
        File jar = new File(dir.getRoot(), name);
        new JarOutputStream(new FileOutputStream(jar), mf).close();
        return jar;
    }

    @Test
    public void libraryFindsComponentsOnItsSearchPath() throws Exception {
        componentJar("clocks.jar");
        Conan conan = (Conan) LibrarianFactory.createTestLibrarian();
        conan.addPluginPath(dir.getRoot().getPath() + "/*.jar", "test components");
        MessageLogger logger = MessageLogger.create();
        conan.startCataloging(logger);

        ICatalogCard2 card = conan.findCatalogCard(IElementClass.class, null, "clock_source", null, logger);
        assertNotNull(card);
        assertNull(conan.findCatalogCard(IElementClass.class, null, "no_such_component", null, logger));
        IModule clock = (IModule) card.getObject(IElementClass.class, logger).newInstance();
        List<String> points = new ArrayList<String>();
        for (IConnectionPoint cp : ((ClockSource) clock).elaborate()) {
            points.add(cp.getName() + ":" + cp.getType() + (cp.isStart() ? ">" : "<"));
        }
        assertEquals("[clk_in:clock<, clk_in_reset:reset<, clk:clock>, clk_reset:reset>]", points.toString());
    }

    @Test
    public void modelLibraryOffersEachInterfaceKindAsAConnectionKit() {
        Conan conan = ConanUtils.createSopcPartsLibrary();
        List<String> kits = new ArrayList<String>();
        for (ICatalogCard card : conan.getCatalog(IConnectionKit.class)) {
            kits.add(card.getName());
        }
        for (String kind : new String[] { "clock", "reset", "avalon", "avalon_streaming", "interrupt", "conduit",
                "axi", "axi4", "axi4lite", "apb", "axi4stream", "tristate_conduit", "nios_custom_instruction" }) {
            assertTrue(kind + " in " + kits, kits.contains(kind));
        }
        IConnectionKit clockKit = conan.findCatalogCard(IConnectionKit.class, null, "clock", null, null)
                .getObject(IConnectionKit.class, null);
        assertTrue(clockKit.getConnectionPoint(true).newInstance().isStart());
        assertEquals("clock", clockKit.getConnectionPoint(false).newInstance().getType());
    }
}
