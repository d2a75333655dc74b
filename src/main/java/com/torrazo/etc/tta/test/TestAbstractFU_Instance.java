/*
 * Checks DefaultFUInstance through anonymous subclasses that override nothing. The checks cover
 * its sockets, its names and setParameter. Adding a socket, one at a time or as an array, must set
 * that socket's FU back-reference. getSocket must look a socket up by name and return that exact
 * object. A fresh instance, or one given an empty array, must report zero sockets.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.core.DefaultFUInstance;
import com.torrazo.etc.tta.core.DefaultSocketInstance;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.ISocketInstance;

/**
 *  drivers for {@link IFUInstance}
 */
public class TestAbstractFU_Instance extends BaseTestCaseTTA
{
	/************************************/
	/* Test Methods                     */
	/************************************/
	public void test_params_throws_error() throws TestException
	{
		{
			// The empty braces make an anonymous subclass with no overrides, so each call below
			// reaches DefaultFUInstance's own code.
			IFUInstance fu = new DefaultFUInstance() {
			};
			// The check passes if either setParameter call throws an Error. Once the first call
			// throws, the second never runs.
			boolean errorThrown = false;
			/* call an unimplemented method */
			try {
				fu.setParameter("foo", "hello");
				fu.setParameter("bar", "mum");
			} catch (Error e) {
				errorThrown = true;
			}
			TassertTrue(errorThrown);
		}
		TPASS();
	}

	public void test_adding_socket_sets_FU() throws TestException
	{
		IFUInstance fu = new DefaultFUInstance() {
		};
		ISocketInstance socket1 = new DefaultSocketInstance();
		socket1.setName("socket1");

		ISocketInstance socket2 = new DefaultSocketInstance();
		socket2.setName("socket2");

		fu.addSocket(socket1);
		TassertTrue(socket1.getFU() == fu, "Adding socket did not set FU");
		// The back-reference is cleared here so that the array check below proves setSockets set
		// it again, and does not just see the value left by addSocket.
		socket1.setFU(null);

		// The sockets are cleared first, so setSockets is then given two sockets on an instance
		// whose socket array is empty.
		fu.setSockets(new ISocketInstance[0]);
		ISocketInstance[] sockets = { socket1, socket2 };
		fu.setSockets(sockets);
		TassertTrue(socket1.getFU() == fu && socket2.getFU() == fu, "Adding socket array did not set FU");
		TPASS();
	}

	public void test_fresh() throws TestException
	{
		IFUInstance fu = new DefaultFUInstance() {
		};

		ISocketInstance[] sockets = null;
		try {
			sockets = fu.getSockets();
		} catch (Exception e1) {
			// If getSockets throws, Tfail stops the test, so sockets cannot still be null at the
			// length check below.
			Tfail(e1);
		}
		TassertTrue(sockets.length == 0, "sockets in fresh FU");
		TPASS();
	}

	public void test_name() throws TestException
	{
		IFUInstance fu = new DefaultFUInstance() {
		};
		String instanceName = " FU Instance Name";
		String typeName = " FU type Name";
		/* * * * * * * * * * * * * * */
		/* * * * * test fuName * * * */
		/* * * * * * * * * * * * * * */
		fu.setName(instanceName);
		TassertTrue(fu.getName().equals(instanceName), "instance Name");
		fu.setTypeName(typeName);
		// The type name is compared without regard to case, while the instance name above must
		// match exactly.
		TassertTrue(fu.getTypeName().equalsIgnoreCase(typeName), "instance Name");
		TPASS();
	}

	public void test_clear_sockets() throws TestException
	{
		IFUInstance fu = new DefaultFUInstance() {
		};

		ISocketInstance[] sockets = null;
		try {
			fu.setSockets(new DefaultSocketInstance[0]);
			sockets = fu.getSockets();
		} catch (Exception e1) {
			Tfail(e1);
		}
		TassertTrue(sockets.length == 0, "Empty sockets not length 0");
		TPASS();
	}

	public void test_add_get_socket() throws TestException
	{
		IFUInstance fu = new DefaultFUInstance() {
        };
		/* * * * * * * * setup * * * * * * */
		ISocketInstance socket1 = new DefaultSocketInstance();
		socket1.setName("socket1");
		ISocketInstance socket2 = new DefaultSocketInstance();
		socket2.setName("socket2");

		fu.addSocket(socket1);
		fu.addSocket(socket2);

		/* * * * * * test get socket -2 * * * * * */
		ISocketInstance sock = fu.getSocket("socket2");
		// The check uses ==, so getSocket has to return the same object that was added, not one
		// equal to it.
		TassertTrue(sock == socket2, "got wrong socket -2");

		/* * * * * * test get socket -1 * * * * * */
		sock = fu.getSocket("socket1");
		TassertTrue(sock == socket1, "got wrong socket -1");

		/* * * * * * * test get sockets * * * * * */
		ISocketInstance[] sockets = fu.getSockets();
		TassertTrue(sockets.length == 2, "not all sockets came back");
		// Either order is accepted, so the test does not tie getSockets to the order in which
		// sockets were added.
		TassertTrue(
			(sockets[0] == socket1 && sockets[1] == socket2)
			|| (sockets[0] == socket2 && sockets[1] == socket1),
			"sockets do no match");

		TPASS();
	}

}
