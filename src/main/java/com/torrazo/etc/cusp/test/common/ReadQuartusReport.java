/*
 * Parses an XML synthesis report, pulls out maximum-frequency figures and the resource counts of
 * one named entity, and records them through the instrumentation logger. The public
 * instrumentReportFile creates a Hashtable and lets readReportFile fill it from the file under
 * dumpDir. It then requires at least one fMax key plus leCount or almCount before writing every
 * entry to RESOURCE_LOG. The instrumentation's streams come from ReportSynthLink, which writes
 * only report-category files named under "dump" into dumpDir and sends everything else to
 * SinkOutputStream. The static table-name map is read-only state used both while parsing and when
 * checking the result.
 */
package com.torrazo.etc.cusp.test.common;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.etc.cusp.app.OutputStreamFactory;
import com.torrazo.etc.cusp.common.logging.CuspInstrumentation;
import com.torrazo.etc.tta.DeviceFamily;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ReadQuartusReport {
    /**
     * Log name handed to the instrumentation's enable call, so the collected key/value pairs go to
     * this stream.
     */
    public static final String RESOURCE_LOG = "inst_resource_usage_quartus.log";
    /**
     * Built once at class load and only read afterwards. Its keys are tcl_table names and its
     * values are the report keys stored for them.
     */
    private static final Map<String, String> fMaxTableNameToReportKey = getFMaxTableNameToReportKey();

    /**
     * Keys must match a tcl_table "name" attribute exactly, e.g. "Slow 900mV 85C Model Fmax
     * Summary" is stored as fMax85slow900.
     */
    private static Map<String, String> getFMaxTableNameToReportKey() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("Fmax Summary", "fMax");
        map.put("Slow 1200mV 0C Model Fmax Summary", "fMax0slow1200");
        map.put("Slow 1200mV 85C Model Fmax Summary", "fMax85slow1200");
        map.put("Slow 1100mV 0C Model Fmax Summary", "fMax0slow1100");
        map.put("Slow 1100mV 85C Model Fmax Summary", "fMax85slow1100");
        map.put("Slow 900mV 0C Model Fmax Summary", "fMax0slow900");
        map.put("Slow 900mV 85C Model Fmax Summary", "fMax85slow900");
        return map;
    }

    /**
     * The returned map holds only the entries found in the report, and a TestException is thrown
     * if the required ones are missing.
     */
    public static Map<String, String> instrumentReportFile(CuspInstrumentation _inst, File dumpDir, String inputName, DeviceFamily reportDeviceFamily, String outputName) throws TestException {
        Hashtable<String, String> reportData = new Hashtable<String, String>();
        instrumentReportFile(_inst, dumpDir, inputName, reportDeviceFamily, outputName, reportData);
        return reportData;
    }

    /**
     * The report is always parsed first, so a parse or open failure surfaces as that TestException
     * before the completeness check runs.
     */
    private static void instrumentReportFile(CuspInstrumentation _inst, File dumpDir, String inputName, DeviceFamily reportDeviceFamily, String outputName, Map<String, String> reportData) throws TestException {
        ReadQuartusReport.readReportFile(new File(dumpDir, inputName), reportDeviceFamily, outputName, reportData);

        // Any fMax key counts, whether the plain "fMax" from a tan_slack_table or one of the
        // per-model keys from a tcl_table.
        boolean hasFMax = false;
        for (String fMaxReportKey : fMaxTableNameToReportKey.values()) {
            if (reportData.containsKey(fMaxReportKey)) {
                hasFMax = true;
                break;
            }
        }
        // Both a frequency and a logic count are needed. Families whose branch stores almCount
        // instead of leCount satisfy the second half through almCount.
        if (hasFMax && (reportData.containsKey("leCount") || reportData.containsKey("almCount"))) {
            // ReportSynthLink keeps only report-category outputs named under "dump", so files from
            // the instrumentation land directly in dumpDir.
            OutputStreamFactory osf = new OutputStreamFactory(new ReadQuartusReport.ReportSynthLink(dumpDir));
            // The puts below are made between enable and finish, so this order has to stay.
            _inst.enable(osf, RESOURCE_LOG);
            for (String key : reportData.keySet())
                _inst.put(key, reportData.get(key));
            _inst.finish();
        } else {
            // Also thrown when the entity name matched no row or the device family has no branch,
            // because then neither count is stored.
            throw new TestException("Failed to extract leCount and/or fMax, possible Quartus failure: " + inputName);
        }
    }

    //
    // Simulation path names not fully qualified
    // E.g. syn_flex_gen0_file_reader_0_fifo:test1|syn_flex_avalon_edge_detector
    // strip (.*)
    private static String clean(String stringToClean) {
        // The greedy pattern removes everything from the first "(" to the last ")", so "37 (37)"
        // becomes "37" and "syn_x:test1|edge (det)" becomes "syn_x:test1|edge".
        return stringToClean.replaceAll("\\(.*\\)", "").trim();
    }

    /**
     * Writes into reportData and never clears it, so keys from earlier panels stay unless a later
     * match overwrites them. resourceName is matched case-insensitively as a substring of each
     * row's first cell.
     */
    private static void readReportFile(File reportFile, DeviceFamily reportDeviceFamily, String resourceName, Map<String, String> reportData) throws TestException {
        FileReader reportReader = null;
        try {
            reportReader = new FileReader(reportFile);
            // The two features below are set before the builder is created, so they apply to the
            // parse.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder d = null;
            Document doc;
            try {
                // Do not resolve external entities from the report file
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                d = dbf.newDocumentBuilder();
                doc = null;
            } catch (ParserConfigurationException e) {
                throw new TestException("Failed to create doc builder: " + e);
            }

            // d is non-null here because a failure to create it has already thrown.
            try {
                doc = d.parse(new InputSource(reportReader));
            } catch (SAXException e) {
                throw new TestException("Failed to load report file due to error: " + e);
            } catch (IOException e) {
                throw new TestException("Failed to load report file due to error: " + e);
            }
            // The root must be named report, compared ignoring case, e.g. <REPORT> is accepted,
            // and any other root aborts with TestException.
            Element report = doc.getDocumentElement();
            String topLevelTag = report.getTagName();
            if (!topLevelTag.equalsIgnoreCase("report")) {
                throw new TestException("Report file top level tag is not report: " + topLevelTag);
            }
            // Need this to work out the 'Entity' that the statistics
            // correspond to.
            NodeList panels = report.getElementsByTagName("panels");
            // getElementsByTagName searches all descendants, so nested panels elements are also
            // visited, each in document order.
            for (int i = 0; i < panels.getLength(); i++) {
                Element panelElement = (Element) panels.item(i);

                // A non-numeric analysis_type attribute, including a missing one read as "", makes
                // parseInt throw NumberFormatException, which is not turned into TestException.
                NodeList tanSlackTables = panelElement.getElementsByTagName("tan_slack_table");
                for (int j = 0; j < tanSlackTables.getLength(); j++) {
                    Element tanSlackTableElement = (Element) tanSlackTables.item(j);
                    String analysisType = tanSlackTableElement.getAttribute("analysis_type");
                    if (Integer.parseInt(analysisType) == 6) {
                        NodeList rowNodes = tanSlackTableElement.getElementsByTagName("row");
                        // Row index 1, the second row, holds the worst path, so a table with fewer
                        // than two rows is skipped.
                        if (rowNodes.getLength() > 1) {
                            Element rowElement = (Element) rowNodes.item(1);
                            NodeList worstPathNodes = rowElement.getChildNodes();
                            // Text and whitespace nodes between cells are not counted, so the
                            // check below fires on the second element child of the row.
                            int elementCount = 0;
                            for (int k = 0; k < worstPathNodes.getLength(); k++) {
                                Node worstPathNode = worstPathNodes.item(k);
                                if (worstPathNode.getNodeType() == Node.ELEMENT_NODE) {
                                    elementCount += 1;
                                }
                                if (elementCount == 2) {
                                    Element fmaxElement = (Element) worstPathNode;
                                    String tagName = fmaxElement.getTagName();
                                    if (tagName.equals("string_cell")) {
                                        // Takes the first run of digits, e.g. "123.45 MHz" stores
                                        // "123".
                                        Pattern regex = Pattern.compile("\\d+");
                                        Matcher matcher = regex.matcher(fmaxElement.getTextContent());
                                        if (matcher.find()) {
                                            reportData.put("fMax", matcher.group());
                                        }
                                        break;
                                    } else if (tagName.equals("delay_cell")) {
                                        NodeList delayItems = fmaxElement.getElementsByTagName("delay");
                                        if (delayItems.getLength() > 0) {
                                            Element delayElement = (Element) delayItems.item(0);
                                            // Convert the period into a frequency
                                            int period = Integer.parseInt(delayElement.getTextContent());
                                            // The delay is read as a period and inverted, e.g.
                                            // 4000 gives 1000000 / 4000 = 250. A zero period
                                            // stores 0 instead of dividing by zero.
                                            reportData.put("fMax", Integer.toString((period != 0) ? 1000000 / period : 0));
                                        }
                                    }
                                    break; // Only the second cell is needed
                                }
                            }
                        }
                    }
                }
                // tcl_table figures are read only when no plain fMax has been found by this point,
                // including in earlier panels.
                if (reportData.get("fMax") == null) {
                    NodeList tclTables = panelElement.getElementsByTagName("tcl_table");
                    for (int j = 0; j < tclTables.getLength(); j++) {
                        Element tclTableElement = (Element) tclTables.item(j);
                        String tableName = tclTableElement.getAttribute("name");
                        // Tables whose name is not in the map give null and are ignored.
                        String reportKey = fMaxTableNameToReportKey.get(tableName);
                        if (reportKey != null) { // Optional table, not our
                                                 // main worst case table
                            NodeList rowNodes = tclTableElement.getElementsByTagName("row");
                            if (rowNodes.getLength() > 1) {
                                Element rowElement = (Element) rowNodes.item(1);
                                NodeList fmaxNodes = rowElement.getElementsByTagName("string_cell");
                                // The first string_cell of the second row is stored as is, without
                                // the digit extraction used for tan_slack_table.
                                Element fmaxElement = (Element) fmaxNodes.item(0);
                                reportData.put(reportKey, fmaxElement.getTextContent());
                            }
                        }
                    }
                }

                // Resource counts come from the first table named "Fitter Resource Utilization by
                // Entity" in each panel, and the break at the end of the name check stops the scan
                // of further tables.
                NodeList tables = panelElement.getElementsByTagName("table");
                for (int j = 0; j < tables.getLength(); j++) {
                    Element tableElement = (Element) tables.item(j);
                    String name = tableElement.getAttribute("name");
                    if (name.equals("Fitter Resource Utilization by Entity")) {
                        NodeList rowNodes = tableElement.getElementsByTagName("row");
                        for (int rowNumber = 0; rowNumber < rowNodes.getLength(); rowNumber++) {
                            Element rowElement = (Element) rowNodes.item(rowNumber);
                            NodeList stringItems = rowElement.getElementsByTagName("string_cell");
                            // The first row whose first cell contains resourceName is used, e.g.
                            // "dist_ram" matches the path in the sample row below. The family
                            // branches all end with break, so later matching rows are ignored.
                            if (stringItems.item(0).getTextContent().toLowerCase().contains(resourceName.toLowerCase())) {
                                /*
                                 * Example report line for HCII - row number 1
                                 * raw - row number 0 generic model clutter
                                 * <row>
                                 * <string_cell>|tb_parameterize|parameterize1:dut|psw_resource:test0|inner:insts1|dist_ram_stratix:rams|dist_ram_stratix:gen0:rams_gen|dist_ram:rams</string_cell>
                                 * <string_cell>37 (37)</string_cell>
                                 * <string_cell>0 (0)</string_cell>
                                 * <string_cell>0 (0)</string_cell>
                                 * <string_cell>0</string_cell>
                                 * <string_cell>2048 (2048)</string_cell>
                                 * <string_cell>0 (0)</string_cell>
                                 * <string_cell>0 (0)</string_cell>
                                 * <string_cell>0 (0)</string_cell>
                                 * <string_cell>0.00</string_cell>
                                 * <string_cell>1.00</string_cell>
                                 * </row>
                                 */
                                if (reportDeviceFamily == DeviceFamily.HARDCOPYII) {
                                    // Needs at least 8 cells because item 7 is read. A shorter row
                                    // stores nothing, but the break still ends the row search.
                                    if (stringItems.getLength() > 7) {
                                        reportData.put("simPath", clean(stringItems.item(0).getTextContent()));
                                        reportData.put("leCount", clean(stringItems.item(1).getTextContent()));
                                        // comb+dedicated
                                        // item 2 is dedicated regs
                                        // item 3 is registers
                                        reportData.put("memoryBits", clean(stringItems.item(4).getTextContent()));
                                        reportData.put("m4k", clean(stringItems.item(5).getTextContent()));
                                        reportData.put("mram", clean(stringItems.item(6).getTextContent()));
                                        reportData.put("dspElements", clean(stringItems.item(7).getTextContent()));
                                    }
                                    break;
                                } else if (reportDeviceFamily == DeviceFamily.STRATIX) {
                                    if (stringItems.getLength() > 7) {
                                        reportData.put("simPath", clean(stringItems.item(0).getTextContent()));
                                        reportData.put("leCount", clean(stringItems.item(1).getTextContent()));
                                        // comb+dedicated
                                        // item 2 is dedicated regs
                                        reportData.put("memoryBits", clean(stringItems.item(3).getTextContent()));
                                        reportData.put("m512", clean(stringItems.item(4).getTextContent()));
                                        reportData.put("m4k", clean(stringItems.item(5).getTextContent()));
                                        reportData.put("mram", clean(stringItems.item(6).getTextContent()));
                                        reportData.put("dspElements", clean(stringItems.item(7).getTextContent()));
                                    }
                                    break;
                                } else if (reportDeviceFamily == DeviceFamily.STRATIXII) {
                                    // Column layout differs here: almCount is item 2 and no
                                    // leCount is stored, so the completeness check relies on
                                    // almCount.
                                    if (stringItems.getLength() > 9) {
                                        reportData.put("simPath", clean(stringItems.item(0).getTextContent()));
                                        // comb only
                                        // item 1 is comb + register
                                        reportData.put("almCount", clean(stringItems.item(2).getTextContent()));
                                        // item 3 is registers
                                        reportData.put("memoryBits", clean(stringItems.item(5).getTextContent()));
                                        reportData.put("m512", clean(stringItems.item(6).getTextContent()));
                                        reportData.put("m4k", clean(stringItems.item(7).getTextContent()));
                                        reportData.put("mram", clean(stringItems.item(8).getTextContent()));
                                        reportData.put("dspElements", clean(stringItems.item(9).getTextContent()));
                                    }
                                    break;
                                } else if (reportDeviceFamily == DeviceFamily.STRATIXIII || reportDeviceFamily == DeviceFamily.STRATIXIV) {
                                    // At least 11 cells are needed for item 10, and almCount is
                                    // taken from item 4.
                                    if (stringItems.getLength() > 10) {
                                        reportData.put("simPath", clean(stringItems.item(0).getTextContent()));

                                        // comb only
                                        reportData.put("almCount", clean(stringItems.item(4).getTextContent()));
                                        reportData.put("memoryBits", clean(stringItems.item(7).getTextContent()));
                                        reportData.put("m9k", clean(stringItems.item(8).getTextContent()));
                                        reportData.put("mram", clean(stringItems.item(9).getTextContent()));
                                        reportData.put("dspElements", clean(stringItems.item(10).getTextContent()));
                                    }
                                    break;
                                } else if (reportDeviceFamily == DeviceFamily.CYCLONEII) {
                                    if (stringItems.getLength() > 6) {
                                        reportData.put("simPath", clean(stringItems.item(0).getTextContent()));
                                        reportData.put("leCount", clean(stringItems.item(1).getTextContent()));
                                        // comb+dedicated
                                        // item 2 is dedicated regs
                                        // item 3 is registers
                                        reportData.put("memoryBits", clean(stringItems.item(4).getTextContent()));
                                        reportData.put("m4k", clean(stringItems.item(5).getTextContent()));
                                        reportData.put("dspElements", clean(stringItems.item(6).getTextContent()));
                                    }
                                    break;
                                } else if (reportDeviceFamily == DeviceFamily.CYCLONEIII) {
                                    if (stringItems.getLength() > 6) {
                                        reportData.put("simPath", clean(stringItems.item(0).getTextContent()));
                                        reportData.put("leCount", clean(stringItems.item(1).getTextContent()));
                                        // comb+dedicated
                                        // item 2 is dedicated regs
                                        // item 3 is registers
                                        reportData.put("memoryBits", clean(stringItems.item(4).getTextContent()));
                                        reportData.put("m9k", clean(stringItems.item(5).getTextContent()));
                                        reportData.put("dspElements", clean(stringItems.item(6).getTextContent()));
                                    }
                                    break;
                                }
                                // Reached for a family with no branch, so a matching row ends the
                                // search with nothing stored.
                                break;
                            }

                        }
                        // Only the first resource table with this name is examined in each panel.
                        break;
                    }
                }
            }

        } catch (FileNotFoundException e) {
            throw new TestException("Failed to open report file: " + e);
        } finally {
            // Close errors are ignored so that any exception already thrown from the try block is
            // the one reported.
            if (reportReader != null) {
                try {
                    reportReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Generate callbacks that write report files below "dump" into the dump
     * directory and discard every other output.
     */
    public static class ReportSynthLink implements IGenerateCallbacks {
        /**
         * Destination directory for report files whose names start with "dump" plus the separator.
         */
        private File dumpDir;

        public ReportSynthLink(File dumpDir) {
            this.dumpDir = dumpDir;
        }

        /**
         * A name such as "dump/x.log", with the platform separator, becomes x.log inside dumpDir.
         * A name that is not report-category or lacks that prefix gets a stream that discards its
         * bytes.
         */
        @Override
        public OutputStream getOutputStream(String leafName, FileType type, FileCategory category) throws IOException {
            if (category != FileCategory.REPORT) {
                return new SinkOutputStream();
            }
            if (!leafName.startsWith("dump" + File.separator)) {
                return new SinkOutputStream();
            }
            // Drops "dump" and the one separator character after it.
            leafName = leafName.substring("dump".length() + 1);
            return new FileOutputStream(new File(dumpDir, leafName));
        }

        /**
         * Returns null for every module and language, and the two register methods below are
         * empty.
         */
        @Override
        public IInstantiationInfo triggerChildInstantiation(IModule module, FileType language) {
            return null;
        }

        public void registerFiles(Collection<File> name) {
        }

        public void registerName(String hdlName, String instName, File file, int line) {
        }
    }

    /**
     * Discards all bytes written through either write method, so rejected outputs produce no file.
     */
    private final static class SinkOutputStream extends OutputStream {
        // Do nothing so no file created
        @Override
        public void write(byte[] b, int off, int len) {
        }

        @Override
        public void write(int b) {
        }
    }
}
