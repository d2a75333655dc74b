/*
 * Stand-in for the reconfiguration interface of a transceiver channel on the stand-in board (the
 * Avalon slave of a native PHY, debug type "altera_xcvr_native_a10.slave" on its StandInConnectionProvider
 * node): a register file of 16 read/write 32-bit words, which keeps what is written and reads it back.
 * StandInBoardId is the read-only form.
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

class StandInXcvrReconfig implements ISlaveChannelFactory {
    static final String DEBUG_TYPE = "altera_xcvr_native_a10.slave";
    static final int WORDS = 16;

    protected final ByteBuffer registers = ByteBuffer.allocate(WORDS * 4).order(ByteOrder.LITTLE_ENDIAN);
    private final String readOnly;

    StandInXcvrReconfig() {
        this(null);
    }

    /** A register file that refuses writes with the message given, unless it is null. */
    protected StandInXcvrReconfig(String readOnly) {
        this.readOnly = readOnly;
    }

    public BigInteger getSize() {
        return BigInteger.valueOf(registers.capacity());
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

    /** Without claims (none or null) the whole register file is claimed (read-only when it is). */
    public ISlaveChannel create(List<IMasterChannelFactory.MasterClaim> claims) {
        MasterClaim[] c = claims == null ? new MasterClaim[0] : claims.toArray(new MasterClaim[0]);
        if (c.length == 0) {
            c = new MasterClaim[] { new MasterClaim(createAddress(0), getSize(), readOnly != null ? MasterClaim.Mode.READ_ONLY : MasterClaim.Mode.NORMAL) };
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
            return StandInXcvrReconfig.this;
        }

        public Future<ByteBuffer> readMemory(IAddress address, int size) {
            MasterChannelHelper.checkValidAccess(address, size, false, claims, 4);
            ByteBuffer out = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            synchronized (registers) {
                ByteBuffer src = registers.duplicate();
                src.position((int) address.getLowerValue()).limit((int) address.getLowerValue() + size);
                out.put(src).flip();
            }
            return new SimpleFuture<ByteBuffer>(out);
        }

        public Future<ByteBuffer> readMemory(IAddress address, IMemoryService.TransferSize size) {
            return readMemory(address, size.getSizeInBytes());
        }

        public Future<Void> writeMemory(IAddress address, ByteBuffer data) {
            if (readOnly != null) {
                throw new ChannelException(readOnly);
            }
            MasterChannelHelper.checkValidAccess(address, data.remaining(), true, claims, 4);
            synchronized (registers) {
                ByteBuffer dst = registers.duplicate();
                dst.position((int) address.getLowerValue());
                dst.put(data);
            }
            return new SimpleFuture<Void>(null);
        }

        public Future<Void> writeMemory(IAddress address, ByteBuffer data, IMemoryService.TransferSize size) {
            return writeMemory(address, data);
        }

        public Future<Boolean> verifyMemory(IAddress address, ByteBuffer data) {
            return MasterChannelHelper.makeVerifyFuture(readMemory(address, data.remaining()), data);
        }
    }
}
