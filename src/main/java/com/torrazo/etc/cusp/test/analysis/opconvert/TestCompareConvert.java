/*
 * Checks the compare-conversion pass. compareConvert.c is run through a fixed list of passes, the
 * resulting CDFG is serialised to XML, filtered with compareConvert.xsl.xml, and must contain the
 * golden tree exactly once. A second case lacks the "test" prefix, so JUnit 3 never runs it. That
 * case goes through _flowThroughModelsim, which runs the default flow and then a simulation check
 * on the directory that base_findTtaDir finds.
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

public class TestCompareConvert extends BaseTestCase {
		
    public void testCompareConvert1() throws TestException {
        String fileName = "compareConvert.c";

        TSTART();
        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }
        // The static CuspFlowState is prepared before the flow object is built and run, as in
        // every test in these files.
        CuspFlowState.prepareForRegtest();
        
        File tmpDir = base_tmpDir();
        File sourceFile = base_extract(fileName,tmpDir);
        
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        
        int passMarker = 1455;
    	// runFlow runs the passes in the listed order and receives passMarker 1455 unchanged. The
    	// golden file describes the graph after the last pass, so changing this list can change
    	// the match.
    	String[] analFlow = {
    			"ApplyTypesToCdfg", 
    			"ThreadFinder",
    			"CompareConvert",
    			"ConstEvaluator",
    			"DataFlowAnalysis1", 
    			"ValueNumbering$NonSSA",
    			};
		flow.runFlow(sourceFile,tmpDir,passMarker,analFlow);

        Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
        base_verboseDumpDom(dom, null);    	
        
        // let's check for presence of a certain chunk
        StreamSource xslSource = new StreamSource(base_getResource(getClass(), "compareConvert.xsl.xml"));
        Document result = base_runXsl(dom, xslSource);
        base_verboseDumpDom(result, null); 
    	
        Document golden = base_getResourceDocument(getClass(), "compareConvert.golden.xml");
        
        // countTrees must find the golden tree exactly once in the filtered result, so zero
        // matches and several matches both fail the assertion.
        TassertTrue( 1 == XmlMatch.countTrees(result, golden.getDocumentElement()) );
        
        TPASS();        
    }
    
    
    
    /**
     * The working directory is named after the class and the source file, for example
     * TestCompareConvert.compareConvert1.c, so this case's output stays apart from the others.
     */
    public void xtestCompareConvert2() throws TestException {
        String fileName = "compareConvert1.c";
        File workingDir = base_tmpDir(getClass().getName() + "." + fileName);
        File source = base_extract(fileName,workingDir);
        _flowThroughModelsim(source,workingDir);
    }
	

	/**
	 * Runs runFlow with no pass list or marker, then looks up the output directory and passes it
	 * to base_testMSimRun with the argument 0. Unlike testCompareConvert1, it enables logging
	 * after prepareForRegtest.
	 */
	private void _flowThroughModelsim(File source, File workingDir) throws TestException {
        TSTART();
        CuspFlowState.prepareForRegtest();
        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }
                
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        flow.runFlow(source,workingDir);
        File ttaDir = base_findTtaDir(workingDir);
        base_testMSimRun(ttaDir, 0);
        TPASS();
	}
	
}
