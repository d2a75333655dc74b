/*
 * Runs small C sources through the compiler pipeline in a fixed order: gather function units,
 * parse the file, build a CDFG, analyze it, then synthesize it. The two tests differ only in the
 * source file name. Each test reaches TPASS only if every stage returns without throwing.
 */
package com.torrazo.etc.cusp.test.synth;

import com.torrazo.etc.cusp.analysis.AnalFlow;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.edg.ParsedFile;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.language.LanguageFlow;
import com.torrazo.etc.cusp.parse.ParseFlow;
import com.torrazo.etc.cusp.synth.SynthFlow;
import com.torrazo.etc.cusp.test.app.TestCuspFlow;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

public class TestSynthFlow 
	extends BaseTestCase 
{
	public void test_SynthFlow_OneWire() 
		throws TestException 
	{
		_flow("skeleton.c");
	}
	
	public void test_SynthFlow_ConstAssign() 
		throws TestException 
	{
		_flow("constassign.c");
	}
	
	private void _flow(String fn) 
		throws TestException
	{
		TSTART();
		File tmpDir = base_tmpDir();
		File sourceFile = base_extract(TestCuspFlow.class, fn, tmpDir);
		// The function unit list is built first because the language step takes it as an argument.
		FunctionUnitList fuList = new FunctionUnitFlow().runFlow();
		
 		ParseFlow parseFlow = new ParseFlow();
		ParsedFile parsedFile = parseFlow.runFlow(sourceFile);
		LanguageFlow lFlow = new LanguageFlow();
		// The same cdfg object is passed to analysis and then to synthesis, so synthesis sees
		// whatever the analysis step left in it.
		ICdfg cdfg =
			lFlow.runFlow(
					sourceFile,
					parsedFile,
					null,
					null, 
					fuList,
					null);
		
		AnalFlow aFlow = new AnalFlow();
		aFlow.runFlow(
					cdfg,
					false,
					null,
					null,
					null,
					null);
		
		SynthFlow synthFlow = new SynthFlow();
		synthFlow.runFlow(
				cdfg, 
				"foo", 
				null, 
				null,
				false);
		TPASS();

	}
}
