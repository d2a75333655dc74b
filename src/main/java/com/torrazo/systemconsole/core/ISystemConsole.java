package com.torrazo.systemconsole.core;

import java.util.concurrent.Executor;

/**
 * The running debug console: its filesystem and its event thread.
 */
public interface ISystemConsole extends ISystemExecutor, Executor {
	ISystemFilesystem getVirtualFilesystem();

	/** Marks a worker thread as belonging to the console; it is interrupted on shutdown. */
	void attachThread(Thread thread);
}
