/*
 * Builds machine.asm with one extra property that names tmpDir as FUFactory's auto-load FU
 * directory. This lets the build find the myfu.xml definition that was extracted next to the
 * source. Success depends only on TtaTestFlow.build returning true; no simulator or Quartus step
 * follows.
 */
package com.torrazo.etc.tta.test.quartus.xml;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.FUFactory;
import com.torrazo.etc.tta.TtaTestFlow;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**verify that we can load a simple fu.xml from a directory
 */
public class TestXmlMachine extends BaseTestCaseTTA{
	public void itest() throws TestException {
		test_compile_fuXml();
	}

	public static final String MYFU_XML = "myfu.xml",
	MACHINE_ASM = "machine.asm",
	MACHINE = "machine";

	public void test_compile_fuXml() throws TestException{
		CuspFlowState.prepareForRegtest();	//make it run as regtest, even if this is devmode.
		if(runTestVerbose()) System.out.println("test_compile_fuXml");
		File tmpDir = base_tmpDir();

		base_extract(MYFU_XML, tmpDir);
		base_extract(MACHINE_ASM, tmpDir);
		File sourceFile = new File(tmpDir, MACHINE_ASM);

		Map<String, String> extraProperties = new HashMap<String, String>();
		// The key is FUFactory's full class name plus a suffix, for example
		// com.torrazo.etc.tta.FUFactory.autoLoadTtaFuDir, and its value is the absolute temp
		// directory path.
		extraProperties.put(FUFactory.class.getName() + ".autoLoadTtaFuDir", tmpDir.getAbsolutePath());
		if(runTestVerbose()) DefaultLogging.initialise(tmpDir.getAbsolutePath()+"/test", 1);
		TassertTrue(TtaTestFlow.build(tmpDir, sourceFile, MACHINE, extraProperties));
		TPASS();
	}
}
