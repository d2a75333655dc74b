/*
 * Checks DefaultMux by adding three sockets as inputs and one as the output. getSources must then
 * return the inputs, in the order they were added, and getSink must return that same output
 * object.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.DefaultMux;
import com.torrazo.etc.tta.IMux;
import com.torrazo.etc.tta.core.DefaultSocketInstance;
import com.torrazo.etc.tta.model.ISocketInstance;

/**
 * drivers for {@link IMux}
 */
public class TestAbstractMux extends BaseTestCaseTTA
{
	/************************************/
	/* Test Methods                     */
	/************************************/
	public void itest() throws TestException
	{
		test_Mux();
	}

	public void test_Mux() throws TestException
	{
		if (runTestVerbose()) {
			System.out.println("test_Mux");
		}
		IMux mux = new DefaultMux();

		ISocketInstance s1 = new DefaultSocketInstance();
		s1.setName("s1");
		ISocketInstance s2 = new DefaultSocketInstance();
		s2.setName("s2");
		ISocketInstance s3 = new DefaultSocketInstance();
		s3.setName("s3");
		ISocketInstance s4 = new DefaultSocketInstance();
		s4.setName("s4");

		mux.addInput(s1);
		mux.addInput(s2);
		mux.addInput(s3);

		mux.addOutput(s4);

		// The index checks fix the order: the socket from the first addInput must come back at
		// index 0.
		ISocketInstance inputs[] = mux.getSources();
		TassertTrue(inputs.length == 3);	
		TassertTrue(inputs[0] == s1);	
		TassertTrue(inputs[1] == s2);	
		TassertTrue(inputs[2] == s3);	

		// Only one output was added, so the sink has to be that same object s4, checked by
		// identity.
		ISocketInstance output = mux.getSink();
		TassertTrue(output != null);
		TassertTrue(output == s4);	

		TPASS();
	}

}
