/*
 * Regression test that extracts a C++ source into a fresh temp directory and runs the CUSP flow
 * with arithmetic simplification followed by constant and data-flow steps. It then serialises the
 * resulting CDFG to XML, reduces it with an XSL sheet, and checks the reduced document against a
 * golden tree. Flow state is prepared for regression before the flow object is built.
 */
package com.torrazo.etc.cusp.test.analysis.arithsimplification;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;

import org.w3c.dom.Document;

public class TestArithSimplification extends BaseTestCase {

    public void test_simplifcation() throws TestException {
        TSTART();

        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }

        // -------------------------------------------------------------------------------------------
        // Gather up all the input and output parts we need for this test

        CuspFlowState.prepareForRegtest();

        // Create a temp directory to work in.
        File tmpDir = base_tmpDir();

        File sourceFile = base_extract("arith_simplify.cpp", tmpDir);

        // -------------------------------------------------------------------------------------------
        // Run the tool
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        // These step names are all that runFlow is asked to run, so changing the list changes the
        // CDFG that the golden file is compared with.
        String[] analFlow_ = {
                "ArithmeticSimplification",
                "ConstEvaluator",
                "DataFlowAnalysis1",
                "ConstantPropagation1"
        };
        flow.runFlow(sourceFile, tmpDir, 1455, analFlow_);
        Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
        base_verboseDumpDom(dom, null);

        // -------------------------------------------------------------------------------------------
        // Pull out the interesting sections
        {
            Document xslSource = base_getResourceDocument(this.getClass(), "arith_simplify.xsl.xml");
            Document result = base_runXsl(dom, xslSource);
            base_verboseDumpDom(result, null);
            
            Document golden = base_getResourceDocument(this.getClass(), "arith_simplify.golden.xml");
            // The test passes only when countTrees finds the golden tree exactly once in the XSL
            // output; zero or several matches both fail.
            TassertTrue(1 == XmlMatch.countTrees(result, golden.getDocumentElement()));
        }
        
        TPASS();
    }
}
