/*
 * Builds master channels over a 32-bit, little-endian address space by opening a debug channel on
 * a fixed channel number and wrapping it in a TransactoMasterChannel. The first create call that
 * gets past the node lookup resolves the debug channel factory from the node and reads the restart
 * flag from the node's arguments. Both are kept in fields and reused by later calls. Claims
 * default to one that covers the whole 4 GiB space, and they are checked against that bound before
 * any channel is opened.
 */
package com.torrazo.systemconsole.internal.transaction;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugChannel;
import com.torrazo.systemconsole.core.services.IDebugChannelFactory;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.core.services.MasterChannelHelper;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;

import java.math.BigInteger;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class TransactoMasterChannelFactory implements IMasterChannelFactory {

	/**
	 * Starts at address 0 with size 1L << 32 = 4294967296, so this single claim spans every 32-bit
	 * address.
	 */
	private final static MasterClaim claimAll = new MasterClaim(new Address32(0),
			BigInteger.valueOf(1L << 32), MasterClaim.Mode.NORMAL);

	private IDebugChannelFactory debugChannelFactory = null;

	private final ISystemNode node;

	private final int channelNumber;
	
	private boolean autoRestart;

	public TransactoMasterChannelFactory(final ISystemNode node,
			final int channelNumber) {
		this.node = node;
		this.channelNumber = channelNumber;
	}

	@Override
	public IMasterChannel create(List<MasterClaim> claims) throws Exception {

		// A null or empty list becomes claimAll, so both the array and the debug channel request
		// always carry at least one claim.
		if ((claims == null) || (claims.size() == 0))
			claims = Collections.singletonList(claimAll);

		MasterClaim[] claimArray = claims.toArray(new MasterClaim[claims.size()]);

		// 0x100000000 equals 1L << 32, the same limit that claimAll fills exactly.
		MasterChannelHelper.checkClaims(claimArray, BigInteger.valueOf(0x100000000L));

		// Runs only until a factory is found. After that, autoRestart keeps the value read here,
		// even if the node's arguments later change.
		if (debugChannelFactory == null) {
			if (node == null)
				throw new NullPointerException(
						"No ISystemNode was passed into the constructor.");
			debugChannelFactory = node.getInterface(
					IDebugChannelFactory.class, IInterfaceContext.Route.THIS);
			if (debugChannelFactory == null) {
				throw new IllegalStateException(
						"Cannot resolve for an IDebugChannelFactory from node "
								+ node.getPath());
			}
			
			// If no String[] is available, autoRestart keeps its default of false.
			final String[] rawArgs = node.getInterface(String[].class, IInterfaceContext.Route.FULL);
			if (rawArgs != null) {
				final SystemConsoleArguments args = new SystemConsoleArguments(rawArgs);
				if (args != null) {
					autoRestart = args.isRestartTransacto();
				}
			}
		}
		IDebugChannel debugChannel = openDebugChannel(claims);
		final TransactoMasterChannel transactoMasterChannel =
			    new TransactoMasterChannel(this, claimArray, debugChannel, channelNumber, autoRestart);
		return transactoMasterChannel;
	}

	IDebugChannel openDebugChannel(List<IMasterChannelFactory.MasterClaim> claims)
			throws Exception {
		// All claims go into one packet claim tagged with this factory's channel number.
		final IDebugChannel debugChannel = debugChannelFactory
				.create(Collections.singletonList(new IPacketChannelFactory.PacketClaim(channelNumber,
						claims)));
		return debugChannel;
	}

    @Override
    public IAddress createAddress(final long addr)
    {
        return new Address32(addr);
    }

    public EndianFlavour getEndianFlavour() {
        return EndianFlavour.LITTLE_ENDIAN;
    }

    @Override
    public Set<IMemoryService.TransferSize> getSupportedTransferSizes()
    {
        // Only 8-, 16- and 32-bit transfers are offered, which matches the 32-bit addresses.
        return EnumSet.of(IMemoryService.TransferSize.TRANSFER_8, IMemoryService.TransferSize.TRANSFER_16, IMemoryService.TransferSize.TRANSFER_32);
    }

    public Class<IMasterChannel> getFlavour() {
        return IMasterChannel.class;
    }
}
