/*
 * Writes the report from EnsembleReportTest.system into a temporary folder, runs SbDatasheet's
 * runTheTool on it as on a command line, and inspects the HTML it writes or the exit code it
 * returns. TemporaryFolder gives each test a fresh folder and removes it afterwards.
 */
package com.torrazo.sopcreport.datasheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrazo.sopcreport.EnsembleReportTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbDatasheetTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void reportFileBecomesHtmlDatasheet() throws Exception {
        File report = new File(dir.getRoot(), "soc.xml");
        assertTrue(EnsembleReportTest.system().write(report.getPath()));
        File sheet = new File(dir.getRoot(), "soc.html");

        // Arguments come as flag and value pairs, and a return of 0 means the datasheet was
        // written.
        int code = new SbDatasheet().runTheTool("-source", report.getPath(), "-output", sheet.getPath());

        assertEquals(0, code);
        String html = new String(Files.readAllBytes(sheet.toPath()), "UTF-8");
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(html, html.contains("<title>datasheet for soc</title>"));
        // The memory map shows the memory's slave at its base address under the processor's master.
        assertTrue(html, html.contains("<td class=\"addr\"><span style=\"color:#989898\">0x</span>00001000</td>"));
        // Each module gets a named anchor made of module_ plus its name.
        assertTrue(html, html.contains("<a name=\"module_ram\"> </a>"));
        // The angle brackets and the ampersand of the initFile value come out as entities, while
        // the double quotes stay as they are.
        assertTrue(html, html.contains("<td class=\"parametervalue\">a&lt;b&gt;&amp;\"c\"</td>"));
        // Software assignments are listed without their embeddedsw.CMacro. prefix.
        assertTrue(html, html.contains("<td class=\"parametername\">SIZE</td>"));
    }

    @Test
    public void overviewNamesASystemWithoutClockSource() throws Exception {
        File report = new File(dir.getRoot(), "soc.xml");
        EnsembleReportTest.system().write(report.getPath());
        File sheet = new File(dir.getRoot(), "soc.html");
        assertEquals(0, new SbDatasheet().runTheTool("-source", report.getPath(), "-output", sheet.getPath()));
        String html = new String(Files.readAllBytes(sheet.toPath()), "UTF-8");
        // The overview's first table row starts with an empty cell and then the system name in a
        // cell spanning two rows.
        assertTrue(html, html.contains("<table class=\"connectionboxes\"><tr><td /><td class=\"main\" rowspan=\"2\">soc</td>"));
    }

    @Test
    public void missingSourceAndUnwritableOutputGiveTheirExitCodes() throws Exception {
        File report = new File(dir.getRoot(), "soc.xml");
        EnsembleReportTest.system().write(report.getPath());
        // Without -output, a source path that does not exist gives exit code 10. A valid source
        // with an output in a directory that does not exist gives 11.
        assertEquals(10, new SbDatasheet().runTheTool("-source", new File(dir.getRoot(), "none.xml").getPath()));
        assertEquals(11, new SbDatasheet().runTheTool("-source", report.getPath(), "-output",
                new File(dir.getRoot(), "no/such/dir/x.html").getPath()));
    }
}
