/*
 * Places an example C++ source in a child subdirectory and a top-level C++ source in a temporary
 * directory. It then runs the jar named by CUSPBUILD_JAR on the top-level file, passing the child
 * directory as an include path through system properties. With no jar configured, the test passes
 * without building.
 */
package com.torrazo.etc.cusp.test.spawner;

import com.torrazo.etc.cusp.common.EnvironmentReader;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.full.examples.Examples;

import java.io.File;
import java.util.Vector;

public class TestStandaloneWithIncludes 
	extends BaseTestCase
{
	public void test_StandaloneWithIncludes()
		throws TestException
	{
		TSTART();
		CuspFlowState.prepareForRegtest();
		File workingDir = base_tmpDir();
		File childDir = new File(workingDir,"child");
		childDir.mkdir();
		base_extract(
			Examples.class.getPackage().getName()
				+"/simple_avalon_streaming",
			"simple_avalon_streaming.cpp",
			"simple_avalon_streaming.cpp",
			childDir);
		File sourceFile = base_extract("top_level.cpp", workingDir);
		
		String cuspJar = EnvironmentReader.getEnvVar("CUSPBUILD_JAR");
		if (cuspJar == null) {
			System.out.println("test_StandaloneWithIncludes not run (no JAR file available)");
			TPASS();
			return;
		}
		
		// Run the standalone build with the child directory as include path
		Vector<String> cv = new Vector<String>();
		cv.add("java");
		// The count of 1 pairs with the single indexed property cppInclude0 below. Adding a second
		// include directory would mean a cppInclude1 entry and a count of 2.
		cv.add("-Dcom.altera.etc.cusp.parse.ParseFlow.cppIncludeCnt=1");
		cv.add("-Dcom.altera.etc.cusp.parse.ParseFlow.cppInclude0="+childDir.toString()+"");
		// The -D options must come before -jar, because java hands everything after the jar path
		// to the program as its own arguments.
		cv.add("-jar");
		cv.add(cuspJar);
		cv.add("--build");
		// Only the name is passed, since the command runs in workingDir, where top_level.cpp was
		// extracted.
		cv.add(sourceFile.getName());
		String command[] = cv.toArray(new String[cv.size()]);
		base_exec(command,workingDir,120*1000,null,0);
		TPASS();
	}
}
