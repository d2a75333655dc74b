/*
 * Tests CompressedProgramEncoder. A machine with muxed transports is built, the encoder replays
 * instructions through its analysis passes to learn which sockets receive field values, and then
 * an encode pass produces instruction words. The encoder's calls must come in order:
 * startAnalysisPass, then startInstruction, addSet and endInstruction for each instruction, then
 * endAnalysisPass, repeated getNumberOfAnalysisPasses times; after that startEncodePass, the same
 * instruction calls, and endEncodePass. After analysis, the thread's PCW is checked to hold
 * exactly the sockets that were set. xtest_VHDLGen builds a module by hand instead of parsing one,
 * then also writes VHDL for the decoder FU.
 */
package com.torrazo.etc.tta.test;

import antlr.ANTLRException;
import antlr.collections.AST;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.synth.output.movs.TtaInstance;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;
import com.torrazo.etc.cusp.synth.output.movs.TtaTransport;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.AutoSocketMap;
import com.torrazo.etc.tta.Flow;
import com.torrazo.etc.tta.MachineConstructor;
import com.torrazo.etc.tta.core.CompressedProgramEncoder;
import com.torrazo.etc.tta.core.DefaultBits;
import com.torrazo.etc.tta.core.DefaultMachine;
import com.torrazo.etc.tta.fulib.test.Test_IMachineVHDL;
import com.torrazo.etc.tta.model.IBits;
import com.torrazo.etc.tta.model.IMachine;
import com.torrazo.etc.tta.model.IPCW;
import com.torrazo.etc.tta.model.IProgramEncoder;
import com.torrazo.etc.tta.model.ISocketInstance;
import com.torrazo.etc.tta.ui.DefaultLogging;
import com.torrazo.etc.tta.vhdl.IFUInstance_VHDL;
import com.torrazo.etc.vhdl.VHDLGrammar;
import com.torrazo.etc.vhdl.VHDLGrammar_Writer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestCompressedProgramEncoder extends BaseTestCaseTTA {

	/**
	 * A minimal machine: one immediate, a pc and a compressed decoder, with a thread "main" driven
	 * by pc and decoder.
	 */
	static final String MACHINE1 =
			"-fu immed=@immed\n" +
					"-fu pc=alt_pc\n" +
					"-fu decoder=@compresseddecoder\n" +
					"-startSub main pc decoder\n";

	// -------------------------------------------------------------------------

	static final String MACHINE2 =
			"-machine test=unbound\n" +
					"-fu @builtin_zero = @constant(VALUE=>0,WIDTH=>1)\n" +
					"-fu @builtin_one = @constant(VALUE=>1,WIDTH=>1)\n" +
					"-fu immed1=@immed\n" +
					"-fu immed2=@immed\n" +
					"-fu pc=alt_pc\n" +
					"-fu decoder=@compresseddecoder\n" +
					"-transport pc.usenextpc <= (immed1.q,immed2.q)\n" +
					"-transport pc.usenextpc`trigger <= (@builtin_one.q) := @builtin_zero.q\n" +
					"-startSub main pc decoder\n" +
					"mov pc.usenextpc, immed1.q\n" +
					"mov pc.usenextpc, immed2.q\n";

	// ===========================================================================
	public void test_encodeSimpleControl() throws TestException {

		if (runTestVerbose())
			System.out.println("test_encodeSimpleControl");

		CuspFlowState.prepareForRegtest();

		TPASS();
	}

	// ===========================================================================
	public void test_encodeSimpleMove() throws TestException {

		if (runTestVerbose())
			System.out.println("test_encodeSimpleMove");

		// Verbose runs also turn on logging at level 1.
		if (runTestVerbose())
			DefaultLogging.initialise(null, 1);

		CuspFlowState.prepareForRegtest();

		// MACHINE2 routes pc.usenextpc from two immediates, and routes its trigger from the
		// constant one with the constant zero as default; the lookups below expect buildMachine to
		// have added a mux instance named after each of these sinks.
		TtaModule module = Flow.loadAsmFile(new StringReader(MACHINE2));

		MachineConstructor mc = new MachineConstructor();

		// ============================ BUILD M C H I N E
		// ======================================
		IMachine m =
		mc.buildMachine(module,
				null);

		// Socket map that buildMachine attaches to the module; getCodedFieldBits uses it to get
		// from a module socket to its machine socket instance.
		AutoSocketMap asm = (AutoSocketMap) module.getAttachment(TtaModule.Info.SOCKMAP);

		TtaInstance immed1 = module.findInstance("immed1");
		TtaInstance immed2 = module.findInstance("immed2");
		TtaInstance pc = module.findInstance("pc");
		TtaInstance mux = module.findInstance("pc_usenextpc@[mux]");
		TtaInstance mux_trig = module.findInstance("pc_usenextpc_trig@[mux]");
		TtaInstance one = module.findInstance("@builtin_one");

		TtaThread thread = module.getThreads().iterator().next();

		IProgramEncoder uut = new CompressedProgramEncoder(m);

		// Each analysis pass replays the same instruction, which sets both immediate values and
		// both mux selects to the coded field for "1".
		for (int i = 0; i < uut.getNumberOfAnalysisPasses(); ++i) {
			uut.startAnalysisPass();

			uut.startInstruction();
			uut.addSet(immed1.getSocket("value"),
					getCodedFieldBits(asm, immed1.getSocket("value"), "1"));

			uut.addSet(immed2.getSocket("value"),
					getCodedFieldBits(asm, immed2.getSocket("value"), "1"));

			uut.addSet(mux.getSocket("sel"),
					getCodedFieldBits(asm, mux.getSocket("sel"), "1"));

			uut.addSet(mux_trig.getSocket("sel"),
					getCodedFieldBits(asm, mux_trig.getSocket("sel"), "1"));

			uut.endInstruction();

			uut.endAnalysisPass();
		}

		// Read after analysis and before encoding; the four sockets set above must be exactly the
		// PCW's contents.
		IPCW pcw = m.getThreadInfo(thread).getPCW();
		if (runTestVerbose())
			System.out.println("pcw: _" + pcw + "_");
		List<TtaSocket> socketsInPcw = pcw.getSockets();
		TassertTrue(socketsInPcw.size() == 4);
		TassertTrue(socketsInPcw.contains(mux.getSocket("sel")));
		TassertTrue(socketsInPcw.contains(mux_trig.getSocket("sel")));
		TassertTrue(socketsInPcw.contains(immed1.getSocket("value")));
		TassertTrue(socketsInPcw.contains(immed2.getSocket("value")));

		// The encode pass has a single move, from the constant one into the pc trigger, with no
		// field sets.
		uut.startEncodePass();
		uut.startInstruction();

		uut.addMove(one.getSocket("q"),
				pc.getSocket("usenextpc`trigger"));

		IBits iword = uut.endInstruction();

		uut.endEncodePass();

		TassertNotNull(iword);

		if (runTestVerbose())
			System.out.println("iword: _" + iword.getBinaryString() + "_");

		TassertNotNull(iword);
		// The assertion requires this instruction word to have zero width, so the move may add no
		// bits.
		TassertTrue(iword.getWidth() == 0);

		TPASS();
	}

	// ---------------------------------------------------------------------------
	IBits getCodedFieldBits(AutoSocketMap asm, TtaSocket sock, String value) {

		// Maps the module socket to its machine socket instance, which then codes the given value
		// into field bits.
		ISocketInstance socket = asm.get(sock);
		return socket.getCodedFieldBits(value);
	}

	public void xtest_VHDLGen () throws TestException {
		
		if (runTestVerbose())
			System.out.println("test_VHDLGen");
		
		if (runTestVerbose())
			DefaultLogging.initialise(null, 1);
		
		// The module is built by hand: one thread, five instances and three transports, with no
		// assembly source and no MachineConstructor.
		TtaModule module = new TtaModule();

		// simulate threads
		TtaThread thread = new TtaThread("main", "pc", "decoder");
		// Thread "main" uses pc and decoder, matching the names of the instances added below.
		module.setThreads(Collections.singleton(thread));

		// simulate instances
		Collection<TtaInstance> instances = new ArrayList<TtaInstance>();
		module.setInstances(instances);

		// simulate connections
		TtaInstance pc = new TtaInstance("pc", FUEntity.find("alt_pc"));
		instances.add(pc);
		TtaInstance mux_ = new TtaInstance("myMux", FUEntity.find("@muxonehot"));

		Map<String, String> muxGenerics = new HashMap<String, String>();
		// Two 1-bit ports, one for each immediate feeding the mux.
		muxGenerics.put("PORTS", "2");
		muxGenerics.put("WIDTH", "1");
		mux_.setGenerics(muxGenerics);
		instances.add(mux_);

		TtaInstance immed_ = new TtaInstance("im", FUEntity.find("@immed"));
		instances.add(immed_);

		TtaInstance immed2_ = new TtaInstance("im2", FUEntity.find("@immed"));
		instances.add(immed2_);

		TtaInstance decoder_ = new TtaInstance("decoder",
				FUEntity.find("@compresseddecoder"));
		instances.add(decoder_);

		Collection<TtaTransport> transports = new ArrayList<TtaTransport>();
		module.setTransports(transports);

		// Wiring: im.q feeds myMux.data0, im2.q feeds myMux.data1, and myMux.q feeds pc.usenextpc.
		transports.add(new TtaTransport(null, mux_.getSocket("data0"),
				Collections.singleton(immed_.getSocket("q")), null));
		transports.add(new TtaTransport(null, mux_.getSocket("data1"),
				Collections.singleton(immed2_.getSocket("q")), null));
		transports.add(new TtaTransport(null, pc.getSocket("usenextpc"),
				Collections.singleton(mux_.getSocket("q")), null));
		
		// Built directly with a null machine name; the lookups below read the instances back from
		// the module.
		IMachine m = new DefaultMachine(module, null);

		TtaInstance immed = module.findInstance("im");
		TtaInstance immed2 = module.findInstance("im2");
		TtaInstance mux = module.findInstance("myMux");

		TtaInstance decoder = module.findInstance("decoder");

		IProgramEncoder uut = new com.torrazo.etc.tta.core.CompressedProgramEncoder(m);
		
		// Three 16-bit immediate values: all don't-care, all ones and all zeros.
		IBits dontCares = new DefaultBits("XXXXXXXXXXXXXXXX");
		IBits allOnes = new DefaultBits("1111111111111111");
		IBits allZeros = new DefaultBits("0000000000000000");

		// Three instructions per analysis pass; the first and third both select data0 with "01",
		// the second selects data1 with "10", and each sets the immediate on the chosen input.
		for (int i = 0; i < uut.getNumberOfAnalysisPasses(); ++i) {
			uut.startAnalysisPass();

			uut.startInstruction();
			uut.addSet(immed.getSocket("value"), allOnes);
			uut.addSet(mux.getSocket("sel"), new DefaultBits("01"));
			uut.endInstruction();
			
			uut.startInstruction();
			uut.addSet(immed2.getSocket("value"), allZeros);
			uut.addSet(mux.getSocket("sel"), new DefaultBits("10"));
			uut.endInstruction();
			
			uut.startInstruction();
			uut.addSet(immed.getSocket("value"), dontCares);
			uut.addSet(mux.getSocket("sel"), new DefaultBits("01"));
			uut.endInstruction();

			uut.endAnalysisPass();
		}

		// The encode pass replays the same three instructions in the same order as analysis,
		// printing each word in three-value form.
		uut.startEncodePass();

		uut.startInstruction();
		uut.addSet(immed.getSocket("value"), allOnes);
		uut.addSet(mux.getSocket("sel"), new DefaultBits("01"));
		IBits iword = uut.endInstruction();
		TassertNotNull(iword);
		if (runTestVerbose())
			System.out.println("iword: _" + iword.getThreeValueString() + "_");
		
		uut.startInstruction();
		uut.addSet(immed2.getSocket("value"), allZeros);
		uut.addSet(mux.getSocket("sel"), new DefaultBits("10"));
		iword = uut.endInstruction();
		TassertNotNull(iword);
		if (runTestVerbose())
			System.out.println("iword: _" + iword.getThreeValueString() + "_");
		
		uut.startInstruction();
		uut.addSet(immed.getSocket("value"), dontCares);
		uut.addSet(mux.getSocket("sel"), new DefaultBits("01"));
		iword = uut.endInstruction();
		TassertNotNull(iword);
		if (runTestVerbose())
			System.out.println("iword: _" + iword.getThreeValueString() + "_");
		
		uut.endEncodePass();
		
		// Unlike the parsed test, the PCW here must also contain pc.usenextpc beside the mux
		// select and both immediate values.
		IPCW pcw = m.getThreadInfo(thread).getPCW();
		if (runTestVerbose())
			System.out.println("pcw: _" + pcw + "_");
		
		{
			List<TtaSocket> socketsInPcw = pcw.getSockets();
			TassertTrue(socketsInPcw.size() == 4);
			TassertTrue(socketsInPcw.contains(mux.getSocket("sel")));
			TassertTrue(socketsInPcw.contains(pc.getSocket("usenextpc")));
			TassertTrue(socketsInPcw.contains(immed.getSocket("value")));
			TassertTrue(socketsInPcw.contains(immed2.getSocket("value")));
		}

		TassertNotNull(iword);
		
		// Uses the decoder's VHDL adapter to add an instantiation, a component declaration and an
		// entity to one new VHDL file tree.
		AutoSocketMap asm = (AutoSocketMap)module.getAttachment(TtaModule.Info.SOCKMAP);
		VHDLGrammar g = VHDLGrammar.getGrammar();
		AST file = g.newFile();
		AST entity = g.newEntity("decoder",null,null,file);
		AST body = g.newArchitecture("entity", "body", file);
		IFUInstance_VHDL vfu = asm.getFu(decoder).getAdapter(IFUInstance_VHDL.class);
		Test_IMachineVHDL machine = new Test_IMachineVHDL();
		vfu.createInstantiation(machine, entity, body, vfu.getVHDLComponentName(null));
		vfu.addComponentDeclaration(body, vfu.getVHDLComponentName(null));
		vfu.createEntity(machine, file, vfu.getVHDLComponentName(null));
		
		// The tree is written to standard output only in verbose mode; an ANTLRException while
		// writing fails the test.
		if (runTestVerbose()) {
			VHDLGrammar_Writer vhdlWriter = new VHDLGrammar_Writer();
			vhdlWriter.setOutputStream(System.out);
			try {
				vhdlWriter.file(file);
			} catch (ANTLRException e) {
				Tfail(e);
			}
		}
	
		TPASS();
	}
	// ===========================================================================
}
