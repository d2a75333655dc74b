package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;

import java.io.File;

/**
 * Loads executables into memory through an old-style memory service, and points the processor at
 * the loaded program.
 */
public interface ILoaderService {

	/** Told as each section is loaded: the section's bytes done of its size, and the load's bytes done of its total. */
	interface ILoadProgressNotifier {
		void loadProgress(String section, int sectionDone, int sectionSize, int done, int total);
	}

	/** Whether the loader can load the file. */
	boolean isFileSupported(File executable);

	/** Writes the executable's loadable parts through the memory service; context is the node loaded for. */
	@Deprecated
	void load(IMemoryService ms, File executable, ISystemNode context, ILoadProgressNotifier progress) throws Exception;

	/** Sets the processor's registers (its program counter) for the executable last loaded for the context. */
	@Deprecated
	void initializeRegisters(IProcessorService ps, IInterfaceContext context) throws Exception;
}
