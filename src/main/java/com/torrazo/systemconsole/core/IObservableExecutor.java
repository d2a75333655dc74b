package com.torrazo.systemconsole.core;

/**
 * An executor that tells listeners when each task starts and ends.
 */
public interface IObservableExecutor {
	interface ISystemExecutorListener {
		void startedExecution(ISystemTask task);

		void finishedExecution(ISystemTask task);
	}

	void addExecutorListener(ISystemExecutorListener listener);
}
