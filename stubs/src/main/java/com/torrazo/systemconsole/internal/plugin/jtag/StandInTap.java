/*
 * Stand-in for a device's JTAG TAP as the JTAG client library drives it (see
 * StandInConnectionProvider): the instruction register selects the data register that DR scans
 * shift through, bit 0 of each byte first. The configuration chain takes an image in 32-bit words
 * after a header; the progress chain reports the words taken (bits 2 up), an error (bit 1) and a
 * stall (bit 0).
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.ChannelException;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

class StandInTap extends StandInJtagChannel {
    static final int IDCODE = 6;
    /** The configuration chain and the chain that reports its progress. */
    static final int PROGRAM_CHAIN = 0x2;
    static final int PROGRESS_CHAIN = 0x208;
    static final int PROGRESS_CHAIN_WIDTH = 37;
    static final long PROGRAM_HEADER = 0xA17E2A00FFFFFFFFL;

    private final int deviceId;
    private final int irLength;
    private int ir;
    private int programmedWords;
    private boolean programError;
    private boolean programStall;

    StandInTap(int deviceId, int irLength) {
        super(new ReentrantLock());
        this.deviceId = deviceId;
        this.irLength = irLength;
        this.ir = IDCODE;
    }

    @Override
    protected void doClose(Exception exception) {
    }

    public void lock(int timeout) throws InterruptedException {
        checkOpen();
        if (!lock.tryLock(timeout, TimeUnit.MILLISECONDS)) {
            throw new ChannelException("Timed out waiting for the JTAG lock");
        }
    }

    public void accessIr(int value) {
        checkOpen();
        ir = value & ((1 << irLength) - 1);
    }

    public int accessOverlay(int data, boolean keep) {
        throw new ChannelException("The stand-in device has no virtual JTAG hub");
    }

    /** The bits the selected data register holds before the scan, first out first. */
    private long[] capture() {
        if (ir == PROGRESS_CHAIN) {
            long v = ((long) programmedWords << 2) | (programError ? 2 : 0) | (programStall ? 1 : 0);
            long[] bits = new long[PROGRESS_CHAIN_WIDTH];
            for (int i = 0; i < bits.length; i++) {
                bits[i] = (v >>> i) & 1;
            }
            return bits;
        }
        if (ir == IDCODE) {
            long[] bits = new long[32];
            for (int i = 0; i < 32; i++) {
                bits[i] = (deviceId >>> i) & 1;
            }
            return bits;
        }
        return new long[] { 0 };
    }

    private static int bit(ByteBuffer b, int offset, int i) {
        if (b == null) {
            return 0;
        }
        int index = b.position() + (offset + i) / 8;
        return index < b.limit() ? (b.get(index) >> ((offset + i) % 8)) & 1 : 0;
    }

    private static void setBit(ByteBuffer b, int offset, int i, long v) {
        int index = b.position() + (offset + i) / 8;
        if (index >= b.limit()) {
            return;
        }
        int mask = 1 << ((offset + i) % 8);
        b.put(index, (byte) (v != 0 ? b.get(index) | mask : b.get(index) & ~mask));
    }

    /** Shifts length bits: out come the register's bits, then the bits shifted in, delayed by its length. */
    public void accessDr(int length, int writeOffset, ByteBuffer write, int readOffset, ByteBuffer read) {
        checkOpen();
        if (ir == PROGRAM_CHAIN) {
            program(length, writeOffset, write);
        }
        long[] reg = capture();
        for (int i = 0; i < length; i++) {
            long out = i < reg.length ? reg[i] : bit(write, writeOffset, i - reg.length);
            if (read != null) {
                setBit(read, readOffset, i, out);
            }
        }
        if (ir == PROGRESS_CHAIN && write != null) {
            // Bits 0, 1 and 2 written clear the stall, the error and the word count.
            if (bit(write, writeOffset, 0) != 0) {
                programStall = false;
            }
            if (bit(write, writeOffset, 1) != 0) {
                programError = false;
            }
            if (bit(write, writeOffset, 2) != 0) {
                programmedWords = 0;
            }
        }
    }

    /**
     * A scan of the configuration chain: a 64-bit header (the words 0xFFFFFFFF and 0xA17E2A00)
     * then the image's 32-bit words, which the device counts; a wrong header is an error.
     */
    private void program(int length, int writeOffset, ByteBuffer write) {
        long header = 0;
        for (int i = 0; i < 64; i++) {
            header |= (long) bit(write, writeOffset, i) << i;
        }
        if (length < 64 || header != PROGRAM_HEADER) {
            programError = true;
            return;
        }
        programmedWords += (length - 64) / 32;
    }

    @Override
    public void testLogicReset() {
        super.testLogicReset();
        ir = IDCODE;
    }
}
