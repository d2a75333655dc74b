package com.torrazo.systemconsole.internal.core.phyhelper;

import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IChannelFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Open state and close listeners of a channel. A channel made on a parent channel closes when
 * the parent closes.
 */
public abstract class BaseChannel implements IChannel {
	private final AtomicBoolean open = new AtomicBoolean(true);
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private final IChannel parent;
	private final Listener parentListener;

	protected BaseChannel(IChannel parent) {
		this.parent = parent;
		parentListener = new Listener() {
			public void channelClosed(IChannel channel, Exception exception) {
				closeWithError(exception);
			}
		};
		if (parent != null) {
			parent.addListener(parentListener);
		}
	}

	/** Frees what the channel holds; called once, on the first close. */
	protected abstract void doClose(Exception exception);

	@Override
	public IChannelFactory<?, ?> getFactory() {
		return null;
	}

	@Override
	public boolean isOpen() {
		return open.get();
	}

	@Override
	public void close() {
		closeWithError(null);
	}

	/** Closes the channel and tells the listeners why. */
	public void closeWithError(Exception exception) {
		if (!open.compareAndSet(true, false)) {
			return;
		}
		// Left on a parent that is closing: it is iterating its listeners.
		if (parent != null && parent.isOpen()) {
			parent.removeListener(parentListener);
		}
		try {
			doClose(exception);
		} finally {
			for (Listener l : listeners) {
				l.channelClosed(this, exception);
			}
		}
	}

	@Override
	public void addListener(Listener l) {
		listeners.add(l);
	}

	@Override
	public void removeListener(Listener l) {
		listeners.remove(l);
	}
}
