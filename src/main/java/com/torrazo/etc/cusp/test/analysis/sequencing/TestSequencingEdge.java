/*
 * Parameterised sequencing-edge check. Each instance holds a case name and a pass list, and
 * runTest is overridden so that JUnit executes test_sequencing_edge rather than looking up a
 * method by the test's name. The case's .cpp source is run through the given passes, the CDFG is
 * filtered with the shared edges.xsl.xml, and the result must contain that case's golden tree
 * exactly once.
 */
package com.torrazo.etc.cusp.test.analysis.sequencing;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import java.io.File;

import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Test sequencing edge creation.  
 * 
 */
public class TestSequencingEdge extends BaseTestCase {

    /**
     * Base name of the case; it selects both the source file and the golden file.
     */
    private String _name; 
    /**
     * Passes to run, in order. It is null for suite cases 5 to 9 and is passed to runFlow as it
     * is.
     */
    String[] _analPasses = null; 
	
    public TestSequencingEdge(String name, String[] analPasses) { 
        this._name = name;      
        this._analPasses = analPasses;
        // The JUnit name only labels the test in reports; it names no method, because runTest is
        // overridden.
        super.setName("test_sequencing_edge_" + _name);
    }    
     
    public void test_sequencing_edge() throws TestException {

        TSTART();
        CuspFlowState.prepareForRegtest();
        
        File tmpDir = base_tmpDir();
        File sourceFile = base_extract(_name + ".cpp",tmpDir);
                
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        
		flow.runFlow(sourceFile,tmpDir,1455,_analPasses);

        Document dom = CdfgSerialiser.convertToXml(flow.getCdfg());
        base_verboseDumpDom(dom, null);    	
        
        // let's check for presence of a certain chunk
        StreamSource xslSource = new StreamSource(base_getResource(getClass(), "edges.xsl.xml"));
        Document result = base_runXsl(dom, xslSource);
        base_verboseDumpDom(result, null);    	
                
        // The stylesheet is shared by all cases, but the golden file is chosen by _name, for
        // example sequencingXM03.golden.xml.
        Document golden = base_getResourceDocument(getClass(), _name + ".golden.xml");
        
        TassertTrue( 1 == XmlMatch.countTrees(result, golden.getDocumentElement()) );
        
        TPASS();
    }

    /**
     * Without this override, JUnit would reflectively look for a method named like
     * test_sequencing_edge_sequencingXM01 and fail to find it.
     */
    @Override
	protected void runTest() throws Throwable {
    	test_sequencing_edge();
	}    
}
