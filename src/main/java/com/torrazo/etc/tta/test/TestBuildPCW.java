/*
 * Checks that MachineConstructor builds the program control word (PCW) for a module's thread from
 * a small assembly source. Each test loads the source into a TtaModule, calls setup_machine to
 * create two "wire" FUs with test sockets that return fixed bits, then builds the machine and
 * checks the PCW width, its bit string against a set of accepted strings, and which sockets it
 * holds. The fields in, out_A and out_B are assigned in setup_machine and read by the socket
 * assertions, so setup_machine must run before those checks. The nested classes supply sockets and
 * a mux whose bits are fixed.
 */
package com.torrazo.etc.tta.test;

import antlr.collections.AST;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.DefaultMux;
import com.torrazo.etc.tta.FUFactory;
import com.torrazo.etc.tta.Flow;
import com.torrazo.etc.tta.IMux;
import com.torrazo.etc.tta.MachineConstructor;
import com.torrazo.etc.tta.core.DefaultBits;
import com.torrazo.etc.tta.core.DefaultFUInstance;
import com.torrazo.etc.tta.core.DefaultMachine;
import com.torrazo.etc.tta.core.DefaultSocketInstance;
import com.torrazo.etc.tta.core.LongLongBits;
import com.torrazo.etc.tta.model.IBits;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.IMachine;
import com.torrazo.etc.tta.model.IPCW;
import com.torrazo.etc.tta.model.ISocketInstance;

import java.io.StringReader;
import java.util.Collection;

public class TestBuildPCW extends BaseTestCaseTTA {

	/**
	 * Set by setup_machine; the socket assertions compare the PCW's sockets against these
	 * instances by identity.
	 */
	ISocketInstance in;

	ISocketInstance out_A;

	ISocketInstance out_B;

	// ===========================================================================
	public void test_build_MUX_PCW() throws TestException {

		CuspFlowState.prepareForRegtest();

		if (runTestVerbose())
			System.out.println("test_build_MUX_PCW");

		// Two moves drive the same sink fu1.in from different sources (fu2.out_A and fu2.out_B),
		// the case the test name labels MUX; the no-mux test below has only one of these moves.
		final String MUX_PCW_OPS =
				"-machine test=tightly_bound\n" +
						"-fu fu1=wire\n" +
						"\n" +
						"-fu fu2=wire\n" +
						"mov fu1.in, fu2.out_A \n" +
						"mov fu1.in, fu2.out_B \n";

		TtaModule module = Flow.loadAsmFile(new StringReader(MUX_PCW_OPS));
		// Runs after loading because it needs the module, and it assigns the socket fields checked
		// at the end of the test.
		setup_machine(module);

		MachineConstructor mc = new MachineConstructor();

		// ============================ BUILD M C H I N E
		// ======================================
		IMachine machine =
		mc.buildMachine(module, "test");

		if (runTestVerbose())
			System.out.println(">> M   >>" + machine);
		// Uses the first thread only; next() throws NoSuchElementException if the loaded module
		// has no threads.
		TtaThread thread = module.getThreads().iterator().next();

		IPCW PCW = machine.getThreadInfo(thread).getPCW();
		if (runTestVerbose())
			System.out.println(">> PCW >>" + PCW);
		// Seven bits, two more than the five expected in the single-source test.
		TassertTrue(PCW.getWidth() == 7);
		if (runTestVerbose())
			System.out.println(PCW.getBits().getBinaryString());

		{
			final String instruction = PCW.getBits().getBinaryString();
			// Any of six 7-bit strings is accepted, so the test does not require one fixed field
			// layout.
			TassertTrue(instruction.equals("0111010") || instruction.equals("0101011")
					|| instruction.equals("1101001") || instruction.equals("1101010")
					|| instruction.equals("0100111") || instruction.equals("0101101"));
		}

		{
			Collection sockets = machine.getThreadInfo(thread).getPCW().getSockets();
			// Three sockets are expected, but only in and out_A are checked by identity, so the
			// third entry is not checked.
			TassertTrue(sockets.size() == 3);
			TassertTrue(sockets.contains(in));
			TassertTrue(sockets.contains(out_A));
		}

		TPASS();
	}

	// ===========================================================================
	public void test_build_NO_MUX_PCW() throws TestException {

		CuspFlowState.prepareForRegtest();

		if (runTestVerbose())
			System.out.println("test_build_NO_MUX_PCW");

		// Unlike the mux case there is no -machine line and only one move, so fu1.in has a single
		// source.
		final String NO_MUX_PCW_OPS =
				"-fu fu1=wire\n" +
						"-fu fu2=wire\n" +
						"mov fu1.in, fu2.out_A \n";
		// Parsed to an AST first so the tree can be printed in verbose mode; loadAsmFile takes the
		// AST here and a Reader in the mux test.
		AST ast = base_parseString(NO_MUX_PCW_OPS);
		TtaModule module = Flow.loadAsmFile(ast);
		setup_machine(module);

		MachineConstructor mc = new MachineConstructor();

		// ============================ BUILD M C H I N E
		// ======================================
		IMachine machine =
		mc.buildMachine(module, "test");

		TtaThread thread = module.getThreads().iterator().next();

		if (runTestVerbose()) {
			System.out.println(">> AST >>" + ast.toStringTree());
			System.out.println(">> M   >>" + machine);
		}

		IPCW PCW = machine.getThreadInfo(thread).getPCW();
		if (runTestVerbose())
			System.out.println(">> PCW >>" + PCW);
		TassertTrue(PCW.getWidth() == 5);
		if (runTestVerbose())
			System.out.println(PCW.getBits().getBinaryString());

		// Two 5-bit strings are accepted.
		TassertTrue(PCW.getBits().getBinaryString().equals("01010")
				|| PCW.getBits().getBinaryString().equals("01001"));

		{
			Collection sockets = machine.getThreadInfo(thread).getPCW().getSockets();
			// With one source, only the two sockets of the single move are expected.
			TassertTrue(sockets.size() == 2);
			TassertTrue(sockets.contains(in));
			TassertTrue(sockets.contains(out_A));
		}

		TPASS();
	}

	// ===========================================================================
	private IMachine setup_machine(TtaModule module) {

		if (runTestVerbose())
			System.out.println("setup_machine");

		// fu1 gets one socket, "in", whose test bits are built from the pair (2, 1L).
		IFUInstance fu1 = FUFactory.newFU("wire");
		fu1.setName("fu1");
		in = new TestSocketInstance(new LongLongBits(2, 1L));
		in.setName("in");
		fu1.addSocket(in);

		IFUInstance fu2 = FUFactory.newFU("wire");
		fu2.setName("fu2");
		// out_A is the source used in both tests.
		out_A = new TestSocketInstance(new LongLongBits(3, 2L));
		out_A.setName("out_A");
		fu2.addSocket(out_A);
		// out_B has null bits, so both getTriggerBits and getNoTriggerBits return null for it.
		out_B = new TestSocketInstance(null);
		out_B.setName("out_B");
		fu2.addSocket(out_B);

		// The sockets are attached before the machine is created; setMachine then binds both FUs
		// to it.
		IMachine m = new DefaultMachine(module, "test");

		fu1.setMachine(m);
		fu2.setMachine(m);
		if (runTestVerbose())
			System.out.println("/setup_machine");

		return m;
	}

	// ===========================================================================
	public class TestMux extends DefaultFUInstance implements IMux {

		/**
		 * Every IMux method below delegates to this DefaultMux.
		 */
		DefaultMux m = new DefaultMux();

		/**
		 * The mux acts as its own FU.
		 */
		public IFUInstance getAssociatedFU() {
			return this;
		}

		// -------------------------------------------------------------------------
		public TestMux() {
			// Adds a "sel" field socket whose idle and coded field bits are both "11", whatever
			// field is asked for.
			ISocketInstance s = new TestFieldSocketInstance(new DefaultBits("11"));
			s.setName("sel");
			addSocket(s);
		}

		// -------------------------------------------------------------------------
		public void addInput(ISocketInstance o) {
			m.addInput(o);
		}
		
		public void setDefaultInput(ISocketInstance sock) {
			m.setDefaultInput(sock);
		}

		// -------------------------------------------------------------------------
		public void addOutput(ISocketInstance o) {
			m.addOutput(o);
		}

		// -------------------------------------------------------------------------
		public boolean contains(ISocketInstance source, ISocketInstance sink) {
			return m.contains(source, sink);
		}

		// -------------------------------------------------------------------------
		public ISocketInstance getSink() {
			return m.getSink();
		}

		// -------------------------------------------------------------------------
		public ISocketInstance[] getSources() {
			return m.getSources();
		}
		public String getFuType() {
		return null;
	}

	}

	// ===========================================================================
	public class TestFieldSocketInstance extends DefaultSocketInstance {
		/**
		 * Returned both for the idle field and for any coded field.
		 */
		public IBits enableBits;

		// -------------------------------------------------------------------------

		public IBits getIdleFieldBits() {
			return enableBits;
		}

		// -------------------------------------------------------------------------

		public IBits getCodedFieldBits(Object field) {
			// The field argument is ignored.
			return enableBits;
		}

		// -------------------------------------------------------------------------
		public TestFieldSocketInstance(IBits enBits) {
			enableBits = enBits;
		}
	}

	// ===========================================================================
	public class TestSocketInstance extends DefaultSocketInstance {

		/**
		 * The same bits serve as trigger and no-trigger bits, and they can be null, as they are
		 * for out_B.
		 */
		private IBits bits;

		// -------------------------------------------------------------------------
		public TestSocketInstance(IBits enBits) {
			bits = enBits;
		}

		// -------------------------------------------------------------------------

		public IBits getNoTriggerBits() {
			return bits;
		}

		// -------------------------------------------------------------------------

		public IBits getTriggerBits() {
			return bits;
		}

	}

}
