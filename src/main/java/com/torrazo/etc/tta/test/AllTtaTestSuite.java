/*
 * Builds one JUnit 3 suite, named after this class, that runs every test method of the thirteen
 * listed TTA test classes.
 */
package com.torrazo.etc.tta.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTtaTestSuite extends TestSuite
{
	public static Test suite()
	{
		// Each addTestSuite call lets JUnit collect that class's public methods whose names start
		// with "test", so methods named otherwise are not run from here.
		TestSuite suite = new TestSuite(AllTtaTestSuite.class.getName());
		//$JUnit-BEGIN$
		suite.addTestSuite(TestAbstractBits.class);
		suite.addTestSuite(TestAbstractFU_Instance.class);
		suite.addTestSuite(TestAbstractMux.class);
		suite.addTestSuite(TestAbstractPCW.class);
		suite.addTestSuite(TestAbstractSocketInstance.class);
		suite.addTestSuite(TestBuildMachineFromASM.class);
		suite.addTestSuite(TestDefaultInstructionPacker.class);
		suite.addTestSuite(TestHexUtils.class);
		suite.addTestSuite(TestNumericControlSocket.class);
		suite.addTestSuite(TestParameterisedFUInstance.class);
		suite.addTestSuite(TestWriteVHDL.class);
		suite.addTestSuite(TestTriggeredInputSocketInstance.class);
		suite.addTestSuite(TestIdleOps.class);

		//$JUnit-END$
		return suite;
	}
}
