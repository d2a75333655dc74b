package com.torrazo.tcl.interpreter;

/**
 * The Tcl interpreter the debug console uses: a JTcl interpreter, interactive or not.
 */
public class NativeTCLInterpreter extends SimpleTCLInterpreter {

	/**
	 * @param eventQueueEnabled the interpreter runs queued events on its own thread
	 * @param interactive       sets tcl_interactive, as for a shell a user types into
	 */
	public NativeTCLInterpreter(boolean eventQueueEnabled, final boolean interactive) {
		super(eventQueueEnabled);
		// Straight on the JTcl interpreter: a subclass's evalScript may not be ready yet.
		queueEvent(new Runnable() {
			public void run() {
				try {
					getInterp().eval("set tcl_interactive " + (interactive ? 1 : 0));
				} catch (tcl.lang.TclException e) {
					getLogger().warning("Cannot set tcl_interactive");
				}
			}
		});
	}
}
