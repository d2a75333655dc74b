package com.torrazo.systemconsole.core;

/**
 * A node that makes a copy of itself for a design instance.
 */
public interface INodeInstantiator {
	ISystemNode instantiate();
}
