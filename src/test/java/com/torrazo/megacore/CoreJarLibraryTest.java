/*
 * Checks that an empty jar carrying only the build's manifest lets a library find two element
 * classes by name. The test copies the manifest it finds on the classpath into a new jar in a
 * temporary folder. It then points a test librarian's plug-in path at that folder, starts
 * cataloging, and looks up both names.
 */
package com.torrazo.megacore;

import static org.junit.Assert.assertNotNull;

import com.torrazo.elementlocator.LibrarianFactory;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The program's jar, on a library's search path, gives the RapidIO and PCI Express cores through its manifest. */
public class CoreJarLibraryTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void libraryFromTheJarListsTheCores() throws Exception {
        Manifest mf = null;
        // Only manifests read from the file system are kept. If several qualify, the last one
        // wins, because each one overwrites mf.
        for (URL url : Collections.list(getClass().getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            if (url.getProtocol().equals("file")) { // the build's own, as the jar carries it
                try (InputStream in = url.openStream()) {
                    mf = new Manifest(in);
                }
            }
        }
        // Closing the stream at once leaves a jar whose only content is the manifest. Its name
        // must end in .jar for the plug-in path pattern below to match it.
        new JarOutputStream(new FileOutputStream(new File(dir.getRoot(), "fpga-tools.jar")), mf).close();

        Conan conan = (Conan) LibrarianFactory.createTestLibrarian();
        // The pattern matches every .jar file directly in the temporary folder.
        conan.addPluginPath(dir.getRoot().getPath() + "/*.jar", "cores");
        MessageLogger logger = MessageLogger.create();
        // Cataloging starts before the lookups, and both report through the same logger.
        conan.startCataloging(logger);
        assertNotNull(conan.findCatalogCard(IElementClass.class, null, "rapidio", null, logger));
        assertNotNull(conan.findCatalogCard(IElementClass.class, null, "altera_avalon_pcie_compiler", null, logger));
    }
}
