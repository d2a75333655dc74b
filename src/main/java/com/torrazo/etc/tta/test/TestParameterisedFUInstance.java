/*
 * Runs test_basic_parameterisedFU through itest; the test prints its name when verbose and then
 * passes without making any assertion.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestParameterisedFUInstance extends BaseTestCaseTTA {
	
	public void itest() throws TestException {
	    test_basic_parameterisedFU();
	}
	
	public void test_basic_parameterisedFU() throws TestException {
	    if (runTestVerbose()) System.out.println( "test_basic_parameterisedFU" );
		
		
		TPASS();
	}
	

}
