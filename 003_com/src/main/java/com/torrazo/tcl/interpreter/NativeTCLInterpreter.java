package com.torrazo.tcl.interpreter;

/**
 * The Tcl interpreter System Console uses: a JTcl interpreter, interactive or not.
 */
public class NativeTCLInterpreter extends SimpleTCLInterpreter {

	/**
	 * @param eventQueueEnabled the interpreter runs queued events on its own thread
	 * @param interactive       sets tcl_interactive, as for a shell a user types into
	 */
	public NativeTCLInterpreter(boolean eventQueueEnabled, final boolean interactive) {
		super(eventQueueEnabled);
		queueEvent(new Runnable() {
			public void run() {
				evalScript("set tcl_interactive " + (interactive ? 1 : 0));
			}
		});
	}
}
