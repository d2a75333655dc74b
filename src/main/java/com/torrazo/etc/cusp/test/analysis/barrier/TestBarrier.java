/*
 * Regression test for barrier handling that extracts alt_barrier.c into a temp directory and runs
 * the CUSP flow with an empty list of analysis steps. It serialises the CDFG to XML, transforms it
 * with an XSL sheet, and requires the golden tree to appear exactly once in the result.
 */
package com.torrazo.etc.cusp.test.analysis.barrier;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;

import org.w3c.dom.Document;

public class TestBarrier extends BaseTestCase {

    public void test_barrier_synthesis() throws TestException {
        TSTART();

        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }

        // -------------------------------------------------------------------------------------------
        // Run the CDFG generator
        CuspFlowState.prepareForRegtest();

        // Create a temp directory to work in.
        File tmpDir = base_tmpDir();

        File sourceFile = base_extract("alt_barrier.c", tmpDir);

        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        // runFlow is given no named steps here, unlike the other analysis tests alongside it.
        String[] analFlow_ = {
        };
        flow.runFlow(sourceFile, tmpDir, 1455, analFlow_);
        Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
        base_verboseDumpDom(dom, null);

        // -------------------------------------------------------------------------------------------
        // Pull out the interesting sections and compare them with the golden result.
        {
            Document xslSource = base_getResourceDocument(this.getClass(), "alt_barrier.xsl");
            Document result = base_runXsl(dom, xslSource);
            base_verboseDumpDom(result, null);

            Document golden = base_getResourceDocument(this.getClass(), "alt_barrier.golden.xml");
            // Exactly one match is required; zero or repeated matches of the golden tree fail the
            // test.
            TassertTrue(1 == XmlMatch.countTrees(result, golden.getDocumentElement()));


        }

        TPASS();
    }

}
