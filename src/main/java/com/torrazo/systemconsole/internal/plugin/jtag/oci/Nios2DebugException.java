package com.torrazo.systemconsole.internal.plugin.jtag.oci;

/**
 * A failure reported by the soft processor debug library, with its error code.
 */
public class Nios2DebugException extends Exception {
	private static final long serialVersionUID = 1L;

	public enum Error {
		/** The processor does not answer (it may be held in reset or have no clock). */
		ADI_TARGET_BROKEN,
		UNKNOWN
	}

	private final Error error;

	public Nios2DebugException(Error error, String message) {
		super(message);
		this.error = error;
	}

	public Error getError() {
		return error;
	}
}
