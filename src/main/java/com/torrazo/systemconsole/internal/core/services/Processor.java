package com.torrazo.systemconsole.internal.core.services;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.IProcessor;
import com.torrazo.systemconsole.core.services.IProcessorService;

import java.util.List;

/**
 * A processor on its node: its architecture, its debug services and the memory programs are loaded
 * through.
 */
public abstract class Processor implements IProcessor {
	private final ISystemNode node;

	protected Processor(ISystemNode node) {
		this.node = node;
	}

	public ISystemNode getNode() {
		return node;
	}

	public abstract String getArchitectureName();

	public abstract IMemoryService getMemoryServiceForLoading();

	public abstract List<IProcessorService> getServices();
}
