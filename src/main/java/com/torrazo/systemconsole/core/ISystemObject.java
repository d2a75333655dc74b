package com.torrazo.systemconsole.core;

/**
 * Something shown by a node of the filesystem.
 */
public interface ISystemObject {
	ISystemNode getNode();
}
