/*
 * A JUnit 3 suite that registers a RecordingListener for the length of its run. The listener
 * appends FAIL, ERROR and PASS lines and counters to a shared report buffer. ReportGenerator test
 * cases placed first and last in the suite trigger startTesting, which adds a timestamp header,
 * and finishTesting, which adds totals, prints the report, appends it to a running log file and
 * overwrites a per-suite file named after the suite.
 */
package com.torrazo.etc.tta.test.suite;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestListener;
import junit.framework.TestResult;
import junit.framework.TestSuite;

public class RecordedTestSuite extends TestSuite {

	/**
	 * Counters and currentTest are written by the inner listener and read by finishTesting; they
	 * live on the suite so the report sees them.
	 */
	Test currentTest = null;
	int failed=0;
	int errored=0;
	int ended;
	String _name;

	public RecordedTestSuite(String name) {
		super(name);
		_name = name;
		report = new StringBuffer();
	}
	@Override
	public void run(TestResult result) {
		TestListener listener = new RecordingListener();
		result.addListener(listener);
		// The listener is only attached while this suite runs, so tests outside it are not
		// recorded here.
		super.run(result);		
		result.removeListener(listener);
	}

	StringBuffer report;
	public void startTesting() {
		report.append("START TEST SUITE "+DateFormat.getDateTimeInstance().format(new Date())+"\n");
	}

	/**
	 * Because finishTesting runs inside the lastTest case before that case's endTest, the total
	 * includes the startTest entry but not lastTest itself. For example, with three real tests the
	 * total reads 4.
	 */
	public void finishTesting() {
		report.append("END TEST SUITE "+DateFormat.getDateTimeInstance().format(new Date())+"\n");
		report.append("Test Run Ended ("+_name+")\n");
		report.append("Total Tests: "+ended+"\n");
		report.append("Failures: "+failed+"\n");
		report.append("Errors: "+errored+"\n");
		
		String reportString = report.toString();
		System.out.print(reportString);
		
		try {
			File f = new File("d:/tta_testing_log.txt");
			// true appends to the running log, while the per-suite file below is opened with false
			// and overwritten each run.
			PrintWriter pw = new PrintWriter(new FileWriter(f,true));
			pw.print(reportString);
			pw.close();
			
			f = new File("d:/tta_last_test-" + _name + ".txt");
			pw = new PrintWriter(new FileWriter(f,false));
			pw.print(reportString);
			pw.close();
		} catch (IOException e) {
		}
	}

	public TestCase getStartTest() {
		return new ReportGenerator("startTest");		
	}

	public TestCase getLastTest() {
		return new ReportGenerator("lastTest");		
	}

	/**
	 * JUnit 3 runs the method whose name matches the case name, so "startTest" calls startTesting
	 * and "lastTest" calls finishTesting.
	 */
	public class ReportGenerator extends TestCase {

		public ReportGenerator(String name) {
			super(name);
		}
		public void startTest() {
			startTesting();
		}
		public void lastTest() {
			finishTesting();
		}
		
		@Override
		public int countTestCases() {
			return 0;
		}
		
	}
	public class RecordingListener implements TestListener {

		/**
		 * Reset at each startTest so a PASS line is written only when no error or failure arrived
		 * for that same test.
		 */
		boolean failOrError;
		public void addError(Test test, Throwable error) {
			errored++;
			failOrError = true;
			report.append("ERROR: "+test.toString() + " - " + error.toString() + "\n");
		}

		public void addFailure(Test test, AssertionFailedError error) {
			failed++;
			failOrError = true;
			report.append("FAIL: "+test.toString() + " - " + error.toString() + "\n");
		}

		public void endTest(Test arg0) {
			ended++;
			if(!failOrError) {
				report.append("PASS: "+arg0.toString() + " \n");
			}
		}

		public void startTest(Test arg0) {
			currentTest = arg0;
			failOrError = false;
		}

	}

}
