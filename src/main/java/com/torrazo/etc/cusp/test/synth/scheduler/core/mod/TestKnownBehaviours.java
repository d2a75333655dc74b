/*
 * Checks the modulo scheduler against fixed C behaviours stored as resources. test_one and
 * test_two set the three resource-name fields and then call common(). common() runs the internal
 * CUSP flow with modulo scheduling and op equivalence checking, then serialises the resulting CDFG
 * to XML. It filters that XML through an XSL sheet and requires the golden tree to appear exactly
 * once. test_three instead sends knownBehaviour3.c through the full flow and a ModelSim run, but
 * only on Win32 hosts.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core.mod;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;
import com.torrazo.etc.cusp.test.synth.BaseTestCaseSynth;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class TestKnownBehaviours extends BaseTestCaseSynth
{

    /**
     * Name of the source resource that common() extracts; it must be assigned before common()
     * runs.
     */
    private String _filename;

    /**
     * XSL resource applied to the serialised CDFG to pick out the part compared with the golden
     * file.
     */
    private String _equivalency_check_xsl;

    /**
     * Golden XML resource; its document element must match exactly once in the XSL output.
     */
    private String _equivalence_check_golden_xml;


    public void test_one() throws TestException
        {

            _filename = "knownBehaviour1.c";

            _equivalency_check_xsl = "knownBehaviour1.xsl";

            _equivalence_check_golden_xml = "knownBehaviour1.golden.xml";

            // common() reads the three fields set just above, which is why they are assigned
            // first.
            common();

        }


    public void test_two() throws TestException
        {

            _filename = "knownBehaviour2.c";

            _equivalency_check_xsl = "knownBehaviour2.xsl";

            _equivalence_check_golden_xml = "knownBehaviour2.golden.xml";

            common();

        }


    public void test_three() throws TestException
        {

            _filename = "knownBehaviour3.c";

            // The directory name joins the class name and the source file, e.g.
            // "...TestKnownBehaviours.knownBehaviour3.c", so this case's files stay apart from the
            // others.
            File workingDir = base_tmpDir(this.getClass().getName() + "."
                    + _filename);

            File source;
            source = base_extract(_filename, workingDir);

            _flowThroughModelsim(source, workingDir);

        }


    private void common() throws TestException
        {
            TSTART();

            CuspFlowState.prepareForRegtest();

            Map<String, String> extraProperties =
                new HashMap<String, String>();

            extraProperties
                .put("com.torrazo.etc.cusp.synth.SynthFlow.doOpEquivalenceChecking",
                    "yes");

            extraProperties
                .put(
                    "com.torrazo.etc.cusp.synth.SynthFlow.doModuloScheduling",
                    "yes");

            extraProperties
                .put("com.torrazo.etc.cusp.analysis.AnalFlow.moduloPrepare", "yes");

            // Loop reordering is off here, unlike both ModelSim paths, which set it to "yes". The
            // golden comparison therefore reflects a flow run without reordering.
            extraProperties.put("com.torrazo.etc.cusp.analysis.AnalFlow.loopReorder", "no");

            File tmpDir;
            tmpDir = base_tmpDir();

            File sourceFile = base_extract(_filename, tmpDir);

            // CUSP logging is enabled only for verbose runs and must be switched on before the
            // flow starts to capture it.
            if (runTestVerbose())
                {
                    base_enableLogging_for_CUSP();
                }

            CuspFlowInternalTest flow = new CuspFlowInternalTest();

            flow.runFlow(sourceFile, tmpDir, 1471, extraProperties);

            // The CDFG is read only after runFlow returns, so it reflects the completed flow.
            Document dom =
                CdfgSerialiser.convertToXml(flow.getCdfg());

            base_verboseDumpDom(dom, null);

            Document xslSource =
                base_getResourceDocument(this.getClass(),
                    _equivalency_check_xsl);

            Document result = base_runXsl(dom, xslSource);

            base_verboseDumpDom(result, null);

            Document golden =
                base_getResourceDocument(this.getClass(),
                    _equivalence_check_golden_xml);

            // Exactly one match is required: a missing golden structure fails, and so does one
            // that appears more than once.
            TassertTrue(1 == 
                XmlMatch.countTrees(result, golden.getDocumentElement()));

            TPASS();
        }


    private void _flowThroughModelsim(File source, File workingDir)
            throws TestException
        {

            TSTART();

            // On hosts other than Win32, the flow and simulation are skipped entirely and the test
            // still reaches TPASS.
            if (CuspEnvironment.isWin32())
                {
                    CuspFlowState.prepareForRegtest();

                    Map<String, String> extraProperties =
                        new HashMap<String, String>();

                    extraProperties
                        .put(
                            "com.torrazo.etc.cusp.synth.SynthFlow.doOpEquivalenceChecking",
                            "yes");

                    extraProperties
                        .put(
                            "com.torrazo.etc.cusp.synth.SynthFlow.doModuloScheduling",
                            "yes");

                    extraProperties
                        .put("com.torrazo.etc.cusp.analysis.AnalFlow.moduloPrepare", "yes");

                    extraProperties.put("com.torrazo.etc.cusp.analysis.AnalFlow.loopReorder",
                        "yes");

                    if (runTestVerbose())
                        {
                            base_enableLogging_for_CUSP();
                        }

                    CuspFlowInternalTest flow = new CuspFlowInternalTest();

                    flow.runFlow(source, workingDir, null, extraProperties);

                    File ttaDir;
                    ttaDir = base_findTtaDir(workingDir);

                    // The simulated design must finish with return code 0.
                    base_testMSimRun(ttaDir, 0);

                }

            TPASS();
        }
}
