/*
 * Counts idle instructions in an overlay by running an EncodeVisitor over the first overlay of the
 * first thread, with a stub encoder that reacts only to sets on the enable-trigger mux select
 * socket. The machine comes from the TestIdleOps.asm resource and is built under the name "test".
 * Only one analysis pass is started, and the stub's counter changes only through the
 * startInstruction, addSet and endInstruction calls the visitor makes, so an instruction counts as
 * idle if its select is set to "X" or it has no set on that socket at all.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.cusp.synth.output.movs.TtaOverlay;
import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.AutoSocketMap;
import com.torrazo.etc.tta.EncodeVisitor;
import com.torrazo.etc.tta.Flow;
import com.torrazo.etc.tta.MachineConstructor;
import com.torrazo.etc.tta.model.IBits;
import com.torrazo.etc.tta.model.IPCW;
import com.torrazo.etc.tta.model.IProgramEncoder;
import com.torrazo.etc.tta.model.ITransport;

import java.io.InputStreamReader;

public class TestIdleOps extends BaseTestCaseTTA {
	public final String BUILD_ASM = "TestIdleOps.asm";
	
	public void itest() throws TestException {
		test_Idle_Ops();
	}
	
	public void test_Idle_Ops() throws TestException {
		if(runTestVerbose()) System.out.println("test_Idle_Ops");
		CuspFlowState.prepareForRegtest();
		
		TtaModule module = Flow.loadAsmFile(new InputStreamReader(base_getResource(BUILD_ASM)));
		MachineConstructor mc = new MachineConstructor();
		mc.buildMachine(module, "test");
		
		TtaThread thread = module.getThreads().iterator().next();
		TtaOverlay overlay = thread.getOverlays()[0];
		
		IdleTestProgramEncoder pe = new IdleTestProgramEncoder();
		AutoSocketMap socketMap = (AutoSocketMap) module.getAttachment(TtaModule.Info.SOCKMAP);
		EncodeVisitor ev =  new EncodeVisitor(socketMap);
		
		// The result is discarded; the stub always reports one pass, so one startAnalysisPass is
		// enough.
		pe.getNumberOfAnalysisPasses();
		pe.startAnalysisPass();
		ev.visitOverlay(overlay, pe);
		
		//testing that we count the right number of idle instructions
		TassertTrue(pe.idleInstrs ==4, "Incorrect number of idle instructions parsed");
		
		TPASS();
	}

	
	
	/**
	 * Every method apart from startInstruction, addSet and endInstruction does nothing or returns
	 * a fixed value.
	 */
	public class IdleTestProgramEncoder implements IProgramEncoder {

		/**
		 * Per-instruction flag, cleared in startInstruction and read in endInstruction.
		 */
		private boolean enableMuxSet;
		/**
		 * Public so the test can read the total directly after the visit.
		 */
		public int idleInstrs = 0;


		@Override
		public void setThread(TtaThread thread) { }
		
		@Override
		public int getNumberOfAnalysisPasses() {
			return 1;
		}
	
		@Override
		public void startAnalysisPass() {}
	
		@Override
		public boolean endAnalysisPass() {
			return true;
		}
	
		@Override
		public void startEncodePass() {}
	
		@Override
		public void endEncodePass() {}
	
		@Override
		public void startInstruction() {
			// Without this reset, one set in an earlier instruction would stop every later
			// instruction from being counted.
			enableMuxSet = false;
		}
	
		public void addCMove(TtaSocket condition, ITransport move){ }
	
		@Override
		public void addMove(TtaSocket source, TtaSocket sink) {	}
	
		@Override
		public void addSet(TtaSocket socket, IBits control) {
	        // The socket is matched by its full name string.
	        if (socket.getName().equals("targ_enable_trigger@[mux].sel")) {
	            // A select string of exactly "X" counts as idle here; any value marks the enable
	            // mux as set for this instruction.
	            if (control.getThreeValueString().equals("X") ) { 
	            	idleInstrs++;
	            	enableMuxSet = true;
	            } else {
	            	enableMuxSet = true;
	            }
	        }
	    }
	
		@Override
		public void addIdle(TtaSocket socket) {	}
	
		@Override
		public IBits endInstruction() {
			// An instruction with no set on the socket is counted here; one set to "X" was already
			// counted in addSet, and its flag stops a second count; one set to "1" is never
			// counted.
			if (!enableMuxSet) {
				idleInstrs++;
			}
			// The test never reads instruction words, so null is returned.
			return null;
		}
	
		@Override
		public int[] getDecoderIOMap() {
			return null;
		}
	
		@Override
		public int getDecoderInWidth() {
			return 0;
		}
	
		@Override
		public IPCW getPCW() {
			return null;
		}
	}
}
