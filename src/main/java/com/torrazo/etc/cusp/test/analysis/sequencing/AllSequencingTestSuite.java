/*
 * Builds the sequencing suites. suite() creates one TestSequencingEdge per case, sequencingXM01 to
 * sequencingXM09. slowSuite() adds a TestFlowCSim for each Kind except CYCLECMP on the
 * ioSequencing configuration.
 */
package com.torrazo.etc.cusp.test.analysis.sequencing;

import com.torrazo.etc.cusp.test.full.TestFlowCSim;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the io port sequencing optimizer.
 * 
 */

public class AllSequencingTestSuite extends TestSuite {
	
    public static Test suite() {
        TestSuite suite = new TestSuite(AllSequencingTestSuite.class.getName());
        for (int i = 1; i < 10; i++) {
        	String[] analPasses = null;
        	// Cases 1 to 4 get an explicit three-pass list. Cases 5 to 9 keep null, which the test
        	// hands unchanged to runFlow.
        	if (i < 5)
        		analPasses = new String[] {"ApplyTypesToCdfg",
        				"SequenceEdger",
        				"FUArrayConvert"};
        	// Since i stays below 10, the zero is always prepended, giving names such as
        	// sequencingXM03.
        	suite.addTest(new TestSequencingEdge("sequencingXM" + (i < 10 ? "0" : "") + i, analPasses));
        }
        return suite;
    }

    public static Test slowSuite() {
        TestSuite suite = new TestSuite(AllSequencingTestSuite.class.getName());
        // The bound is 2, so the loop runs only for i equal to 1 and the single configuration is
        // ioSequencing01.cpp.
        for (int i = 1; i < 2	; i++) {
        	String config = "ioSequencing" + (i < 10 ? "0" : "") + i + ".cpp";
        	for (TestFlowCSim.Kind whichTest : TestFlowCSim.Kind.values())
        		if (whichTest != TestFlowCSim.Kind.CYCLECMP) {
        			TestFlowCSim test = new TestFlowCSim(AllSequencingTestSuite.class, config, whichTest);
        			suite.addTest(test);
        		}
        }
        return suite;
    }	

}
