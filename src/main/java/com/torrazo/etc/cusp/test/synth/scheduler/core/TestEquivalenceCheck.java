/*
 * Builds a JUnit suite of equivalence-check regression cases. Each case synthesizes one C kernel,
 * serializes the resulting CDFG to XML, filters it with a per-kernel XSL sheet and looks for a
 * golden tree in the result. The suite constructor creates the Single cases. Each Single's boolean
 * flag selects one of two flow configurations and the golden file suffix.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;
import com.torrazo.etc.cusp.test.synth.BaseTestCaseSynth;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.w3c.dom.Document;

public class TestEquivalenceCheck extends TestSuite {

	public TestEquivalenceCheck() {
		for (int n = 1; n <= 9; ++n) {
			String basename = "equivalenceCheckTest" + n;
			addTest(new Single(basename, false));
			// the value numbering variant is skipped for tests 1 to 4
			if (n != 1 && n != 4 && n != 2 && n != 3) {
				// Kernels 5 to 9 get both variants, so the suite holds 9 + 5 = 14 cases. For
				// example, n = 5 adds equivalenceCheckTest5 and equivalenceCheckTest5_vn.
				addTest(new Single(basename, true));
			}
		}
	}

	public void test() {
		// Runs every case of this suite into a newly created TestResult.
		TestResult result = new TestResult();
		runTest(this, result);
	}

	private static final class Single extends BaseTestCaseSynth {
		private String _basename;
		private boolean _newTest;

		public Single(String basename, boolean newTest) {
			_basename = basename;
			_newTest = newTest;
			// The _vn suffix keeps the two cases of one kernel apart, both in reported names and
			// in the verbose log file name built from getName().
			setName(_basename + (newTest ? "_vn" : ""));
		}

		@Override
		public void runTest() throws TestException {
			TSTART();
			CuspFlowState.prepareForRegtest();
			if (runTestVerbose()) {
				base_enableLogging_for_CUSP(getName() + ".log");
			}
			// prepare input files
			File tmpDir = base_tmpDir();
			File sourceFile = base_extract(_basename + ".c", tmpDir);
			// select equivalence checking method
			Map<String, String> extraProperties = new HashMap<String, String>();
			// The two properties are always set as opposites. The plain variant turns operation
			// equivalence checking on and value numbering off; the _vn variant does the reverse.
			extraProperties
					.put("com.torrazo.etc.cusp.synth.SynthFlow.doOpEquivalenceChecking", _newTest ? "no" : "yes");
			// value numbering is used only for the new test
			extraProperties.put("com.torrazo.etc.cusp.analysis.AnalFlow.valueNumbering", _newTest ? "yes" : "no");
			// synthesize
			CuspFlowInternalTest flow = new CuspFlowInternalTest();
			flow.runFlow(sourceFile, tmpDir, 1471,
					extraProperties);
			// convert result to xml
			ICdfg graph = flow.getCdfg();
			Document dom = CdfgSerialiser.convertToXml(graph);
			base_verboseDumpDom(dom, null);
			// apply xsl filter
			Document xslSource = base_getResourceDocument(getClass(), _basename + ".xsl");
			Document result = base_runXsl(dom, xslSource);
			base_verboseDumpDom(result, null);
			// compare with golden file
			Document golden = base_getResourceDocument(getClass(), _basename
					+ (_newTest ? "_vn" : "") + ".golden.xml");
			// The golden tree must match exactly once in the filtered result, so both zero and
			// multiple matches fail.
			int count = XmlMatch.countTrees(result, golden.getDocumentElement());
			TassertTrue(1 == count);
			TPASS();
		}
	}

}
