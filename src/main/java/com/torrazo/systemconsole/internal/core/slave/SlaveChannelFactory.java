/*
 * Maps a slave's own address space onto the masters that reach it. Each master is kept as a window
 * (the master, the slave's base in its space, and the span), in the order the masters were added.
 * Size, endianness, transfer sizes and new channels all come from the first window. A channel made
 * here claims the translated ranges on that master, then adds the window base to every address
 * before passing each access on. Removing a master affects later calls and channels only; an open
 * channel keeps the window it was made with.
 */
package com.torrazo.systemconsole.internal.core.slave;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.ISlaveChannel;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * A slave seen from the masters that reach it: channels address the slave from 0 to its span,
 * and each access goes through the first master still known, at the slave's base in that
 * master's address space.
 */
public class SlaveChannelFactory implements ISlaveChannelFactory {

	/**
	 * One master's view of the slave: the slave's address 0 sits at base in the master's space,
	 * and span bytes of the slave are reachable from there.
	 */
	private static final class Window {
		final IMasterChannelFactory master;
		final BigInteger base;
		final BigInteger span;

		Window(IMasterChannelFactory master, BigInteger base, BigInteger span) {
			this.master = master;
			this.base = base;
			this.span = span;
		}
	}

	/**
	 * Guarded by this factory's lock. The window at index 0 serves every query and every new
	 * channel.
	 */
	private final List<Window> windows = new ArrayList<Window>();

	public SlaveChannelFactory(IMasterChannelFactory master, BigInteger base, BigInteger span) {
		addMaster(master, base, span);
	}

	public synchronized void addMaster(IMasterChannelFactory master, BigInteger base, BigInteger span) {
		windows.add(new Window(master, base, span));
	}

	public synchronized void removeMaster(IMasterChannelFactory master) {
		// Compares by identity, so only that exact factory instance is dropped, together with all
		// of its windows.
		windows.removeIf(w -> w.master == master);
	}

	private synchronized Window first() throws ChannelException {
		if (windows.isEmpty()) {
			throw new ChannelException("No master reaches this slave");
		}
		return windows.get(0);
	}

	@Override
	public synchronized BigInteger getSize() {
		// Gives zero when no master is left instead of throwing, as first() would.
		return windows.isEmpty() ? BigInteger.ZERO : windows.get(0).span;
	}

	@Override
	public IAddress createAddress(long address) {
		return new Address32(address);
	}

	@Override
	public EndianFlavour getEndianFlavour() {
		try {
			return first().master.getEndianFlavour();
		} catch (ChannelException e) {
			// With no master left, the defaults are little-endian here and an empty set of
			// transfer sizes below.
			return EndianFlavour.LITTLE_ENDIAN;
		}
	}

	@Override
	public Set<IMemoryService.TransferSize> getSupportedTransferSizes() {
		try {
			return first().master.getSupportedTransferSizes();
		} catch (ChannelException e) {
			return Collections.emptySet();
		}
	}

	@Override
	public Class<? extends ISlaveChannel> getFlavour() {
		return ISlaveChannel.class;
	}

	/** Claims are given in slave addresses; without claims the whole slave is claimed. */
	@Override
	public ISlaveChannel create(List<MasterClaim> claims) throws Exception {
		// Slave claims are shifted by the window base. For example, with base 0x1000, a slave
		// claim at 0x20 of span 0x10 becomes a master claim at 0x1020 of span 0x10, keeping its
		// mode. With no claims, the slave's whole span is claimed from the base.
		Window w = first();
		List<MasterClaim> masterClaims = new ArrayList<MasterClaim>();
		if (claims == null || claims.isEmpty()) {
			masterClaims.add(new MasterClaim(w.master.createAddress(w.base.longValue()), w.span, MasterClaim.Mode.NORMAL));
		} else {
			for (MasterClaim c : claims) {
				masterClaims.add(new MasterClaim(w.master.createAddress(w.base.add(c.getStartAddress().getValue()).longValue()),
						c.getSpan(), c.getMode()));
			}
		}
		// The channel holds on to this window, so a later removeMaster does not redirect it.
		// Closing the channel closes the master channel.
		return new SlaveChannel(w, w.master.create(masterClaims));
	}

	private class SlaveChannel extends BaseChannel implements ISlaveChannel {
		private final Window window;
		private final IMasterChannel channel;

		SlaveChannel(Window window, IMasterChannel channel) {
			super(channel);
			this.window = window;
			this.channel = channel;
		}

		private IAddress toMaster(IAddress a) {
			// Slave address plus window base, turned into an address by the master itself so that
			// it has that master's address form.
			return window.master.createAddress(window.base.add(a.getValue()).longValue());
		}

		@Override
		public IMasterChannelFactory getFactory() {
			return SlaveChannelFactory.this;
		}

		public Future<ByteBuffer> readMemory(IAddress address, int size) {
			return channel.readMemory(toMaster(address), size);
		}

		public Future<ByteBuffer> readMemory(IAddress address, IMemoryService.TransferSize size) {
			return channel.readMemory(toMaster(address), size);
		}

		public Future<Void> writeMemory(IAddress address, ByteBuffer data) {
			return channel.writeMemory(toMaster(address), data);
		}

		public Future<Void> writeMemory(IAddress address, ByteBuffer data, IMemoryService.TransferSize size) {
			return channel.writeMemory(toMaster(address), data, size);
		}

		public Future<Boolean> verifyMemory(IAddress address, ByteBuffer data) {
			return channel.verifyMemory(toMaster(address), data);
		}

		@Override
		protected void doClose(Exception exception) {
			channel.close();
		}
	}
}
