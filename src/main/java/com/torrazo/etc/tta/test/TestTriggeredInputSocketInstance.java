/*
 * Checks that a TriggerSocketInstance reports itself as a triggered input and not as an output,
 * with itest running that single check.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.core.TriggerSocketInstance;
import com.torrazo.etc.tta.model.ISocketInstance;

public class TestTriggeredInputSocketInstance extends BaseTestCaseTTA{
	
	public void itest() throws TestException {
	    test_triggerSocket(); 
	}
	
	public void test_triggerSocket() throws TestException {
		// Nothing is configured before the queries, so these flags are expected to hold for a
		// default instance.
		ISocketInstance socket = new TriggerSocketInstance();
		TassertTrue(socket.isInput());
		TassertTrue(!socket.isOutput());
		TassertTrue(socket.isTriggered());
		TPASS();
	}
		
	
}
