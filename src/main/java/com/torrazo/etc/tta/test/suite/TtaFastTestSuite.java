/*
 * A recorded suite of the quicker TTA test groups. The getStartTest entry comes first so the
 * report opens with a timestamp, and the getLastTest entry comes last so totals are printed and
 * written after every group has run.
 */
package com.torrazo.etc.tta.test.suite;

import com.torrazo.etc.tta.fulib.test.AllFulibTestSuite;
import com.torrazo.etc.tta.parse.test.AllParseTestSuite;
import com.torrazo.etc.tta.test.AllTtaTestSuite;
import com.torrazo.etc.tta.test.quartus.xml.AllXmlFUTests;
import com.torrazo.etc.vhdl.test.AllVhdlTestSuite;

import junit.framework.Test;

public class TtaFastTestSuite extends RecordedTestSuite{
	public static Test suite() {
		TtaFastTestSuite suite = new TtaFastTestSuite(TtaFastTestSuite.class.getName());
		suite.addTest(suite.getStartTest());
		suite.addTest(AllXmlFUTests.suite());		//tests existence of xml FUMachine 'myfu'
		suite.addTest(AllFulibTestSuite.suite());
		suite.addTest(AllParseTestSuite.suite());
		suite.addTest(AllTtaTestSuite.suite());
		suite.addTest(AllVhdlTestSuite.suite());
		
		// Must remain the final entry, since finishTesting reports the counters as they stand when
		// it runs.
		suite.addTest(suite.getLastTest());
		return suite;
	}
	
	public TtaFastTestSuite(String string) {
		super(string);
	}
	

}
