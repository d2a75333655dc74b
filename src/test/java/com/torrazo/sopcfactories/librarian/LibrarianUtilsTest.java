/*
 * Writes an IP-XACT component description into a temporary folder, builds a Conan librarian with
 * LibrarianUtils.createLibrarian from a --librarian-path option naming that folder, and looks the
 * component up by name. The first test checks the found card's version and category and its
 * instance's parameter, ports, directions and widths. The other two vary the path pattern and the
 * vector bound.
 */
package com.torrazo.sopcfactories.librarian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A library built from a search path finds an IP-XACT component there as a black box. */
public class LibrarianUtilsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Component fir16 has version 2.1, vendor acme and library dsp. It has an input clk, a 16-bit
     * output dout declared as bits 15 down to 0, and parameter TAPS set to 16.
     */
    private static final String COMPONENT = "<?xml version=\"1.0\"?>\n"
            + "<ipxact:component xmlns:ipxact=\"http://www.accellera.org/XMLSchema/IPXACT/1685-2014\">\n"
            + " <ipxact:vendor>acme</ipxact:vendor><ipxact:library>dsp</ipxact:library>\n"
            + " <ipxact:name>fir16</ipxact:name><ipxact:version>2.1</ipxact:version>\n"
            + " <ipxact:model><ipxact:ports>\n"
            + "  <ipxact:port><ipxact:name>clk</ipxact:name><ipxact:wire><ipxact:direction>in</ipxact:direction></ipxact:wire></ipxact:port>\n"
            + "  <ipxact:port><ipxact:name>dout</ipxact:name><ipxact:wire><ipxact:direction>out</ipxact:direction>\n"
            + "   <ipxact:vectors><ipxact:vector><ipxact:left>15</ipxact:left><ipxact:right>0</ipxact:right></ipxact:vector></ipxact:vectors>\n"
            + "  </ipxact:wire></ipxact:port>\n"
            + " </ipxact:ports></ipxact:model>\n"
            + " <ipxact:parameters><ipxact:parameter><ipxact:name>TAPS</ipxact:name><ipxact:value>16</ipxact:value></ipxact:parameter></ipxact:parameters>\n"
            + "</ipxact:component>\n";

    @Test
    public void libraryFromSearchPathFindsIpxactBlackBox() throws Exception {
        File ip = new File(dir.getRoot(), "fir16.ipxact");
        Files.write(ip.toPath(), COMPONENT.getBytes(StandardCharsets.UTF_8));
        MessageLogger logger = MessageLogger.create();
        // The path option holds a glob for .ipxact files in the folder, then a comma, then a
        // second entry "$".
        Conan conan = LibrarianUtils.createLibrarian(logger, null,
                "--librarian-path=" + dir.getRoot().getPath() + "/*.ipxact,$");

        ICatalogCard2 card = conan.findCatalogCard(IElementClass.class, null, "fir16", null, logger);
        assertNotNull(card);
        assertEquals("2.1", card.getVersion().toString());
        // Vendor and library become the single category "acme/dsp".
        assertEquals("[acme/dsp]", card.getCategories().toString());
        IModule fir = (IModule) card.getObject(IElementClass.class).newInstance();
        assertEquals("16", fir.getValueString("TAPS"));
        List<String> ports = new ArrayList<String>();
        for (IConnectionPoint cp : fir.getConnectionPoints()) {
            for (IPort p : cp.getPorts()) {
                // Each port is recorded as connection point type, name, direction and width, in
                // the order the instance lists them.
                ports.add(cp.getType() + ":" + p.getName() + "/" + p.getDirection() + "/" + p.getWidth());
            }
        }
        // Both ports are on conduit points. clk has no vector, so its width is 1; dout's bounds 15
        // and 0 give 15 - 0 + 1 = 16.
        assertEquals("[conduit:clk/Input/1, conduit:dout/Output/16]", ports.toString());
        // the empty black box is always in the library
        assertNotNull(conan.findCatalogCard(IElementClass.class, null, "black_box", null, logger));
    }

    @Test
    public void searchPathEndingInDoubleStarFindsComponentsBelow() throws Exception {
        File ip = new File(dir.newFolder("sub"), "fir16.ipxact");
        Files.write(ip.toPath(), COMPONENT.getBytes(StandardCharsets.UTF_8));
        MessageLogger logger = MessageLogger.create();
        Conan conan = LibrarianUtils.createLibrarian(logger, null,
                "--librarian-path=" + dir.getRoot().getPath() + "/**,$");

        assertNotNull(conan.findCatalogCard(IElementClass.class, null, "fir16", null, logger));
    }

    @Test
    public void componentWithParameterVectorBoundIsStillRead() throws Exception {
        File ip = new File(dir.getRoot(), "fir16.ipxact");
        // The left bound becomes the expression TAPS-1. The card must still be found, and TAPS
        // must still read 16.
        Files.write(ip.toPath(), COMPONENT.replace("<ipxact:left>15<", "<ipxact:left>TAPS-1<").getBytes(StandardCharsets.UTF_8));
        MessageLogger logger = MessageLogger.create();
        Conan conan = LibrarianUtils.createLibrarian(logger, null,
                "--librarian-path=" + dir.getRoot().getPath() + "/*.ipxact,$");

        ICatalogCard2 card = conan.findCatalogCard(IElementClass.class, null, "fir16", null, logger);
        assertNotNull(card);
        assertEquals("16", ((IModule) card.getObject(IElementClass.class).newInstance()).getValueString("TAPS"));
    }
}
