/*
 * Common part of the stand-in JTAG channels (StandInTap, a device's TAP; StandInVirtualJtag, a node
 * behind its hub): the lock, the closed check, the asynchronous and repeated DR scans over the
 * subclass's accessDr, and the scan settings, which the stand-ins take and ignore.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

abstract class StandInJtagChannel extends BaseChannel implements IJtagChannel {

    protected final ReentrantLock lock;

    StandInJtagChannel(ReentrantLock lock) {
        super(null);
        this.lock = lock;
    }

    protected void checkOpen() {
        if (!isOpen()) {
            throw new ChannelException("Channel closed");
        }
    }

    public void unlock() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public void accessDr(int length, ByteBuffer write, ByteBuffer read) {
        accessDr(length, 0, write, 0, read);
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
        throw new ChannelException("The stand-in does not watch data registers");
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
