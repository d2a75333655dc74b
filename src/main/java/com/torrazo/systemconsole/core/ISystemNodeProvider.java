package com.torrazo.systemconsole.core;

/**
 * Adds its nodes to a new filesystem at startup.
 */
public interface ISystemNodeProvider {
	void addInitialNodes(ISystemNode filesystemRoot);
}
