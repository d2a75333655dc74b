package com.torrazo.systemconsole.core.services;

import java.io.File;
import java.util.Set;

/**
 * Loads executables onto a processor through its channel: resets it, writes the program, verifies
 * it and sets the program counter, as the switches ask.
 */
public interface IProcessorLoader {

	/** What a load does; the NO* switches leave the named section out of the verify. */
	enum Switch {
		RESET,
		LOAD,
		VERIFY,
		NOTEXT,
		NORODATA,
		NORWDATA,
		NOENTRY,
		NOEXCEPTIONS
	}

	/** Whether the loader can load the file. */
	boolean isFileSupported(File executable);

	void load(IProcessorChannel chan, File executable, ILoaderService.ILoadProgressNotifier progress, Set<Switch> switches)
			throws Exception;
}
