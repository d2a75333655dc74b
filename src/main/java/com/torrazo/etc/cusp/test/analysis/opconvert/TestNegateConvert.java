/*
 * Checks the negate-conversion pass. negateConvert.c goes through six passes ending in value
 * numbering, the CDFG is serialised and filtered with negateConvert.xsl.xml, and the result must
 * contain the golden tree exactly once.
 */
package com.torrazo.etc.cusp.test.analysis.opconvert;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;

import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class TestNegateConvert extends BaseTestCase {
	
    public void testNegateConvert() throws TestException {
		TSTART();
        // The working directory is named after this class, while the active cases of the other
        // opconvert tests call base_tmpDir with no argument.
        File workingDir = base_tmpDir(getClass().getName());

        CuspFlowState.prepareForRegtest();
        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }
    	
        File sourceFile = base_extract("negateConvert.c",workingDir);
        
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        int passMarker = 1455;
    	// NegateConvert comes after ThreadFinder and before ConstEvaluator, so every later pass
    	// works on the converted graph, and the golden file describes that final state.
    	String[] analFlow = {
    			"ApplyTypesToCdfg", 
    			"ThreadFinder",
    			"NegateConvert",
    			"ConstEvaluator",
    			"DataFlowAnalysis1", 
    			"ValueNumbering$NonSSA",
    			};
		flow.runFlow(sourceFile,workingDir,passMarker,analFlow);

        Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
        base_verboseDumpDom(dom, null);    	
        
        StreamSource xslSource = new StreamSource(base_getResource(getClass(), "negateConvert.xsl.xml"));
        Document result = base_runXsl(dom, xslSource);
        base_verboseDumpDom(result, null);    	
        
        Document golden = base_getResourceDocument(getClass(), "negateConvert.golden.xml");
        
        // Exactly one match is required; the filtered result is dumped beforehand to help diagnose
        // a failure.
        TassertTrue( 1 == XmlMatch.countTrees(result, golden.getDocumentElement()) );
		
		TPASS();
		
	}

}
