/*
 * Stand-in for the JTAG debug node of a JTAG-to-Avalon bridge in the stand-in device (see
 * StandInConnectionProvider): its loop returns the bytes sent, its clock runs and its reset is
 * released.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IJTAGDebug;

import java.nio.ByteBuffer;

class StandInJtagDebug implements IJTAGDebug {
    private final ISystemNode node;
    private boolean open;

    StandInJtagDebug(ISystemNode node) {
        this.node = node;
    }

    public ISystemNode getNode() {
        return node;
    }

    public synchronized void open() {
        open = true;
    }

    public synchronized void close() {
        open = false;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public ByteBuffer loop(ByteBuffer data) {
        ByteBuffer out = ByteBuffer.allocate(data.remaining());
        out.put(data.duplicate());
        out.flip();
        return out;
    }

    public int sampleClock() {
        return 1;
    }

    /** 1 while reset is asserted: the reset pulse of resetSystem is over when it returns. */
    public int sampleReset() {
        return 0;
    }

    public boolean isClockRunning() {
        return true;
    }

    /** The stand-in has no system behind the bridge: the reset pulse ends at once. */
    public void resetSystem() {
    }
}
