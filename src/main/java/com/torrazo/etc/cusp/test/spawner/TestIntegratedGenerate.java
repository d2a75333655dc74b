/*
 * Copies an example C++ source, a VHDL top level and a Tcl script into a fresh temporary
 * directory. It then runs the script with quartus_sh -t in that directory before marking the test
 * passed.
 */
package com.torrazo.etc.cusp.test.spawner;

import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.full.examples.Examples;

import java.io.File;

public class TestIntegratedGenerate 
	extends BaseTestCase
{
	public void test_IntegratedGenerate()
		throws TestException
	{
		TSTART();
		File workingDir = base_tmpDir();
		base_extract(
			Examples.class.getPackage().getName()
				+"/simple_avalon_streaming",
			"simple_avalon_streaming.cpp",
			"simple_avalon_streaming.cpp",
			workingDir);
		
		// All three files go into the same directory that base_exec later uses as the script's
		// working directory.
		base_extract("top_level.vhd", workingDir);
		base_extract(SCRIPT_NAME, workingDir);
		
		// Run script
		String command[] = new String[]{
				"quartus_sh","-t",SCRIPT_NAME
		};
		base_exec(command,workingDir,QUARTUS_TIMEOUT_MS,null,0);
		TPASS();
	}
	
	final String SCRIPT_NAME = "integrated_compile.tcl";
}
