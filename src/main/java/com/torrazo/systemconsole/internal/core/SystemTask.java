package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.ISystemTask;

/**
 * A unit of work for the debug console's event thread.
 */
public abstract class SystemTask implements ISystemTask {
	private final TaskPriority priority;

	public SystemTask(TaskPriority priority) {
		this.priority = priority;
	}

	@Override
	public TaskPriority getPriority() {
		return priority;
	}
}
