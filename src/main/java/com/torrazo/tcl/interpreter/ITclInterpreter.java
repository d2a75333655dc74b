package com.torrazo.tcl.interpreter;

import java.io.OutputStream;
import java.util.List;
import java.util.logging.Logger;

/**
 * A Tcl interpreter that runs its work on its own thread; evalScript must be called there (from
 * an event given to queueEvent).
 */
public interface ITclInterpreter {
	/** Evaluates the script; the outcome is read with isSuccess, getResult, getErrorString. */
	void evalScript(String script);

	boolean isSuccess();

	String getResult();

	String getErrorString();

	/** Runs the event on the interpreter's thread. */
	void queueEvent(Runnable event);

	void addCommandProfile(ISimpleTclCommand command);

	void removeCommandProfile(ISimpleTclCommand command);

	/** Whether the text is a complete Tcl command (balanced braces, quotes, brackets). */
	boolean isCommandComplete(String command);

	/** The commands known to the interpreter after the last evaluation. */
	List<String> getRegisteredCommands();

	Object setStdout(OutputStream out);

	Object setStderr(OutputStream err);

	Logger getLogger();
}
