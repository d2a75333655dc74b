/*
 * Regression test for attribute analysis that extracts a C source into a temp directory and runs
 * the CUSP flow with type application, thread finding and constant evaluation. It serialises the
 * CDFG to XML and checks three match trees against it. Unlike the XSL-based tests, no transform is
 * applied, so each resource is searched for directly in the full serialised DOM.
 */
package com.torrazo.etc.cusp.test.analysis.attrib;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;

import org.w3c.dom.Document;

public class TestAttributeScan extends BaseTestCase{

    public void test_attribute_scan() throws TestException {
        TSTART();

        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }

        // -------------------------------------------------------------------------------------------
        // Gather up all the input and output parts we need for this test

        CuspFlowState.prepareForRegtest();

        // Create a temp directory to work in.
        File tmpDir = base_tmpDir();

        File sourceFile = base_extract("attrib_source.c", tmpDir);

        // -------------------------------------------------------------------------------------------
        // Run the tool
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        // The three named steps are all the flow is asked to run, so the match trees below can
        // only rely on what these steps produce.
        flow.runFlow(
                sourceFile,
                tmpDir,
                1455,
                new String[] {
                        "ApplyTypesToCdfg",
                        "ThreadFinder",
                        "ConstEvaluator"
                }
        );
        Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
        base_verboseDumpDom(dom, null);

        // -------------------------------------------------------------------------------------------
        // Check the attribute analysis of the inner for loop, the outer while loop and the whole source.
        {
            Document matchTree3 = base_getResourceDocument(this.getClass(), "attrib_source.inner_for.xml");
            // Each check requires exactly one partial match of the resource's root element
            // anywhere in the full DOM; a section matched twice or not at all fails the test.
            TassertTrue(1 == XmlMatch.countPartialTrees(dom, matchTree3.getDocumentElement()));

            Document matchTree2 = base_getResourceDocument(this.getClass(), "attrib_source.outer_while.xml");
            TassertTrue(1 == XmlMatch.countPartialTrees(dom, matchTree2.getDocumentElement()));

            // The whole-source check runs last, after the inner for loop and outer while loop
            // checks.
            Document matchTree1 = base_getResourceDocument(this.getClass(), "attrib_source.anal.xml");
            TassertTrue(1 == XmlMatch.countPartialTrees(dom, matchTree1.getDocumentElement()));

        }
        TPASS();
    }
}
