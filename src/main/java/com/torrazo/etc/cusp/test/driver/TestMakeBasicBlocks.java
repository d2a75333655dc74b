package com.torrazo.etc.cusp.test.driver;

import com.torrazo.etc.cusp.test.common.BaseTestCase;

/** Placeholder test case; it contains no real checks.
 */
public class TestMakeBasicBlocks extends BaseTestCase{

	/**
	 * This empty test keeps JUnit from reporting that the class has no tests.
	 */
	public void testDefault(){
	}
	
}
