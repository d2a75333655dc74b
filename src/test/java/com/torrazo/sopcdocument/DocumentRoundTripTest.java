/*
 * Builds a small system in memory, writes it as document text with WriteDocument, reads the text
 * back with ReadDocument, and compares the result piece by piece and as text. Reading needs a
 * librarian that can rebuild clock_source modules. library builds one from a jar whose manifest
 * names Provider and starts cataloging before returning it. The static helpers are public and
 * static, so other tests can reuse the same system, writer and library.
 */
package com.torrazo.sopcdocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.elementlocator.LibrarianFactory;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.ensemble.Assignment;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A system written as a document reads back as the same system. */
public class DocumentRoundTripTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A component jar's card provider: offers the clock source. */
    public static class Provider implements ICatalogCardProvider {
        public void setLibrarian(ILibrarian librarian) {
        }

        /**
         * Registers the clock source element class with no extra data. This is the only class the
         * library below offers.
         */
        public void initialise(Adder adder) {
            adder.add(BeanElementClass.create(ClockSource.class), null);
        }

        /**
         * Cards need no rebuilding here, so the card passed in is returned as is.
         */
        public ICatalogCard recreate(ICatalogCard card, String cookie) {
            return card;
        }
    }

    private ILibrarian library() throws Exception {
        return library(dir.getRoot());
    }

    /** A library whose search path (dir) holds one component jar offering the clock source. */
    public static ILibrarian library(File dir) throws Exception {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes a = new Attributes();
        a.putValue("ICatalogCardProvider", "true");
        // The jar holds only this manifest. Its per-entry section is keyed by Provider's class
        // name and carries an attribute marking that class as a card provider.
        mf.getEntries().put(Provider.class.getName(), a);
        new JarOutputStream(new FileOutputStream(new File(dir, "clocks.jar")), mf).close();
        Conan conan = (Conan) LibrarianFactory.createTestLibrarian();
        // The glob picks up the clocks.jar written just above. The second argument labels the
        // path.
        conan.addPluginPath(dir.getPath() + "/*.jar", "test components");
        // Cataloging starts here, so the librarian is ready for lookups when it is returned.
        conan.startCataloging(MessageLogger.create());
        return conan;
    }

    /**
     * The system has two clock sources, with clk_0 at 100000000 Hz driving clk_1's clock input.
     * clk_0's input is exported as the border interface "clk", and there is one interconnect
     * assignment on $system. Connection points are refreshed last, after every element and
     * connection is in place.
     */
    public static Ensemble system() {
        Ensemble e = Ensemble.createQsys();
        e.setName("top");
        ClockSource a = ClockSource.create();
        a.setName("clk_0");
        a.setClockFrequency(100000000L);
        ClockSource b = ClockSource.create();
        b.setName("clk_1");
        e.addElement(a);
        e.addElement(b);
        EnsembleUtils.connect(e, ClockConnection.class, "clk_0.clk", "clk_1.clk_in");
        e.setBorderConnectionPoint("clk", "clk_0", "clk_in");
        e.setInterconnectAssignment(new Assignment("$system", "qsys_mm.maxAdditionalLatency", "1"));
        e.refreshConnectionPoints(MessageLogger.create());
        return e;
    }

    public static String write(Ensemble e) {
        StringWriter w = new StringWriter();
        // The text goes to a StringWriter, so the result is the whole document as one string.
        WriteDocument.write(e, w);
        return w.toString();
    }

    @Test
    public void writtenSystemReadsBack() throws Exception {
        String text = write(system());
        // Each message argument prints the whole document, so a failing check shows what was
        // written.
        assertTrue(text, text.contains("clk_0"));
        assertTrue(text, text.contains("<module name=\"clk_0\" kind=\"clock_source\""));
        assertTrue(text, text.contains("<interface name=\"clk\" internal=\"clk_0.clk_in\" type=\"clock\" dir=\"end\" />"));
        assertTrue(text, text.contains("<connection kind=\"clock\" version=\"1.0\" start=\"clk_0.clk\" end=\"clk_1.clk_in\" />"));

        MessageLogger logger = MessageLogger.create();
        Ensemble back = ReadDocument.read(text, library(), logger);
        // When the result is null, the failure message is the logger's messages.
        assertNotNull(logger.getMessages().toString(), back);
        IModule clk0 = back.getModule("clk_0");
        assertNotNull(clk0);
        assertEquals(100000000L, ((ClockSource) clk0).getClockFrequency());
        assertNotNull(back.getModule("clk_1"));
        // One connection, one border point and one assignment match exactly what system() put in.
        assertEquals(1, back.getConnections().size());
        IConnection c = back.getConnections().get(0);
        // the connection is bound to the real interfaces of the modules read
        assertSame(clk0, c.getStart().getModule());
        assertEquals("clk_1.clk_in", ElementUtils.getConnectionPointFullName(c.getEnd()));
        assertEquals(1, back.getBorderPointDescriptions().size());
        assertEquals("clk", back.getBorderPointDescriptions().get(0).getBorderName());
        assertEquals("[$system qsys_mm.maxAdditionalLatency=1]", back.getInterconnectAssignments().toString());

        // and writing it again gives the same text
        assertEquals(text, write(back));
    }

    @Test
    public void aDocumentOutsideTheSchemaIsReadWithAWarning() throws Exception {
        assertNotNull(SopcXml.getSchema());
        MessageLogger logger = MessageLogger.create();
        // <bogus/> is not allowed by the schema, yet reading still returns a system and logs
        // SOPC_VALIDATE_FAILURE.
        Ensemble e = ReadDocument.read("<system name=\"s\"><bogus/></system>", library(), logger);
        assertNotNull(e);
        assertTrue(logger.getMessages().toString(),
                logger.getMessages().toString().contains(DocumentMessages.SOPC_VALIDATE_FAILURE.toString()));
    }
}
