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

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

class StandInVirtualJtag extends StandInJtagChannel {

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
    private int overlay;

    private StandInVirtualJtag(StandInSldNode node, ReentrantLock lock) {
        super(lock);
        this.node = node;
    }

    @Override
    protected void doClose(Exception exception) {
        while (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public void lock(int timeout) throws InterruptedException {
        checkOpen();
        if (!lock.tryLock(timeout, TimeUnit.MILLISECONDS)) {
            throw new ChannelBusyException();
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
}
