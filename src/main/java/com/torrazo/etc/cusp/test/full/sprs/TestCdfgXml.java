/*
 * Runs one CDFG serialisation check per base name. runTest extracts baseName.cpp, runs the CUSP
 * flow on it and converts the resulting CDFG into an XML DOM. It transforms that DOM with the
 * baseName.xsl resource and passes only if the golden document's root tree matches exactly once in
 * the output. Cases come from addTests, one per name, or from suite() using SINGLE_TEST.
 */
package com.torrazo.etc.cusp.test.full.sprs;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.w3c.dom.Document;

/** 
 * A test suite searching for CDGF XML generation SPRS
 *
 */
public class TestCdfgXml extends BaseTestCase 
{
  /**
   * Because string concatenation turns null into "null", suite() with this value builds a case
   * named TestCdfgXml_null whose resource names begin with "null".
   */
  public static final String SINGLE_TEST = null;
  
  public String baseName = null;
  
  // construct a test case
  public TestCdfgXml (String theBaseName) 
  {
    baseName = theBaseName;
    // Giving each case its own name keeps reports distinct; base name spr252023 yields
    // TestCdfgXml_spr252023.
    setName(TestCdfgXml.class.getSimpleName() + "_" + baseName);
  }
  
  public static Test suite() 
  {
    return new TestCdfgXml(SINGLE_TEST);
  }

  /**
   * Overriding runTest makes JUnit run this body directly, so the case name set above need not
   * match any method.
   */
  public void runTest() throws TestException 
  { 
    TSTART();

    if (runTestVerbose()) {
      base_enableLogging_for_CUSP();
    }
    CuspFlowState.prepareForRegtest();
    
    // extract and run through CUSP
    File tmpDir = base_tmpDir();
    File sourceFile = base_extract(baseName + ".cpp", tmpDir);
    CuspFlowInternalTest flow = new CuspFlowInternalTest();
    
    flow.runFlow(sourceFile, tmpDir, 1471);
    
    // construct the serialised version
    final Document dom = CdfgSerialiser.convertToXml(flow.getCdfg()); 

    // The serialised input and the transformed output are each dumped, so a failed match can be
    // compared by eye in verbose runs.
    base_verboseDumpDom(dom, null);
    
    // extract and run the XSL
    final StreamSource xslSource = new StreamSource(
      base_getResource(getClass(), baseName + ".xsl")
    ); 
    final Document result = base_runXsl(dom, xslSource);

    base_verboseDumpDom(result, null);

    // verify the result is what we expect
    final Document golden = base_getResourceDocument(getClass(), baseName + ".golden.xml");

    // Requiring a count of exactly 1 makes the test fail both when the golden tree is absent and
    // when it appears more than once.
    TassertTrue(
      1 == XmlMatch.countTrees(result, golden.getDocumentElement())
    );
    
    TPASS();
  }

  public static void addTests(TestSuite suite, List<String> files)
  {
    // Adds one case per name in list order; an empty list adds nothing.
    for (String file : files) {
      suite.addTest(new TestCdfgXml(file));
    }
  }
}
