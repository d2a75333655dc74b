/*
 * Builds the slow regression suite from the app, analysis and synth slow suites. When recorded is
 * true, it is framed by start and last tests.
 */
package com.torrazo.etc.cusp.test.suite;

import com.torrazo.etc.cusp.test.analysis.AllAnalysisSlowTestSuite;
import com.torrazo.etc.cusp.test.app.AllAppSlowTestSuite;
import com.torrazo.etc.tta.test.suite.RecordedTestSuite;
import com.torrazo.etc.cusp.test.synth.AllSynthSlowTestSuite;

import junit.framework.Test;

public class SlowTestSuite 
	extends RecordedTestSuite
{
	public static Test suite() 
	{
		// The no-argument form defaults to recorded, whereas CompleteTestSuite passes false.
		return suite(true);
	}
	
	public static Test suite(boolean recorded) 
	{
		FastTestSuite suite = 
			new FastTestSuite(SlowTestSuite.class.getName());
		if (recorded) suite.addTest(suite.getStartTest());
		suite.addTest(AllAppSlowTestSuite.suite());
		suite.addTest(AllAnalysisSlowTestSuite.suite());
		suite.addTest(AllSynthSlowTestSuite.suite());
		if (recorded) suite.addTest(suite.getLastTest());
		return suite;
	}

	public SlowTestSuite(String arg0) {
		super(arg0);
	}
}
