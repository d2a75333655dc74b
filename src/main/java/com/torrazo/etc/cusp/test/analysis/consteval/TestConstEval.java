package com.torrazo.etc.cusp.test.analysis.consteval;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;

import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class TestConstEval extends BaseTestCase {

  /**
   * Runs three named passes on constEval.c and checks the resulting CDFG against a golden tree.
   */
  public void test_VariantNumber() throws TestException {
    TSTART();

    if (runTestVerbose()) {
      // TODO enable desired CUSP components verbose logging
      base_enableLogging_for_CUSP();
    }

    // Prepare the flow state for regression test mode
    CuspFlowState.prepareForRegtest();

    File tmpDir = base_tmpDir();

    File sourceFile = base_extract("constEval.c", tmpDir);

    CuspFlowInternalTest flow = new CuspFlowInternalTest();

    // Run a custom set of analysis passes.
    String[] analFlow = new String[] { "ConstEvaluator", "DataFlowAnalysis1",
        "ConstantPropagation1" };
    flow.runFlow(sourceFile, tmpDir, 1455, analFlow);
    // The CDFG is serialised so the stylesheet can reduce it to what the golden file covers.
    Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());

    base_verboseDumpDom(dom, null);

    // Create an XSLT object using the stylesheet
    StreamSource xslSource = new StreamSource(base_getResource(this.getClass(),
        "constEval.xsl.xml"));
    Document result = base_runXsl(dom, xslSource);
    base_verboseDumpDom(result, null);

    // and the result of the stylesheet shall be
    // compared with the *.golden.xml file.
    Document golden = base_getResourceDocument(this.getClass(),
        "constEval.golden.xml");

    // Passes only when the golden tree occurs in the stylesheet output exactly once.
    TassertTrue(1 == XmlMatch.countTrees(result, golden.getDocumentElement()));

    TPASS();
  }

}
