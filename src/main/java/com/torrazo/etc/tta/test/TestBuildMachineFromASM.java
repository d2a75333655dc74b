/*
 * Loads an assembly resource into a TtaModule, builds an IMachine from it, and then checks the
 * module's instances. The reader is closed whether or not loading succeeds. The test expects
 * exactly four instances, among them "mac1" of entity "mac" and "immed1" of entity "@immed". The
 * flow state is reset first, so loading does not depend on earlier tests.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.synth.output.movs.TtaInstance;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.Flow;
import com.torrazo.etc.tta.MachineConstructor;
import com.torrazo.etc.tta.model.IMachine;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** tests TTA constructions */
public class TestBuildMachineFromASM extends BaseTestCaseTTA
{
	public final String BUILD_ASM = "TestBuildMachineFromASM.asm";

	public void itest() throws TestException
	{
		test_build_FUs_from_ASM();
	}

	public void test_build_FUs_from_ASM() throws TestException
	{
        CuspFlowState.prepareForRegtest();
		if (runTestVerbose()) {
			System.out.println("test_build_FUs_from_ASM");
		}
		// The file is found by name through base_getResource and read through the platform default
		// charset.
		InputStreamReader reader = new InputStreamReader(base_getResource(BUILD_ASM));
		TtaModule module;
		try {
			module = Flow.loadAsmFile(reader);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// nothing more to release
			}
		}

		MachineConstructor mc = new MachineConstructor();
		// The machine is built from the module under the module's own machine name. It is only
		// printed, never asserted on, but any exception it throws still fails the test.
		IMachine machine = mc.buildMachine(module, module.getMachineName());
		
		if (runTestVerbose()) {
			System.out.println(">> M   >>" + machine);
		}

		Collection<TtaInstance> fus = module.getInstances();
		TassertTrue(fus.size() == 4, "did not make the FUs I expected");
		// Instances are keyed by name, so if two shared a name the later one would replace the
		// earlier.
		Map<String, TtaInstance> fu_hash = new HashMap<String, TtaInstance>();
		for (Iterator<TtaInstance> iterator = fus.iterator(); iterator.hasNext();) {
			TtaInstance fu = iterator.next();
			fu_hash.put(fu.getName(), fu);
		}

		TassertNotNull(fu_hash.get("mac1"));
		// The null check comes first, so a missing "mac1" fails there and not with a
		// NullPointerException on this line.
		TassertTrue(fu_hash.get("mac1").getEntity().getName().equals("mac"), "mac1 not processed");

		TassertNotNull(fu_hash.get("immed1"));
		TassertTrue(fu_hash.get("immed1").getEntity().getName().equals("@immed"), "immed not processed");

		TPASS();
	}
}
