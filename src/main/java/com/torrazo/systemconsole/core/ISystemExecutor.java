package com.torrazo.systemconsole.core;

import com.torrazo.systemconsole.internal.core.TaskPriority;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs the tasks that read or change the filesystem, one at a time, on the event thread.
 */
public interface ISystemExecutor {
	void addTask(ISystemTask task);

	/** Queues the callable at the priority; the future gives its result. */
	<T> java.util.concurrent.Future<T> addTask(TaskPriority priority, java.util.concurrent.Callable<T> callable);

	boolean isEventThread();

	/** Waits until every task queued so far at the given priority or a more urgent one has run. */
	void waitForCurrentTasksToComplete(TaskPriority priority, long timeout, TimeUnit unit)
			throws InterruptedException, TimeoutException;

	/** Waits until every task queued so far has run. */
	void waitForCurrentTasksToComplete() throws InterruptedException;
}
