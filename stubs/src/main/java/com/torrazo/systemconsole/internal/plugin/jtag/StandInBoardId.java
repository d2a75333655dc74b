/*
 * Stand-in for the board ID register block of the stand-in board's system controller, seen through
 * its virtual JTAG node (the legacy "System_max_ID" node of StandInConnectionProvider) as a slave of
 * 16 read-only 32-bit words. In the legacy layout the last word holds the board ID (BOARD_ID).
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.ISlaveChannel;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;
import com.torrazo.systemconsole.internal.core.services.MasterChannelHelper;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

class StandInBoardId implements ISlaveChannelFactory {
    static final int BOARD_ID = 0x5A1;
    static final int WORDS = 16;

    private final ByteBuffer rom = ByteBuffer.allocate(WORDS * 4).order(ByteOrder.LITTLE_ENDIAN);

    StandInBoardId() {
        rom.putInt((WORDS - 1) * 4, BOARD_ID);
    }

    public BigInteger getSize() {
        return BigInteger.valueOf(rom.capacity());
    }

    public IAddress createAddress(long address) {
        return new Address32(address);
    }

    public EndianFlavour getEndianFlavour() {
        return EndianFlavour.LITTLE_ENDIAN;
    }

    public Set<IMemoryService.TransferSize> getSupportedTransferSizes() {
        return EnumSet.of(IMemoryService.TransferSize.TRANSFER_32);
    }

    /** Without claims (none or null) the whole block is claimed, read-only. */
    public ISlaveChannel create(List<IMasterChannelFactory.MasterClaim> claims) {
        MasterClaim[] c = claims == null ? new MasterClaim[0] : claims.toArray(new MasterClaim[0]);
        if (c.length == 0) {
            c = new MasterClaim[] { new MasterClaim(createAddress(0), getSize(), MasterClaim.Mode.READ_ONLY) };
        }
        MasterChannelHelper.checkClaims(c, getSize());
        return new Channel(c);
    }

    private class Channel extends BaseChannel implements ISlaveChannel {
        private final MasterClaim[] claims;

        Channel(MasterClaim[] claims) {
            super(null);
            this.claims = claims;
        }

        @Override
        protected void doClose(Exception exception) {
        }

        @Override
        public IMasterChannelFactory getFactory() {
            return StandInBoardId.this;
        }

        public Future<ByteBuffer> readMemory(IAddress address, int size) {
            MasterChannelHelper.checkValidAccess(address, size, false, claims, 4);
            ByteBuffer out = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer src = rom.duplicate();
            src.position((int) address.getLowerValue()).limit((int) address.getLowerValue() + size);
            out.put(src).flip();
            return new SimpleFuture<ByteBuffer>(out);
        }

        public Future<ByteBuffer> readMemory(IAddress address, IMemoryService.TransferSize size) {
            return readMemory(address, size.getSizeInBytes());
        }

        public Future<Void> writeMemory(IAddress address, ByteBuffer data) {
            throw new ChannelException("The board ID registers are read-only");
        }

        public Future<Void> writeMemory(IAddress address, ByteBuffer data, IMemoryService.TransferSize size) {
            throw new ChannelException("The board ID registers are read-only");
        }

        public Future<Boolean> verifyMemory(IAddress address, ByteBuffer data) {
            return MasterChannelHelper.makeVerifyFuture(readMemory(address, data.remaining()), data);
        }
    }
}
