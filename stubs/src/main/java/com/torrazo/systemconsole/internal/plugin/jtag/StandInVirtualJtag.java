/*
 * Stand-in for the JTAG client library's access to a virtual JTAG (SLD) node behind the hub of
 * the stand-in device (see StandInConnectionProvider): the overlay selects which of the node's
 * data registers DR scans shift through; the node's registers are those of a StandInSldNode. One
 * lock per node.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.ChannelBusyException;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

class StandInVirtualJtag extends BaseChannel implements IJtagChannel {

    /** The data registers of a virtual node. */
    interface StandInSldNode {
        /** Shifts length bits through the overlay's register: write in, captured bits into read (both from position 0). */
        void shift(int overlay, int length, ByteBuffer write, ByteBuffer read);
    }

    /** A node whose registers all capture zeros. */
    static final StandInSldNode ZEROS = new StandInSldNode() {
        public void shift(int overlay, int length, ByteBuffer write, ByteBuffer read) {
        }
    };

    /** The channel factory put on a stand-in SLD node. */
    static IJtagChannelFactory factory(final StandInSldNode node) {
        final ReentrantLock lock = new ReentrantLock();
        return new IJtagChannelFactory() {
            public IJtagChannel create(List<JtagClaim> claims) {
                return new StandInVirtualJtag(node, lock);
            }

            public Class<IJtagChannel> getFlavour() {
                return IJtagChannel.class;
            }
        };
    }

    private final StandInSldNode node;
    private final ReentrantLock lock;
    private int overlay;

    private StandInVirtualJtag(StandInSldNode node, ReentrantLock lock) {
        super(null);
        this.node = node;
        this.lock = lock;
    }

    @Override
    protected void doClose(Exception exception) {
        while (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    private void checkOpen() {
        if (!isOpen()) {
            throw new ChannelException("Channel closed");
        }
    }

    public void lock(int timeout) throws InterruptedException {
        checkOpen();
        if (!lock.tryLock(timeout, TimeUnit.MILLISECONDS)) {
            throw new ChannelBusyException();
        }
    }

    public void unlock() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public void accessIr(int value) {
        checkOpen();
        overlay = value;
    }

    public int accessOverlay(int data, boolean keep) {
        checkOpen();
        int old = overlay;
        overlay = data;
        return old;
    }

    public void accessDr(int length, ByteBuffer write, ByteBuffer read) {
        accessDr(length, 0, write, 0, read);
    }

    public void accessDr(int length, int writeOffset, ByteBuffer write, int readOffset, ByteBuffer read) {
        checkOpen();
        if (writeOffset % 8 != 0 || readOffset % 8 != 0) {
            throw new ChannelException("The stand-in hub shifts whole bytes only");
        }
        int bytes = (length + 7) / 8;
        ByteBuffer w = ByteBuffer.allocate(bytes);
        if (write != null) {
            ByteBuffer src = write.duplicate();
            src.position(src.position() + writeOffset / 8);
            if (src.remaining() > bytes) {
                src.limit(src.position() + bytes);
            }
            w.put(src);
        }
        w.rewind();
        ByteBuffer r = ByteBuffer.allocate(bytes);
        node.shift(overlay, length, w, r);
        if (read != null) {
            int at = read.position() + readOffset / 8;
            for (int i = 0; i < bytes && at + i < read.limit(); i++) {
                read.put(at + i, r.get(i));
            }
        }
    }

    public Future<ByteBuffer> accessDrAsync(int length, ByteBuffer write, ByteBuffer read) {
        return accessDrAsync(length, 0, write, 0, read, 1);
    }

    /** As accessDr; when the scan completes, the read buffer's position has moved past the bytes captured. */
    public Future<ByteBuffer> accessDrAsync(int length, int writeOffset, ByteBuffer write, int readOffset, ByteBuffer read, int limit) {
        accessDr(length, writeOffset, write, readOffset, read);
        if (read != null) {
            read.position(Math.min(read.limit(), read.position() + (readOffset + length + 7) / 8));
        }
        return new SimpleFuture<ByteBuffer>(read);
    }

    public Future<ByteBuffer> accessDrRepeat(int length, int writeOffset, ByteBuffer write, int readOffset, ByteBuffer read,
            ByteBuffer successValue, ByteBuffer successMask, ByteBuffer failureValue, ByteBuffer failureMask, int timeoutMs,
            RepeatFlag... flags) {
        return accessDrAsync(length, writeOffset, write, readOffset, read, 0);
    }

    public Future<Void> watchDr(int length, int writeOffset, ByteBuffer write, int watchOffset, ByteBuffer watchPolarity,
            ByteBuffer watchMask, int intervalMs) {
        throw new ChannelException("The stand-in hub does not watch data registers");
    }

    public void cancelStall() {
    }

    public void setScanFlags(UnusedBits unused, boolean exactLength) {
        checkOpen();
    }

    public void runTestIdle(int clocks) {
        checkOpen();
    }

    public void runTestIdle(int clocks, boolean exact) {
        checkOpen();
    }

    public void testLogicReset() {
        checkOpen();
    }

    public void delay(int microseconds) {
        checkOpen();
    }
}
