package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IByteStreamChannel;
import com.torrazo.systemconsole.core.services.IChannelFactory;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares one driver among the byte-stream channels made on it: the driver opens with the first
 * channel and closes with the last; closing it by force closes every channel.
 */
public abstract class BaseByteStreamChannelFactory {
	private final List<Channel> channels = new ArrayList<Channel>();

	protected abstract void openDriver() throws Exception;

	protected abstract void closeDriver();

	/** The driver's input; it may refuse (e.g. once closed). */
	public abstract InputStream getInput() throws Exception;

	public abstract OutputStream getOutput() throws Exception;

	private class Channel extends BaseChannel implements IByteStreamChannel {
		Channel() {
			super(null);
		}

		@Override
		@SuppressWarnings("unchecked")
		public IChannelFactory<?, ?> getFactory() {
			return BaseByteStreamChannelFactory.this instanceof IChannelFactory
					? (IChannelFactory<?, ?>) BaseByteStreamChannelFactory.this : null;
		}

		public InputStream getInput() {
			try {
				return BaseByteStreamChannelFactory.this.getInput();
			} catch (ChannelException e) {
				throw e;
			} catch (Exception e) {
				throw new ChannelException(e.getMessage(), e);
			}
		}

		public OutputStream getOutput() {
			try {
				return BaseByteStreamChannelFactory.this.getOutput();
			} catch (ChannelException e) {
				throw e;
			} catch (Exception e) {
				throw new ChannelException(e.getMessage(), e);
			}
		}

		@Override
		protected void doClose(Exception exception) {
			release(this);
		}
	}

	public IByteStreamChannel create(List<IClaim> claims) throws ChannelException {
		synchronized (channels) {
			if (channels.isEmpty()) {
				try {
					openDriver();
				} catch (Exception e) {
					throw new ChannelException(e.getMessage(), e);
				}
			}
			Channel c = new Channel();
			channels.add(c);
			return c;
		}
	}

	private void release(Channel c) {
		synchronized (channels) {
			if (channels.remove(c) && channels.isEmpty()) {
				closeDriver();
			}
		}
	}

	/** Closes every channel (and so the driver). */
	public void forceClose() {
		forceClose(null);
	}

	/** Closes every channel, telling their listeners the reason. */
	public void forceClose(Exception reason) {
		List<Channel> copy;
		synchronized (channels) {
			copy = new ArrayList<Channel>(channels);
		}
		for (Channel c : copy) {
			c.closeWithError(reason);
		}
	}
}
