/*
 * Checks the width reducer. widthReduction.c is run through seven passes with WidthReducer last,
 * the serialised CDFG is filtered by widthReduction.xsl.xml, and the result must contain the
 * golden tree exactly once. Instead of a bare assertion, a mismatch produces a failure message
 * that carries all three documents.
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

public class TestWidthReduction extends BaseTestCase {
	
	public void testWidthReduction() throws TestException {  
		TSTART();
        CuspFlowState.prepareForRegtest();
        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }
        
        File tmpDir = base_tmpDir();
        File sourceFile = base_extract("widthReduction.c",tmpDir);

        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        
        int passMarker = 1455;
    	// ThreadFinder and PrePostFixConvert run before ApplyTypesToCdfg here, although the other
    	// lists put typing first. WidthReducer runs after value numbering, so the golden tree
    	// shows its effect on the numbered graph.
    	String[] analFlow = {
    			"ThreadFinder",
    			"PrePostFixConvert",
    			"ApplyTypesToCdfg", 
    			"ConstEvaluator",
    			"DataFlowAnalysis1", 
    			"ValueNumbering$NonSSA",
    			"WidthReducer"
    			};
		flow.runFlow(sourceFile,tmpDir,passMarker,analFlow);

        Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
        base_verboseDumpDom(dom, null);    	
        
        // let's check for presence of a certain chunk
        StreamSource xslSource = new StreamSource(base_getResource(getClass(), "widthReduction.xsl.xml"));
        Document result = base_runXsl(dom, xslSource);
        base_verboseDumpDom(result, null);    	
                
        Document golden = base_getResourceDocument(getClass(), "widthReduction.golden.xml");
        
        boolean ok = ( 1 == XmlMatch.countTrees(result, golden.getDocumentElement()) );

        // On a mismatch, the raw CDFG, the golden document and the filtered result are stringified
        // in that order, each under a label. They are then handed to Tfail so the message allows a
        // side-by-side comparison.
        if (false == ok) {
            StringBuffer sw = new StringBuffer();
            sw.append("Raw:\n");
        	sw.append(base_stringifyDom(dom));
            sw.append("Golden:\n");
        	sw.append(base_stringifyDom(golden));
        	sw.append("Result:\n");
        	sw.append(base_stringifyDom(result));
        	Tfail(sw.toString());
        }
        
        TPASS();
		
	}
	
}
