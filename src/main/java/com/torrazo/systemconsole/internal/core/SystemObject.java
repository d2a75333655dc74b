package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemObject;

/**
 * An object kept by a node of the filesystem.
 */
public class SystemObject implements ISystemObject {
	protected final ISystemNode node;

	public SystemObject(ISystemNode node) {
		this.node = node;
	}

	@Override
	public ISystemNode getNode() {
		return node;
	}
}
