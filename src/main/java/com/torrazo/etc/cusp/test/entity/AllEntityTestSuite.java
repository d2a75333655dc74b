/*
 * Gathers four child suites into one JUnit suite named after this class, in this order: published
 * modules, published sim models, published filesets and the connection kit.
 */
package com.torrazo.etc.cusp.test.entity;

import com.torrazo.etc.cusp.test.connectionkit.TestConnectionKit;
import com.torrazo.etc.cusp.test.filesets.AllPublishedFilesetsTestSuite;
import com.torrazo.etc.cusp.test.simmodel.AllPublishedSimModelTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

/** A suite around all the 'runnables' in the subdirectory.
 *
 */
public class AllEntityTestSuite extends TestSuite {
	
	public static Test suite() {
		TestSuite suite=null;
		suite = new TestSuite(AllEntityTestSuite.class.getName());
		// Each suite() call builds a fresh child suite, and tests run in the order they are added
		// here.
		suite.addTest(PublishedModuleTestSuite.suite());
		suite.addTest(AllPublishedSimModelTestSuite.suite());
		suite.addTest(AllPublishedFilesetsTestSuite.suite());
		suite.addTest(TestConnectionKit.suite());
		return suite;
		}

}
