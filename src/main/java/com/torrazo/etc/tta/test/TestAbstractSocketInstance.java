/*
 * Checks DefaultSocketInstance: setName must keep the given name, the FU of a new socket must
 * start null, and setFU must store the exact instance passed in. Before the FU test, the flow
 * state is reset so that FUFactory can create an "unbound" FU.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.FUFactory;
import com.torrazo.etc.tta.core.DefaultSocketInstance;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.ISocketInstance;

/**
 * drivers for {@link ISocketInstance}
 */
public class TestAbstractSocketInstance extends BaseTestCaseTTA
{
	/************************************/
	/* Test Methods                        */
	/************************************/
	public void itest() throws TestException
	{
		testName();
		testFU();
	}

	public void testName() throws TestException
	{
		String name = "This is a name";
		ISocketInstance socket = new DefaultSocketInstance();

		socket.setName(name);

		TassertTrue(socket.getName().equals(name), "AbstractSocketInstance does not retain name");
		socket = null;

		TPASS();
	}

	public void testFU() throws TestException
	{
		// FUFactory.newFU is called after this reset, so the FU is made in a fresh flow state.
		CuspFlowState.prepareForRegtest();
		
		IFUInstance fu = FUFactory.newFU("unbound");

		ISocketInstance socket = new DefaultSocketInstance();

		// A socket made with the no-argument constructor must not be tied to any FU until setFU is
		// called.
		TassertNull(socket.getFU(), "FU should be null");
		
		socket.setFU(fu);

		TassertTrue(socket.getFU() == fu, "Getting/setting FU");

		TPASS();
	}

}
