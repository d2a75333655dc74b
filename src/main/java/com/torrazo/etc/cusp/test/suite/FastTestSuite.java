/*
 * Builds the quick regression suite from the common, app, language, parse, analysis, synth and
 * CDFG fast suites, in that order. When recorded is true, the suite is framed by the start and
 * last tests supplied by RecordedTestSuite. CompleteTestSuite nests it with recorded set to false.
 */
package com.torrazo.etc.cusp.test.suite;

import com.torrazo.etc.cusp.test.analysis.AllAnalysisFastTestSuite;
import com.torrazo.etc.cusp.test.app.AllAppTestSuiteFast;
import com.torrazo.etc.cusp.test.cdfg.AllCdfgFastTestSuite;
import com.torrazo.etc.cusp.test.common.AllCommonFastTestSuite;
import com.torrazo.etc.tta.test.suite.RecordedTestSuite;
import com.torrazo.etc.cusp.test.language.AllLanguageFastTestSuite;
import com.torrazo.etc.cusp.test.parse.AllParseFastTestSuite;
import com.torrazo.etc.cusp.test.synth.AllSynthFastTestSuite;

import junit.framework.Test;

public class FastTestSuite 
	extends RecordedTestSuite 
{
	/**
	 * Defaults to recorded. FullFastTestSuite calls this form, so its nested copy adds its own
	 * start and last tests.
	 */
	public static Test suite() {
		return suite(true);
	}

	public static Test suite(boolean recorded) 
	{
		FastTestSuite suite = new FastTestSuite(FastTestSuite.class.getName());
		if (recorded) suite.addTest(suite.getStartTest());
		suite.addTest(AllCommonFastTestSuite.suite());
		suite.addTest(AllAppTestSuiteFast.suite());
		suite.addTest(AllLanguageFastTestSuite.suite());
		suite.addTest(AllParseFastTestSuite.suite());
		suite.addTest(AllAnalysisFastTestSuite.suite());
		suite.addTest(AllSynthFastTestSuite.suite());
		suite.addTest(AllCdfgFastTestSuite.suite());
		if (recorded) suite.addTest(suite.getLastTest());
		return suite;
	}

	public FastTestSuite(String arg0) {
		super(arg0);
	}
}
