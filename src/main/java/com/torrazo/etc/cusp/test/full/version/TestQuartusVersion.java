package com.torrazo.etc.cusp.test.full.version;

import com.torrazo.etc.cusp.entity.CuspVersion;
import com.torrazo.etc.cusp.test.common.BaseTestCaseExec;
import com.torrazo.etc.cusp.test.common.BaseTestCaseUtils;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.spawner.ProcessFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Test;

/**
 * Checks that the Quartus shell reports the same major.minor version as CusP itself.
 */
public class TestQuartusVersion extends BaseTestCaseExec
{
	public TestQuartusVersion()
	{
		setName(TestQuartusVersion.class.getSimpleName());
	}

	public static Test suite()
	{
		return new TestQuartusVersion();
	}

	public void testQuartusVersion() throws TestException
	{
		runTest();
	}

	public void runTest() throws TestException
	{
		// Allows the shell up to 20 seconds (20000 ms). Stdout is returned only when the process
		// ends with exit code 0.
		String out = execute("quartus_sh -v", 20000);
		String[] lines = out.split("\n");

		// The first line names the tool and the second carries the version. With fewer than two
		// lines the test fails here rather than with an index error below.
		TassertTrue(lines.length >= 2);

		TassertTrue(lines[0].startsWith("Quartus II Shell"));
		// Captures only "major.minor" up to the next space; for example "Version 9.1 Build 222"
		// yields "9.1". lookingAt anchors at the line start but need not match the whole line.
		Pattern vp = Pattern.compile("Version (\\d+\\.\\d+) ");
		Matcher vm = vp.matcher(lines[1]);
		TassertTrue(vm.lookingAt());
		String qVer = vm.group(1);
		String cVer = CuspVersion.currentVersion().getShortString();

		// The versions are compared as strings, so "9.1" and "9.10" count as different.
		TassertTrue(qVer.equals(cVer), "Quartus version: '" + qVer + "', CusP version: '" + cVer + "'.");
	}

	/**
	 * Executes the given command in a separate process.
	 * 
	 * @param command
	 *            to execute
	 * @param timeOutMs
	 *            time out in milliseconds
	 * @return captured output (stdout)
	 * @throws TestException
	 *             if the process times out, fails or ends with a non-zero exit code
	 */
	public String execute(String command, int timeOutMs) throws TestException
	{
		_loadLibs();
		Process process = null;
		ProcessFactory procFactory = ProcessFactory.getFactory();
		String failReason = null;
		Exception failException = null;
		StreamStorer watcher = null;
		StreamStorer errWatcher = null;

		try
		{
			process = procFactory.exec(command, _getEnv());
			// Both streams are drained on their own threads while the process runs, so the child
			// cannot block on a full pipe.
			watcher = new StreamStorer(process.getInputStream());
			errWatcher = new StreamStorer(process.getErrorStream());

			BaseTestCaseUtils.WaitForProcess waiter = new BaseTestCaseUtils.WaitForProcess(process);
			waiter.start();
			Thread watcherThread = new Thread(watcher);
			watcherThread.start();
			Thread errThread = new Thread(errWatcher);
			errThread.start();

			// Waits at most timeOutMs. After that the process is destroyed and the run counts as
			// failed.
			waiter.join(timeOutMs);
			if (!waiter.isFinished())
			{
				process.destroy();
				// A short wait lets the stdout reader collect what was already buffered before its
				// threads are interrupted.
				watcherThread.join(100);
				errThread.interrupt();
				watcherThread.interrupt();
				failReason = "External process timed out after " + timeOutMs + "ms.";
			}
			else
			{
				int exit = process.exitValue();
				if (0 != exit)
				{
					failReason = "Process exited with non-zero code " + exit + ".";
				}
				// The stdout reader gets at most timeOutMs after exit to drain the rest of the
				// output.
				watcherThread.join(timeOutMs);

			}
		}
		catch (IOException e)
		{
			failReason = "IOException during command";
			failException = e;
		}
		catch (InterruptedException e)
		{
			failReason = "InterruptedException during command";
			failException = e;
		}

		// Any failure reports both captured streams. The watchers are still null when exec itself
		// threw.
		if (null != failReason)
		{

			// print out the stream content if there is no result (rc != 0 or exception)
			String dumpString = failReason + "\n"
					+ (failException == null ? "" : ("Exception encountered: " + failException.toString() + "\n"))
					+ "command: " + command + "\n\n" + "--> STDOUT <--\n"
					+ (watcher == null ? "!!watcher == null, no output" : watcher.getOutput()) + "\n"
					+ "--> STDERR <--\n"
					+ (errWatcher == null ? "!!errOutput == null, no output" : errWatcher.getOutput()) + "\n";
			Tfail(dumpString);
		}
		return watcher.getOutput();
	}

	/**
	 * Continuously reads the content of a stream and stores it along with a flag whether the content
	 * has been fully read.
	 */
	private class StreamStorer implements Runnable
	{
		private InputStream stream;
		private StringBuffer output = new StringBuffer();
		private boolean finished = false;

		public StreamStorer(InputStream theStream)
		{
			stream = theStream;
		}

		@Override
		public void run()
		{
			// A storer reads its stream only once; a second run returns at once.
			if (finished) return;

			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				String line;
				while ((line = reader.readLine()) != null)
				{
					// Each line is echoed to the console as well as stored.
					System.out.println(line);
					output.append(line);
					output.append('\n');
				}
			}
			catch (IOException e1)
			{
				// we ignore this exception, as well as an exception that is thrown
				// when the process stream has been closed by the Process on destruction
			}
			// Also set after an IOException, so finished means reading stopped, not that all
			// output arrived.
			finished = true;
		}

		public boolean isFinished()
		{
			return finished;
		}

		public String getOutput()
		{
			return output.toString();
		}
	}

}
