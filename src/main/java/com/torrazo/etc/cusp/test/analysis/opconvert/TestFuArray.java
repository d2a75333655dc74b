/*
 * Checks FU array conversion end to end. fuArray.c is run through fifteen named passes with
 * FUArrayConvert eighth, the CDFG is serialised, reduced by fuArray.xsl.xml, and compared against
 * a golden fragment. Both the raw and the filtered DOM go through base_verboseDumpDom.
 */
package com.torrazo.etc.cusp.test.analysis.opconvert;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Test FU array conversion. 
 * 
 */
public class TestFuArray extends BaseTestCase {
	
    public void testFuArray() throws TestException, FileNotFoundException {
                
        TSTART();
        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }
        CuspFlowState.prepareForRegtest();
        
        File tmpDir = base_tmpDir();
        File sourceFile = base_extract("fuArray.c",tmpDir);
        
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        
        int passMarker = 1455;
    	// Loop, block-merging and thread passes come after FUArrayConvert here. The golden tree
    	// therefore reflects the graph after all of them, and reordering or dropping any pass can
    	// break the match even if FUArrayConvert is unchanged.
    	String[] analFlow = {
    			"ApplyTypesToCdfg", 
    			"BoundFunctionHandler",
    			"ConditionRemover1",
    			"ConditionRemover2",
    			"ConstEvaluator",
    			"PrePostFixConvert",
    			"DataFlowAnalysis1", 
    			"FUArrayConvert",
    			"LoopReorder",
    			"BlockMerger1",
    			"BlockMerger2",
    			"ThreadFinder",
    			"LoopUnroller",
    			"LoopGenerator",
    			"ValueNumbering$NonSSA",
    			};
        
		// The marker and the pass names are given as plain strings and an int.
		// ValueNumbering$NonSSA uses the nested-class form.
		flow.runFlow(sourceFile,tmpDir,passMarker,analFlow);
        Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
        
        base_verboseDumpDom(dom, null);    	
        
        // let's check for presence of a certain chunk
        StreamSource xslSource = new StreamSource(base_getResource(getClass(), "fuArray.xsl.xml"));
        Document result = base_runXsl(dom, xslSource);
        
        base_verboseDumpDom(result, null);    	
                
        Document golden = base_getResourceDocument(getClass(), "fuArray.golden.xml");
        
        // The filtered output must hold the golden tree exactly once; a missing or repeated match
        // fails.
        TassertTrue( 1 == XmlMatch.countTrees(result, golden.getDocumentElement()) );
        
        TPASS();
    }
    
    
}
