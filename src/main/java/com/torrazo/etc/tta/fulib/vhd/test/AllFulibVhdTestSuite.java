/*
 * Gathers the VHDL testbench test classes of this package into one JUnit 3 suite, which runners
 * find through the static suite() method. Each addTestSuite call wraps one test class. The suite
 * runs its children in the order they are added, so the order listed here is the order they run
 * in.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllFulibVhdTestSuite extends TestSuite {

	/**
	 * JUnit 3 runners look up this public static no-argument method by name, so its signature must
	 * stay as it is for the suite to be found.
	 */
	public static Test suite() {
		// Naming the suite after the fully qualified class name makes its results easy to pick out
		// in runner output.
		TestSuite suite = new TestSuite(AllFulibVhdTestSuite.class.getName());
		//$JUnit-BEGIN$
		suite.addTestSuite(TestPassFail.class);
		// JUnit builds each child suite from the class's public no-argument methods whose names
		// begin with test, so methods such as test_au are run directly by that rule.
		suite.addTestSuite(TestAcounter.class);
		suite.addTestSuite(TestAU.class);
		suite.addTestSuite(TestAltAtlanticSource.class);
		suite.addTestSuite(TestAltAvalonMaster.class);
		suite.addTestSuite(TestAltAvalonMasterAsync.class);
		suite.addTestSuite(TestAltAU.class);
		suite.addTestSuite(TestAltCuspStack.class);
		suite.addTestSuite(TestAltExit.class);
		suite.addTestSuite(TestAltGpi.class);
		suite.addTestSuite(TestAltGpo.class);
		suite.addTestSuite(TestAltPcL1.class);
		suite.addTestSuite(TestAltPcL2.class);
		suite.addTestSuite(TestAltPcL3.class);
		suite.addTestSuite(TestAltPcL4.class);
		suite.addTestSuite(TestAltReg.class);
		suite.addTestSuite(TestAltShift.class);
		suite.addTestSuite(TestBShift.class);
		suite.addTestSuite(TestChannel.class);
		suite.addTestSuite(TestChannelReporter.class);
		suite.addTestSuite(TestClockReset.class);
		suite.addTestSuite(TestAltCmp.class);
		suite.addTestSuite(TestCMult.class);
		suite.addTestSuite(TestCombineVhdl.class);
		suite.addTestSuite(TestConstantAccumulator.class);
		suite.addTestSuite(TestDMem.class);
		suite.addTestSuite(TestGeneralFifo.class);
		suite.addTestSuite(TestHDMem.class);
		suite.addTestSuite(TestHDMem_x.class);
		suite.addTestSuite(TestLU.class);
		suite.addTestSuite(TestMac.class);
		suite.addTestSuite(TestModCounter.class);
		suite.addTestSuite(TestMult.class);
		suite.addTestSuite(TestMux.class);
		suite.addTestSuite(TestMux2Wire.class);
		suite.addTestSuite(TestMuxFast4.class);
		suite.addTestSuite(TestMuxFast8.class);
		suite.addTestSuite(TestMuxX20.class);
		suite.addTestSuite(TestMuxX40.class);
		suite.addTestSuite(TestMuxX80.class);
		suite.addTestSuite(TestRegister.class);
		suite.addTestSuite(TestRegister3.class);
		suite.addTestSuite(TestRShift.class);
	    suite.addTestSuite(TestAltCuspSelect.class);
		suite.addTestSuite(TestSMem.class);
		suite.addTestSuite(TestSMemAv.class);
		suite.addTestSuite(TestSMemAvAsync.class);
		suite.addTestSuite(TestSMemAvDb.class);
		//$JUnit-END$
		return suite;
	}

}
