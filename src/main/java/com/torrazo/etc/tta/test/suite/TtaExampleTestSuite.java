/*
 * Groups six Quartus example test suites as a RecordedTestSuite. It adds no getStartTest or
 * getLastTest entries, so its own listener fills a report buffer that nothing here prints. When
 * nested in TtaSlowTestSuite, the outer suite's listener records the same tests too.
 */
package com.torrazo.etc.tta.test.suite;

import com.torrazo.etc.tta.test.quartus.AllQuartusTestSuite;
import com.torrazo.etc.tta.test.quartus.adc.AllQuartusAdcTestSuite;
import com.torrazo.etc.tta.test.quartus.avalon_streaming.AllQuartusAvalonStreamingTestSuite;
import com.torrazo.etc.tta.test.quartus.fft.AllQuartusFftTestSuite;
import com.torrazo.etc.tta.test.quartus.fir.AllQuartusFirTestSuite;
import com.torrazo.etc.tta.test.quartus.small.AllQuartusSmallTestSuite;

import junit.framework.Test;

public class TtaExampleTestSuite extends RecordedTestSuite{

	public static Test suite() {
		TtaExampleTestSuite suite = new TtaExampleTestSuite(TtaExampleTestSuite.class.getName());
		suite.addTest(AllQuartusTestSuite.suite());
		suite.addTest(AllQuartusSmallTestSuite.suite());
		suite.addTest(AllQuartusAdcTestSuite.suite());
		suite.addTest(AllQuartusAvalonStreamingTestSuite.suite());
		suite.addTest(AllQuartusFftTestSuite.suite());
		suite.addTest(AllQuartusFirTestSuite.suite());
		return suite;
	}

	/**
	 * The name is kept by RecordedTestSuite for the report and the per-suite file name.
	 */
	public TtaExampleTestSuite(String string) {
		super(string);
	}
}
