package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ident.IIdentChannelFactory;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;

/**
 * The ident channel of a JTAG device: a JTAG channel on the device's ident nodes.
 */
public class JtagIdentChannelFactory implements IIdentChannelFactory {

	/** A device that can open the channel to its ident ROM. */
	public interface IJtagIdentProvider {
		IJtagChannel openIdentChannel() throws ChannelException, InterruptedException;
	}

	private final IJtagIdentProvider provider;

	public JtagIdentChannelFactory(IJtagIdentProvider provider) {
		this.provider = provider;
	}

	@Override
	public IJtagChannel openIdentChannel() throws ChannelException, InterruptedException {
		return provider.openIdentChannel();
	}
}
