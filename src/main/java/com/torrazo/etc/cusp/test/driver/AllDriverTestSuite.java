/*
 * Builds one JUnit suite, named after this class, that holds only the TestMakeBasicBlocks tests.
 */
package com.torrazo.etc.cusp.test.driver;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllDriverTestSuite extends TestSuite {

	public static Test suite(){
		AllDriverTestSuite alltests = new AllDriverTestSuite(AllDriverTestSuite.class.getName());
		// addTestSuite collects every public test method of that class into this suite.
		alltests.addTestSuite(TestMakeBasicBlocks.class);
		return alltests;
	}
	
	public AllDriverTestSuite(String name){
		super(name);
	}
}
