/*
 * A runnable task that carries the priority it is queued at.
 */
package com.torrazo.systemconsole.core;

import com.torrazo.systemconsole.internal.core.TaskPriority;

public interface ISystemTask extends Runnable {
	TaskPriority getPriority();
}
