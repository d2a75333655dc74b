/*
 * Stand-in for the CAD suite's Tcl console thread (its JTcl add-on "tcl.lang.AlteraConsoleThread",
 * not published): reads Tcl commands typed on the terminal, runs each complete command in the
 * console's interpreter and prints its result or error. Line editing (readline) is not offered;
 * input is read as plain lines. "exit ?code?" and end of input leave the program.
 */
package tcl.lang;

import com.torrazo.tcl.interpreter.ITclInterpreter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;

public class AlteraConsoleThread extends Thread {

	/** Told before and after each typed command runs (on the interpreter's thread). */
	public interface ITclScriptMonitor {
		void startScript();

		void endScript();
	}

	private final ITclInterpreter interpreter;
	private final ITclScriptMonitor monitor;
	private final PrintStream out = System.out;

	public AlteraConsoleThread(ITclInterpreter interpreter, boolean readlineEnabled, ITclScriptMonitor monitor) {
		this.interpreter = interpreter;
		this.monitor = monitor;
		// The shell keeps the program running until input ends or exit is typed.
		setDaemon(false);
	}

	@Override
	public void run() {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		StringBuilder command = new StringBuilder();
		// The first prompt follows what the interpreter already has queued (banner, rc files).
		final CountDownLatch ready = new CountDownLatch(1);
		interpreter.queueEvent(ready::countDown);
		try {
			ready.await();
		} catch (InterruptedException e) {
			return;
		}
		try {
			while (true) {
				prompt(command.length() == 0 ? "% " : "");
				String line = in.readLine();
				if (line == null) {
					break;
				}
				command.append(line).append('\n');
				if (!interpreter.isCommandComplete(command.toString())) {
					continue;
				}
				String cmd = command.toString().trim();
				command.setLength(0);
				if (cmd.isEmpty()) {
					continue;
				}
				if (cmd.equals("exit") || cmd.matches("exit\\s+-?\\d+")) {
					out.flush();
					System.exit(cmd.equals("exit") ? 0 : Integer.parseInt(cmd.substring(4).trim()));
				}
				evaluate(cmd);
			}
		} catch (IOException e) {
			out.println("error reading input: " + e.getMessage());
		}
		out.flush();
		System.exit(0);
	}

	private void prompt(String p) {
		out.print(p);
		out.flush();
	}

	private void evaluate(final String cmd) {
		final String[] outcome = new String[2];
		final CountDownLatch done = new CountDownLatch(1);
		interpreter.queueEvent(new Runnable() {
			public void run() {
				try {
					monitor.startScript();
					interpreter.evalScript(cmd);
					if (interpreter.isSuccess()) {
						outcome[0] = interpreter.getResult();
					} else {
						outcome[1] = interpreter.getErrorString();
					}
				} finally {
					monitor.endScript();
					done.countDown();
				}
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		if (outcome[1] != null) {
			out.println("error: " + outcome[1]);
		} else if (outcome[0] != null && !outcome[0].isEmpty()) {
			out.println(outcome[0]);
		}
	}
}
