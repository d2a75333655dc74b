/*
 * Runs one named C++ source through the CUSP flow with a given analysis pass list and checks the
 * resulting CDFG against a golden file. The constructor fixes the source name and pass list, and
 * runTest sends execution straight to test_constEval. The CDFG is serialised to XML and reduced by
 * the constEval2 stylesheet. The test then asserts that XmlMatch.countTrees returns exactly 1 for
 * that result against the golden root element.
 */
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

public class TestConstEval2 extends BaseTestCase {
  private String _name;

  String[] _analPasses = null;

  public TestConstEval2(String name, String[] analPasses) {
    super();
    _name = name;
    _analPasses = analPasses;
    // This is only the name JUnit reports, e.g. "test_constEval_constEvalXM03"; runTest is
    // overridden, so the name does not pick the method.
    super.setName("test_constEval_" + _name);
  }

  public void test_constEval() throws TestException {
    TSTART();

    // The flow state is set to regression-test mode before any flow object is built.
    CuspFlowState.prepareForRegtest();

    if (runTestVerbose()) {
      // TODO enable desired CUSP components verbose logging
      base_enableLogging_for_CUSP(this.getName());
    }

    File tmpDir = base_tmpDir();

    // The source and the golden file are both derived from _name, so constEvalXM01 reads
    // constEvalXM01.cpp and constEvalXM01.golden.xml.
    File sourceFile = base_extract(_name + ".cpp", tmpDir);

    CuspFlowInternalTest flow = new CuspFlowInternalTest();

    // _analPasses is forwarded as given; AllConstEvalTestSuite constructs these cases with null.
    flow.runFlow(sourceFile, tmpDir, 1455, _analPasses);
    Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());

    base_verboseDumpDom(dom, null);

    // Create an XSLT object using the stylesheet
    StreamSource xslSource = new StreamSource(base_getResource(this.getClass(),
        "constEval2.xsl.xml"));
    Document result = base_runXsl(dom, xslSource);

    base_verboseDumpDom(result, null);

    // and the result of the stylesheet shall be
    // compared with the *.golden.xml file.
    Document golden = base_getResourceDocument(this.getClass(), _name
        + ".golden.xml");

    TassertTrue(1 == XmlMatch.countTrees(result, golden.getDocumentElement()));
    TPASS();

  }

  /**
   * Overridden so JUnit calls test_constEval directly instead of looking up a method by the name
   * set in the constructor.
   */
  protected void runTest() throws Throwable {
    test_constEval();
  }

}
