/*
 * Builds a two-clock system, turns it into an EnsembleReport and checks its modules, connection,
 * parameter values and its round trip through XML. The second test writes the report to an XML
 * file in a temporary folder and runs the SbDatasheet tool on it to make an HTML page that must
 * name both clocks.
 */
package com.torrazo.sopcreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcreport.datasheet.SbDatasheet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A report built from a real system survives XML and makes a datasheet. */
public class EnsembleReportBuilderTest {

    /**
     * Gives each test a fresh folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A system of two clock sources, the first driving the second. */
    public static Ensemble twoClocks() {
        // The names clk_0 and clk_1 are the ones the report lookups below use; the single
        // connection runs from clk_0's "clk" point to clk_1's "clk_in" point.
        Ensemble e = Ensemble.createQsys();
        e.setName("top");
        ClockSource a = ClockSource.create();
        a.setName("clk_0");
        ClockSource b = ClockSource.create();
        b.setName("clk_1");
        e.addElement(a);
        e.addElement(b);
        EnsembleUtils.connect(e, ClockConnection.class, "clk_0.clk", "clk_1.clk_in");
        return e;
    }

    @Test
    public void reportOfASystemRoundTripsThroughXml() {
        // One module report per element and one connection report per connection.
        EnsembleReport r = EnsembleReportBuilder.create(twoClocks());
        assertEquals(2, r.modules.size());
        assertEquals(1, r.connections.size());
        ModuleReport m = r.findModule("clk_1");
        assertNotNull(m);
        // A module at the top level has its own name as its path.
        assertEquals("clk_1", m.path);
        assertNotNull(m.findConnectionPoint("clk_in"));
        // every element report carries deviceFamily and generateLegacySim
        assertNotNull(r.findParameterValue("clk_1", "deviceFamily"));
        // Parameter values come back as text, so the boolean reads "false".
        assertEquals("false", r.findParameterValue("clk_1", "generateLegacySim"));

        // Reading the XML back must give the same modules and connection ends; the last check
        // compares the two XML texts, so every field written survives the round trip.
        EnsembleReport back = EnsembleReport.fromXml(r.toXml());
        assertNotNull(back);
        assertEquals(2, back.modules.size());
        ConnectionReport c = back.connections.get(0);
        assertEquals("clk_0", c.startModule);
        assertEquals("clk", c.startConnectionPoint);
        assertEquals("clk_1", c.endModule);
        assertEquals("clk_in", c.endConnectionPoint);
        assertEquals(r.toXml(), back.toXml());
    }

    @Test
    public void datasheetOfABuiltReport() throws Exception {
        // The XML file is created now, while the HTML file is only a path that the tool writes.
        File xml = tmp.newFile("top.xml");
        File html = new File(tmp.getRoot(), "top.html");
        // write returns true when the report was written.
        assertTrue(EnsembleReportBuilder.create(twoClocks()).write(xml.getPath()));
        // The tool takes its input and output as "-source" and "-output" options and returns 0 on
        // success.
        int rc = new SbDatasheet().runTheTool("-source", xml.getPath(), "-output", html.getPath());
        assertEquals(0, rc);
        // The page is read as UTF-8 and passed as the assertion text, so a failure shows what was
        // written.
        String page = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("clk_0"));
        assertTrue(page, page.contains("clk_1"));
    }
}
