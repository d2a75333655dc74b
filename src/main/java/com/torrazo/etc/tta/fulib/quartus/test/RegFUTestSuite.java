/*
 * Builds the full suite in regression mode, skipping run entries marked regression false.
 */
package com.torrazo.etc.tta.fulib.quartus.test;

import junit.framework.Test;

public class RegFUTestSuite extends FullFUTestSuite {
	public RegFUTestSuite() {}
	
    public static Test suite() {
    	FUTestCreate.isRegression = true;
    	return FullFUTestSuite.suite();
    }
}
