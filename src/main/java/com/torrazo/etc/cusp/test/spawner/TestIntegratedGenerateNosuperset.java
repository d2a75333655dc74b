/*
 * Extracts a VHDL top level, a parent C++ source with its .var file, a child C++ source and a Tcl
 * script into one temporary directory. It then runs the script there with quartus_sh -t.
 */
package com.torrazo.etc.cusp.test.spawner;

import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

public class TestIntegratedGenerateNosuperset 
	extends BaseTestCase
{
	public void test_IntegratedGenerateNS()
		throws TestException
	{
		TSTART();
		File workingDir = base_tmpDir();

		base_extract("nosuperset_toplevel.vhd", workingDir);
		base_extract("nosuperset_parent.cpp", workingDir);
		base_extract("nosuperset_parent.var", workingDir);
		base_extract("nosuperset_child.cpp", workingDir);
		base_extract(SCRIPT_NAME, workingDir);
		
		// Run script
		String command[] = new String[]{
				"quartus_sh","-t",SCRIPT_NAME
		};
		base_exec(command,workingDir,QUARTUS_TIMEOUT_MS,null,0);
		TPASS();
	}
	
	/**
	 * Used both to extract the script and as the file argument given to quartus_sh.
	 */
	final String SCRIPT_NAME = "nosuperset_compile.tcl";
}
