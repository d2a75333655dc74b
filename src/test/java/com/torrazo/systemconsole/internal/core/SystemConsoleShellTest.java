/*
 * Shares one SystemConsole, started with --script and two extra arguments, across the tests of the
 * class, and evaluates Tcl through the desktop node's ScriptEngine. The eval helper blocks on each
 * command's Future, so a Tcl error arrives as an ExecutionException with the message on its cause.
 * The tests share one interpreter, so state such as help added by one test stays for the others.
 * projectDirWithABraceReachesTheShell starts its own console because the directory is a start-up
 * argument.
 */
package com.torrazo.systemconsole.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.scripting.ScriptEngine;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the debug console as a script run starts it and drives its Tcl shell.
 */
public class SystemConsoleShellTest {
	private static SystemConsole console;
	private static ScriptEngine engine;

	@BeforeClass
	public static void start() throws Exception {
		// The arguments after the --script option become the script's argv, which is checked below
		// as "first second".
		console = new SystemConsole(new String[] { "--script=unused.tcl", "first", "second" });
		console.start();
		console.waitForCurrentTasksToComplete();
		engine = console.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
				.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
	}

	@AfterClass
	public static void stop() {
		console.shutdown();
	}

	private static String eval(String script) throws Exception {
		return engine.executeScript(script).get();
	}

	@Test
	public void engineCommandsAnswer() throws Exception {
		// get_version returns a two-element list.
		assertEquals(2, Integer.parseInt(eval("llength [get_version]")));
		assertEquals("first second", eval("set argv"));
		assertTrue(eval("help get_service_paths").startsWith("get_service_paths"));
		assertTrue(eval("help help").contains("claim_service"));
		// add_help registers help text that help then returns for the new name.
		eval("add_help my_cmd {my help}");
		assertEquals("my help", eval("help my_cmd"));
		// commands take Tcl lists and return them
		assertEquals("1", eval("expr {[lsearch [get_service_types] *] >= -1}"));
		// A library name with no claims gives an empty list.
		assertEquals("", eval("get_claimed_services nobody"));
	}

	@Test
	public void errorsReachTheScript() throws Exception {
		try {
			eval("get_service_paths no_such_type");
			fail();
		} catch (ExecutionException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("is not valid"));
		}
		try {
			eval("claim_service only_one");
			fail();
		} catch (ExecutionException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("wrong # args"));
		}
		// exit is removed from the shell
		assertEquals("0", eval("llength [info commands exit]"));
	}

	@Test
	public void projectDirWithABraceReachesTheShell() throws Exception {
		// The unbalanced brace must pass into env(PROJECT_DIR) unchanged rather than break the
		// quoting of the value.
		SystemConsole other = new SystemConsole(new String[] { "--script=unused.tcl", "--project_dir=/tmp/a{b" });
		other.start();
		other.waitForCurrentTasksToComplete();
		try {
			ScriptEngine e = other.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
					.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
			assertEquals("/tmp/a{b", e.executeScript("set env(PROJECT_DIR)").get());
		} finally {
			other.shutdown();
		}
	}

	@Test
	public void scriptRunGivesExitStatus() throws Exception {
		File ok = File.createTempFile("okscript", ".tcl");
		File bad = File.createTempFile("badscript", ".tcl");
		try {
			Files.write(ok.toPath(), "set result [get_version]\n".getBytes());
			Files.write(bad.toPath(), "error boom\n".getBytes());
			assertEquals(0, console.runScript(ok));
			assertEquals(1, console.runScript(bad));
			// The exit status is 0 when the script runs, 1 when it raises an error, and 1 for a
			// file that does not exist.
			assertEquals(1, console.runScript(new File(ok.getPath() + ".missing")));
		} finally {
			ok.delete();
			bad.delete();
		}
	}
}
