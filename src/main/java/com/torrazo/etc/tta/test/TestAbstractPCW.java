/*
 * Checks how DefaultPCW joins the idle field bits of several sockets into one word. TestSocket
 * gives each socket fixed idle bits, and a map links each TtaSocket, taken from an "@immed"
 * instance, to its TestSocket. The expected strings show that the parts are joined in the order of
 * the socket array, with the first socket at the left. setNull reads the idle bits again, and
 * setPart replaces one socket's part, changing the total width.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.synth.output.movs.TtaInstance;
import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.core.DefaultPCW;
import com.torrazo.etc.tta.core.DefaultSocketInstance;
import com.torrazo.etc.tta.core.LongLongBits;
import com.torrazo.etc.tta.model.IBits;
import com.torrazo.etc.tta.model.ISocketInstance;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * drivers for {@link DefaultPCW}
 */
public class TestAbstractPCW extends BaseTestCaseTTA
{
	/*******************************/
	/* Test Methods                */
	/*******************************/

	private class TestSocket extends DefaultSocketInstance
	{
		/**
		 * The bits this socket reports as its idle field; setIdleFieldBits can replace them in the
		 * middle of a test.
		 */
		private IBits idleFieldBits;

		public TestSocket(int n)
		{
			// The value equals the width, so n=1 gives "1", n=2 gives "10" and n=3 gives "011".
			IBits bits = new LongLongBits(n, n);
			this.idleFieldBits = bits;
		}

		void setIdleFieldBits(IBits bits)
		{
			this.idleFieldBits = bits;
		}

		@Override
		public IBits getIdleFieldBits()
		{
			return this.idleFieldBits;
		}
	}

	public void test_constructors_and_null() throws TestException
	{
		// Resets the shared flow state before FUEntity.find and TtaInstance are used, so the test
		// does not depend on earlier tests.
		CuspFlowState.prepareForRegtest();
		if (runTestVerbose()) {
			System.out.println("test_constructors");
		}
		Map<TtaSocket, ISocketInstance> sockMap = new HashMap<TtaSocket, ISocketInstance>();

		// All three instances share one entity, and each gives its own "q" socket, which serves as
		// a separate key in sockMap.
		FUEntity entity = FUEntity.find("@immed");
		TtaInstance i1 = new TtaInstance("i1", entity);
		TtaSocket s1 = i1.getSocket("q");
		TestSocket isi1 = new TestSocket(1);
		sockMap.put(s1, isi1);

		TtaInstance i2 = new TtaInstance("i2", entity);
		TtaSocket s2 = i2.getSocket("q");
		TestSocket isi2 = new TestSocket(2);
		sockMap.put(s2, isi2);

		TtaInstance i3 = new TtaInstance("i3", entity);
		TtaSocket s3 = i3.getSocket("q");
		TestSocket isi3 = new TestSocket(3);
		sockMap.put(s3, isi3);

		TtaSocket sockets[] = { s1, s2, s3 };
		Collection<TtaSocket> goldSockets = Arrays.asList(sockets);

		DefaultPCW pcw;
		Collection<TtaSocket> returnedSockets;

		pcw = new DefaultPCW(sockets, sockMap);

		// 110 011
		TassertTrue(pcw.getWidth() == 6);
		returnedSockets = pcw.getSockets();
		TassertTrue(returnedSockets.equals(goldSockets));

		// "1" + "10" + "011" gives "110011", six bits, with s1's part at the left.
		TassertTrue(pcw.getBits().getBinaryString().equals("110011"));

		isi1.setIdleFieldBits(isi3.getIdleFieldBits());
		// s1's idle bits are now "011", so rebuilding gives "011" + "10" + "011" = "01110011",
		// eight bits.
		pcw.setNull();
		TassertTrue(pcw.getWidth() == 8);
		returnedSockets = pcw.getSockets();
		TassertTrue(returnedSockets.equals(goldSockets));

		TassertTrue(pcw.getBits().getBinaryString().equals("01110011"));

		IBits nb = new LongLongBits(4,0xfL);
		// s1's part becomes "1111", so the word is "1111" + "10" + "011" = "111110011", and the
		// width grows from 8 to 9.
		pcw.setPart(s1, nb);
		// 1 1111 0011
		TassertTrue(pcw.getWidth() == 9);
		TassertTrue(pcw.getBits().getBinaryString().equals("111110011"));				

		TPASS();
	}

}
