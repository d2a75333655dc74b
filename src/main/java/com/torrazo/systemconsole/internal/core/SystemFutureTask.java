package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.ISystemTask;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A task for the event thread whose result is waited for with get().
 */
public class SystemFutureTask<T> extends FutureTask<T> implements ISystemTask {
	private final TaskPriority priority;

	public SystemFutureTask(TaskPriority priority, Callable<T> callable) {
		super(callable);
		this.priority = priority;
	}

	@Override
	public TaskPriority getPriority() {
		return priority;
	}
}
