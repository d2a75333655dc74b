package com.torrazo.etc.tta.test.quartus.xml;

import junit.framework.Test;
import junit.framework.TestSuite;

/**test the loading of a properly composed and valid xml FU definition (ie, test creation of FUMachines from FUxXml Files (fu.xml and machine.xml))
 */
public class AllXmlFUTests extends TestSuite{
	/**
	 * Holds only TestXmlMachine, which TtaFastTestSuite runs right after its start marker.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite(AllXmlFUTests.class.getName());
		suite.addTestSuite(TestXmlMachine.class);
		return suite;
	}
}
