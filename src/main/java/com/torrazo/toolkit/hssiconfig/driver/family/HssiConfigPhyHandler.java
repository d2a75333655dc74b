/*
 * Gives word-addressed register read and write access to transceiver channels over a master
 * channel, turning a channel number plus a register offset into a byte address. The constructor
 * gets a family helper. It then marks the interface as shared whenever the slave span differs from
 * the helper's address span for the debug type. In shared mode each channel's registers start at
 * the channel number times the helper's channel mask. Reads and writes compute that address, scale
 * it by four bytes per word, and wait up to five seconds on the channel's future.
 */
package com.torrazo.toolkit.hssiconfig.driver.family;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigPhyHandler;
import com.torrazo.toolkit.hssiconfig.driver.enums.EDevFamily;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HssiConfigPhyHandler implements IHssiConfigPhyHandler {
    protected HssiConfigFamilyHelper familyHelper;
    private IMasterChannel channel;
    private int channelSize;
    private boolean sharedInterface;
    private String debugType;
    private static final int DEFAULT_TIMEOUT = 5;
    /**
     * Registers are 32-bit words, so word addresses are multiplied by this to get byte addresses
     * for the channel.
     */
    private static final int BYTE_TO_WORD = 4;
    /**
     * Single write buffer reused by every write, ordered to the channel factory's endianness; only
     * its first four bytes are filled.
     */
    private final ByteBuffer buff;

    public HssiConfigPhyHandler(IMasterChannel channel, EDevFamily family, String debugType) {
        this.familyHelper = HssiConfigFamilyManager.getFamilyManager().getHelper(family);
        this.debugType = debugType;
        // Must come after the helper and debug type are assigned, since setupChannel reads both,
        // and before the buffer is ordered, which reads the channel that setupChannel stores.
        this.setupChannel(channel);
        this.buff = ByteBuffer.allocate(12);
        this.buff.order(this.channel.getFactory().getEndianFlavour().order());
    }

    private void setupChannel(IMasterChannel chan) {
        this.channel = chan;
        // Only channel 0 is legal until a caller sets a larger count.
        this.setChannelSize(1);
        int addressSpan = this.familyHelper.getAddressSpan(this.debugType);
        ISlaveChannelFactory factory = (ISlaveChannelFactory) this.channel.getFactory();
        int slaveSize = factory.getSize().intValue();
        // A slave span larger than one PHY's span means several channels share the interface
        if (slaveSize == addressSpan) {
            this.sharedInterface = false;
        } else {
            this.sharedInterface = true;
        }

    }

    @Override
    public boolean isSharedInterface() {
        return this.sharedInterface;
    }

    @Override
    public int getChannelAddr(int channelNum) throws Exception {
        int channelAddr = 0;
        // Legal range is 0 to channelSize-1, and anything else throws instead of returning an
        // address. On a non-shared interface every legal channel maps to base 0.
        if (channelNum >= 0 && channelNum < this.channelSize) {
            if (this.isSharedInterface()) {
                channelAddr = channelNum * this.familyHelper.getSharedInterfaceChannelMask(this.debugType);
            }

            return channelAddr;
        } else {
            throw new Exception("Channel number \"" + channelNum + "\" is out of legal range 0:" + (this.channelSize - 1));
        }
    }

    @Override
    public void setChannelSize(int channelSize) {
        this.channelSize = channelSize;
    }

    @Override
    public int getChannelSize() {
        return this.channelSize;
    }

    @Override
    public void requestInterface(boolean request) {
    }

    @Override
    public int read(int instNum, int addr) throws TimeoutException, Exception {
        int data = 0;
        // Word address, for example channel 1 with a mask of 0x200 and offset 0x10 gives 0x210,
        // which readMemory scales to byte address 0x840.
        int instAddr = this.getChannelAddr(instNum) + addr;

        try {
            data = this.readMemory(instAddr);
            return data;
        } catch (TimeoutException e) {
            // Rethrown with the instance and the offset, padded in hex to the family's address
            // width, so the caller can see which register timed out; other failures pass through
            // unchanged.
            throw new TimeoutException("Timeout reading address (instance " + instNum + ", offset 0x" + BitUtilities.getHexStr(addr, this.familyHelper.getAddressWidth(this.debugType)) + ").");
        }
    }

    private int readMemory(int instAddr) throws InterruptedException, ExecutionException, TimeoutException, ChannelException {
        IAddress reg = this.createAddress(instAddr * BYTE_TO_WORD);
        ByteBuffer buf = this.channel.readMemory(reg, 4).get(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        return buf.getInt();
    }

    @Override
    public void write(int instNum, int addr, int value) throws Exception {
        int instAddr = this.getChannelAddr(instNum) + addr;
        // Blocks until the write completes or five seconds pass; unlike read, a timeout here is
        // not rewrapped with the address.
        this.writeMemory(instAddr * BYTE_TO_WORD, value).get(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    private synchronized IAddress createAddress(int register) {
        return this.channel.getFactory().createAddress(register);
    }

    Future<Void> writeMemory(int register, int value) throws Exception {
        // Clear, put and flip leave position 0 and limit 4, so the channel is handed exactly the
        // four value bytes; each call overwrites the previous contents.
        this.buff.clear();
        this.buff.putInt(value);
        this.buff.flip();
        IAddress reg = this.createAddress(register);
        return this.channel.writeMemory(reg, this.buff);
    }
}
