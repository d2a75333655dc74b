package com.torrazo.systemconsole.internal.core.services;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IRescanRequest;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;

/**
 * Passes requests about the connections to whoever listens on /connections.
 */
public class ConnectionsMessageForwarder {
	private ConnectionsMessageForwarder() {
	}

	public enum Message {
		/** Scan the cables and devices again. */
		REFRESH
	}

	/** Queues the message; it does not wait for the listeners. */
	public static void sendMessage(final ISystemConsole sys, final Message message, final Object... args) {
		sys.addTask(new SystemTask(TaskPriority.MUTATOR) {
			public void run() {
				ISystemNode connections = sys.getVirtualFilesystem()
						.getConnectionPoint(ISystemFilesystem.WellKnownLocation.connections);
				if (message == Message.REFRESH) {
					connections.fireNodeChanged(IRescanRequest.class);
				}
			}
		});
	}
}
