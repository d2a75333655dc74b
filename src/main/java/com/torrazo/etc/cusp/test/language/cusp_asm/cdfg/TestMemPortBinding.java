/*
 * Compiles the extracted memPortBinding.c through the flow and serialises the resulting CDFG to
 * XML. An XSL stylesheet reduces that XML to the memory-port data, which is then compared with a
 * golden XML resource. Verbose runs dump both the full and the reduced DOM.
 */
package com.torrazo.etc.cusp.test.language.cusp_asm.cdfg;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;

import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class TestMemPortBinding extends BaseTestCase
{
  
  public void
  testMemPortBinding()
  throws TestException
  {
    TSTART();
    
    if(runTestVerbose()) {
      base_enableLogging_for_CUSP();
    }

    //
    // Build model in mem
    //
    CuspFlowState.prepareForRegtest();
    File tmpDir = base_tmpDir();
    File sourceFile = base_extract("memPortBinding.c", tmpDir);
    CuspFlowInternalTest flow = new CuspFlowInternalTest();
    // getCdfg() is read from the flow only after runFlow has returned.
    flow.runFlow(sourceFile, tmpDir, 423, new String[0]);
    Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
    base_verboseDumpDom(dom, null);

    //
    // Reduce model to data required for test
    //
    StreamSource stylesheetSource = new StreamSource(base_getResource(this.getClass(), "memPortBinding.xsl.xml"));
    Document memPortCheck = base_runXsl(dom, stylesheetSource);
    base_verboseDumpDom(memPortCheck, null);
    
    //
    // Check for expected model
    //
    Document goldenXml = base_getResourceDocument(this.getClass(), "memPortBinding.golden.xml");
    // Passes only when exactly one tree in the reduced document matches the golden root element,
    // so both zero and several matches fail.
    TassertTrue(1 == XmlMatch.countTrees(memPortCheck, goldenXml.getDocumentElement()));
    
    TPASS();
  }
}
