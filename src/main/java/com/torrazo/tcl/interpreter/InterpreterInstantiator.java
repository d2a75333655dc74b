package com.torrazo.tcl.interpreter;

import java.util.List;

/**
 * Makes an interpreter (through newInterpreter), names its thread and gives it argv, argc and
 * argv0.
 */
public abstract class InterpreterInstantiator {
	private SimpleTCLInterpreter instance;

	protected abstract SimpleTCLInterpreter newInterpreter(boolean eventQueueEnabled);

	public ITclInterpreter createInstance(boolean eventQueueEnabled, List<String> scriptArguments, String threadName) {
		final SimpleTCLInterpreter interp = newInterpreter(eventQueueEnabled);
		if (threadName != null) {
			interp.setThreadName(threadName);
		}
		final List<String> args = scriptArguments;
		interp.queueEvent(new Runnable() {
			public void run() {
				String list = TclObjectConverter.toTclList(args);
				interp.evalScript("set argv " + com.torrazo.utilities.TclUtilities.tclQuote(list)
						+ "; set argc " + args.size() + "; set argv0 system-console");
			}
		});
		instance = interp;
		return interp;
	}

	/** With true, the interpreter made last is disposed of. */
	public void setDisposeInterp(boolean dispose) {
		if (dispose && instance != null) {
			instance.dispose();
		}
	}
}
