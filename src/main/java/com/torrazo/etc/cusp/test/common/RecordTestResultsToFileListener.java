/*
 * Records JUnit 3 test outcomes in a uniquely named temporary report file, logging each error,
 * failure or pass followed by running totals. startTest clears the per-test flag, addError and
 * addFailure set it, and endTest counts the test as passed only if the flag is still clear. Each
 * line is flushed straight away, and if the file cannot be created logging is silently skipped.
 */
package com.torrazo.etc.cusp.test.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestListener;

public class RecordTestResultsToFileListener implements TestListener {
	private int errored = 0;
	private int failed = 0;
	private int passed = 0;
	private int count = 0;
	private File tmpReportFile;
	// Report output, null if the report file could not be created
	private PrintStream out;
	private boolean failOrError;

	public RecordTestResultsToFileListener(String name) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm_");

		String dateStr = dateFormat.format(new Date());
		try {
			// The file name starts with the name and a minute-resolution timestamp, and
			// createTempFile adds random characters so repeated runs do not collide.
			tmpReportFile = File.createTempFile(name + dateStr, ".test_report");
			out = new PrintStream(new FileOutputStream(tmpReportFile));
		} catch (IOException ex) {
			System.err.println("Unable to create report file");
		}

		logLine("Starting " + name + " at " + dateStr + "\n");
	}

	private void logLine(String line) {
		if (out != null) {
			out.print(line);
			out.flush();
		}
	}

	private void logCurrentStats() {
		logLine(String.format("Total %d, Passed %d, Failed %d, Error %d\n", count, passed, failed, errored));
	}

	@Override
	public void addError(Test test, Throwable error) {
		errored++;
		failOrError = true;
		logLine("ERROR: " + test.toString() + " - " + error.toString() + "\n");
	}

	@Override
	public void addFailure(Test test, AssertionFailedError failure) {
		failed++;
		failOrError = true;
		logLine("FAIL: " + test.toString() + " - " + failure.toString() + "\n");
	}

	@Override
	public void endTest(Test test) {
		count++;
		// A test that reported both an error and a failure raises both counters, so Failed plus
		// Error can exceed Total minus Passed.
		if (!failOrError) {
			passed++;
			logLine("PASS: " + test.toString() + " \n");
		}

		logCurrentStats();
	}

	@Override
	public void startTest(Test test) {
		failOrError = false;
	}
}
