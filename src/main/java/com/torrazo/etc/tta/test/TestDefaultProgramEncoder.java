/*
 * Tests the program encoder by loading a machine from an inline assembly description, building it,
 * and driving the encoder through every analysis pass and then one encode pass over a single
 * instruction. The calls must come in a fixed order: each analysis pass wraps one
 * startInstruction/addSet/endInstruction group between startAnalysisPass and endAnalysisPass,
 * repeated getNumberOfAnalysisPasses times, and only then does the encode pass run the same shape
 * and yield the instruction word. Coded field values come from getCodedFieldBits, which looks up
 * each socket in the AutoSocketMap attached to the module by buildMachine.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.synth.output.movs.TtaInstance;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.AutoSocketMap;
import com.torrazo.etc.tta.Flow;
import com.torrazo.etc.tta.MachineConstructor;
import com.torrazo.etc.tta.core.DefaultProgramEncoder;
import com.torrazo.etc.tta.model.IBits;
import com.torrazo.etc.tta.model.IMachine;
import com.torrazo.etc.tta.model.IPCW;
import com.torrazo.etc.tta.model.IProgramEncoder;
import com.torrazo.etc.tta.model.ISocketInstance;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.StringReader;
import java.util.List;

public class TestDefaultProgramEncoder extends BaseTestCaseTTA {
	
	
	/**
	 * Each newline-ended line is one directive parsed by Flow.loadAsmFile; this machine has a
	 * single immed unit, so setting its value socket is the only control in the instruction.
	 */
	static final String MACHINE1 = "-fu immed=@immed\n" + "-fu pc=alt_pc\n" + "-fu decoder=@basicdecoder\n" + "-startSub main pc decoder\n";
	/**
	 * The two transport lines into pc.usenextpc are what the later lookups of the instances named
	 * pc_usenextpc@[mux] and pc_usenextpc_trig@[mux] rely on; the two one-bit constants feed the
	 * trigger transport.
	 */
	static final String MACHINE2 = "-machine test=unbound\n" +
		"-fu @builtin_zero = @constant(VALUE=>0,WIDTH=>1)\n" +
		"-fu @builtin_one = @constant(VALUE=>1,WIDTH=>1)\n" +
		"-fu immed1=@immed\n" +
		"-fu immed2=@immed\n" +
		"-fu pc=alt_pc\n" +
		"-fu decoder=@basicdecoder\n" +
		"-transport pc.usenextpc <= (immed1.q,immed2.q)\n" +
		"-transport pc.usenextpc`trigger <= (@builtin_one.q) := @builtin_zero.q\n" +
		"-startSub main pc decoder\n";
	
	public void xtest_encodeSimpleControl() throws TestException {
		if(runTestVerbose()) System.out.println("test_encodeSimpleControl");
		
		// Called at the start of each test here, before any module is loaded.
		CuspFlowState.prepareForRegtest();
		TtaModule module = Flow.loadAsmFile(new StringReader(MACHINE1));
		MachineConstructor mc = new MachineConstructor();
		IMachine m = mc.buildMachine(module, null);
		// The socket map is read from the module only after buildMachine has run, and the test
		// relies on it being attached by then.
		AutoSocketMap asm = (AutoSocketMap)module.getAttachment(TtaModule.Info.SOCKMAP);

		TtaInstance immed = module.findInstance("immed");
		TtaSocket ctrl = immed.getSocket("value");
		
		//------------------------------------------------------------------
		IProgramEncoder uut = new DefaultProgramEncoder(m);
		// Computed once and reused, so every analysis pass and the encode pass see identical
		// control bits.
		IBits myData = getCodedFieldBits(asm,ctrl,"1");
		//confirm control can be set without generating moves etc.
		for(int i=0; i < uut.getNumberOfAnalysisPasses(); i++) {
			uut.startAnalysisPass();
			uut.startInstruction();
				uut.addSet(ctrl,myData);
			uut.endInstruction();
			uut.endAnalysisPass();
		}
		uut.startEncodePass();
		uut.startInstruction();
			uut.addSet(ctrl,myData);
		// Only the encode pass's endInstruction result is kept and checked.
		IBits iword = uut.endInstruction();
		uut.endEncodePass();
		
		//------------------------------------------------------------------
		TassertNotNull(iword);
		// With a single control set, the word is expected to be exactly that field: same width,
		// and the field's bits at the low end, so a 4-bit field "0001" must give a 4-bit word
		// ending in "0001".
		TassertTrue(iword.getWidth() == myData.getWidth());
		TassertTrue(iword.getBinaryString().endsWith(myData.getBinaryString()));
		
		TPASS();
	}

	
	public void xtest_encodeSimpleMove() throws TestException {
		if(runTestVerbose()) System.out.println("test_encodeSimpleMove");
		if(runTestVerbose()) DefaultLogging.initialise(null,1);

		CuspFlowState.prepareForRegtest();
		TtaModule module = Flow.loadAsmFile(new StringReader(MACHINE2));
		MachineConstructor mc = new MachineConstructor();
		IMachine m = mc.buildMachine(module, null);
		AutoSocketMap asm = (AutoSocketMap)module.getAttachment(TtaModule.Info.SOCKMAP);

		TtaInstance immed1 = module.findInstance("immed1");
		TtaInstance immed2 = module.findInstance("immed2");
		TtaInstance pc = module.findInstance("pc");
		TtaInstance mux = module.findInstance("pc_usenextpc@[mux]");
		TtaInstance mux_trig = module.findInstance("pc_usenextpc_trig@[mux]");
		TtaInstance one = module.findInstance("@builtin_one");
		
		// MACHINE2 has one startSub, so the first thread is the only one.
		TtaThread thread = module.getThreads().iterator().next();
		
		//------------------------------------------------------------------
		IProgramEncoder uut = new DefaultProgramEncoder(m);
		//configure instruction ready for move but don't actually put a move down.
		for(int i=0; i < uut.getNumberOfAnalysisPasses(); i++) {
			uut.startAnalysisPass();
			uut.startInstruction();
				// The analysis passes set all four sockets to "1" without placing any move, so the
				// PCW can collect them.
				uut.addSet(immed1.getSocket("value"),getCodedFieldBits(asm,immed1.getSocket("value"),"1"));
				uut.addSet(immed2.getSocket("value"),getCodedFieldBits(asm,immed2.getSocket("value"),"1"));
				uut.addSet(mux.getSocket("sel"),getCodedFieldBits(asm,mux.getSocket("sel"),"1"));
				uut.addSet(mux_trig.getSocket("sel"),getCodedFieldBits(asm,mux_trig.getSocket("sel"),"1"));
			uut.endInstruction();
			uut.endAnalysisPass();			
		}
		
		// The PCW is read from the machine's thread info after analysis has run.
		IPCW pcw = m.getThreadInfo(thread).getPCW();
		TassertNotNull(pcw);
		if(runTestVerbose()) System.out.println("pcw: _" + pcw + "_");

		List<TtaSocket> socketsInPcw = pcw.getSockets();
		// Size 4 together with the four distinct contains checks means the PCW holds exactly these
		// sockets and nothing else.
		TassertTrue(socketsInPcw.size() == 4);
		TassertTrue(socketsInPcw.contains(mux.getSocket("sel")));
		TassertTrue(socketsInPcw.contains(mux_trig.getSocket("sel")));
		TassertTrue(socketsInPcw.contains(immed1.getSocket("value")));
		TassertTrue(socketsInPcw.contains(immed2.getSocket("value")));
		
		uut.startEncodePass();
		uut.startInstruction();
			//a) copy a constant into the pc configuration register.
			uut.addMove(one.getSocket("q"),pc.getSocket("usenextpc`trigger"));
		// Only non-null is asserted for this word; its bits are printed when verbose but not
		// checked.
		IBits iword = uut.endInstruction();
		uut.endEncodePass();
		
		//------------------------------------------------------------------
		TassertNotNull(iword);
		if(runTestVerbose()) System.out.println("iword: _" + iword.getBinaryString() + "_");
		TPASS();
	}
	
	
	/**
	 * Resolves the model socket to its socket instance through the map, then has that instance
	 * encode the value string into field bits.
	 */
	IBits getCodedFieldBits(AutoSocketMap asm, TtaSocket sock, String value) {
		ISocketInstance socket = asm.get(sock);
		return socket.getCodedFieldBits(value);
	}

}
