package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IChannelService;

/**
 * Base of the old-style services: the service puts itself on its node under its flavour, and
 * open/close call openService/closeService once each.
 */
public abstract class ChannelService implements IChannelService {
	protected final ISystemNode node;
	private boolean open;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected ChannelService(ISystemNode node) {
		this.node = node;
		node.putInterface((Class) getFlavor(), this);
	}

	/** The service interface the service is put on its node under. */
	public abstract Class<? extends IChannelService> getFlavor();

	protected abstract void openService() throws Exception;

	protected abstract void closeService();

	@Override
	public synchronized void open() throws Exception {
		if (!open) {
			openService();
			open = true;
		}
	}

	@Override
	public synchronized void close() {
		if (open) {
			open = false;
			closeService();
		}
	}

	@Override
	public synchronized boolean isOpen() {
		return open;
	}

	public ISystemNode getNode() {
		return node;
	}
}
