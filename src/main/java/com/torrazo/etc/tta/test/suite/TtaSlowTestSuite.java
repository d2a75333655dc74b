/*
 * A recorded suite of the longer test groups, including the nested example suite. It is bracketed
 * by start and last entries so its report covers everything in between.
 */
package com.torrazo.etc.tta.test.suite;

import com.torrazo.etc.tta.fulib.quartus.test.RegFUTestSuite;
import com.torrazo.etc.tta.fulib.vhd.test.AllFulibVhdTestSuite;

import junit.framework.Test;

public class TtaSlowTestSuite extends RecordedTestSuite{

	public static Test suite() {
		TtaSlowTestSuite suite = new TtaSlowTestSuite(TtaSlowTestSuite.class.getName());
		suite.addTest(suite.getStartTest());
		suite.addTest(AllFulibVhdTestSuite.suite());
		suite.addTest(TtaExampleTestSuite.suite());
		suite.addTest(RegFUTestSuite.suite());
		suite.addTest(suite.getLastTest());
		return suite;
	}

	public TtaSlowTestSuite(String string) {
		super(string);
	}
}
