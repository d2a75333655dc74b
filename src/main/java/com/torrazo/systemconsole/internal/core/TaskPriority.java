package com.torrazo.systemconsole.internal.core;

/**
 * Order in which queued tasks run: earlier constants first.
 */
public enum TaskPriority {
	STARTUP,
	MUTATOR,
	SUPPLEMENTOR,
	VIEW
}
