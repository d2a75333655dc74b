/*
 * Extracts an example C++ source into a temporary directory. When the CUSPBUILD_JAR environment
 * variable names a jar, it runs java -jar on that jar with --build for the source. Without the
 * variable, the test prints a notice and passes without building anything.
 */
package com.torrazo.etc.cusp.test.spawner;

import com.torrazo.etc.cusp.common.EnvironmentReader;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.full.examples.Examples;

import java.io.File;
import java.util.Vector;

public class TestStandalone 
	extends BaseTestCase
{
	public void test_Standalone()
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
		
		String cuspJar = EnvironmentReader.getEnvVar("CUSPBUILD_JAR");
		if (cuspJar == null) {
			System.out.println("test_Standalone not run (no JAR file available)");
			TPASS();
			return;
		}
		
		// Run the standalone build from the JAR
		Vector<String> cv = new Vector<String>();
		cv.add("java");
		cv.add("-jar");
		cv.add(cuspJar);
		cv.add("--build");
		// The bare file name is enough because base_exec runs the command in workingDir, where the
		// source was extracted.
		cv.add("simple_avalon_streaming.cpp");
		String command[] = cv.toArray(new String[cv.size()]);
		base_exec(command,workingDir,120*1000,null,0);
		TPASS();
	}
}
