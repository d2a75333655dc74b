package com.torrazo.systemconsole.toolkit.api;

/**
 * What the debug console offers a toolkit panel: the object (node) the panel was opened on.
 */
public interface ISystemConsoleApi {

	/** A node as a toolkit sees it: the interfaces it offers. */
	interface ISystemConsoleObject {
		<T> T getInterface(Class<T> clazz);
	}

	ISystemConsoleObject getToolkitContext();
}
