/*
 * Wraps a native scan-chain handle as a lockable JTAG channel, which runs IR and DR scans, idle
 * clocks, resets, delays and watches through native calls. Channels on the same server share one
 * ServerState: a single-permit semaphore with an owner thread and a nesting count, a queue of
 * pending DR futures tagged with odd checkpoint numbers, and a stall exception. open takes that
 * lock only briefly; every scan method then requires that the calling thread and this channel hold
 * it through lock(). Native calls return checkpoints that ServerState uses to complete the queued
 * futures. Errors go through processJtagException, which completes what the hardware reached,
 * fails the rest and may close or unlock the channel. watchDr starts a native poll whose trigger
 * WatchFuture reads.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import com.torrazo.systemconsole.core.services.ChannelBusyException;
import com.torrazo.systemconsole.core.services.ChannelClosedException;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.ITimedFuture;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A direct connection to a scan chain connected to a device. This class
 * should only be used from a debug driver, and should not be constructed
 * directly.
 * <p>
 * Instances must be locked to perform DR/IR scans and delays.
 */
public class AJIChannel implements IJtagChannel {

    /**
     * Notified by doClose, each with the exception that caused the close, or null for a normal
     * close.
     */
    private final List<IChannel.Listener> listeners = new ArrayList<IChannel.Listener>();
    /**
     * Identity token that ServerState stores as lockingChannel; ownership checks compare this
     * exact reference, so each channel has one fixed token.
     */
    private final WeakReference<AJIChannel> ref = new WeakReference<AJIChannel>(this);
    /**
     * Becomes true only after open1 succeeds; the compareAndSet in doClose lets the close body run
     * once, however often close is called.
     */
    private final AtomicBoolean open = new AtomicBoolean(false);
    /**
     * Reset to 0 after the close listeners have run.
     */
    private long openId; // item number returned from AJI
    /**
     * Set by processJtagException when an error forces a close; scan methods then throw it or
     * return a future already failed with it.
     */
    private ChannelException fail;
    private final AJIDevice device;
    /**
     * True when create was given a nonzero id; accessOverlay uses it to choose between the native
     * overlay call and the USER1/USER0 hub scan.
     */
    private final boolean nodeStyle;
    private final String cableName;

    /**
     * Shared by every channel whose cable reports the same server name, through ServerState.get.
     */
    private final ServerState cable;

    /**
     * IR values used by accessOverlay: USR1 is scanned before the hub instruction goes out as a DR
     * scan, USR0 after it.
     */
    static final int JTAG_USR0   = 0xC;
    static final int JTAG_USR1   = 0xE;

    /**
     * <P>Performs an operation with a channel locked</P>
     * @param serverName the cable server
     * @param timeout the maximum time in ms to wait for the lock to become available
     * @param call the body to execute with the lock held
     * @return the result of the callable object, or null if the lock timed out
     * @throws Exception if the {@link Callable} threw an exception
     */
    static <T>T callWithLockHeld(String serverName, int timeout,
            Callable<T> call) throws Exception {
        JtagLockHolder hold = new JtagLockHolder(serverName);
        return hold.callWithLockHeld(timeout, call);
    }

    /**
     * This class contains all the lock operations supported by {@link AJIChannel}.
     */
    public static class JtagLockHolder {

        /**
         * An unopened channel with no device or cable name; ServerState uses it only as the lock
         * owner's identity.
         */
        private final AJIChannel chan;

        public JtagLockHolder(String serverName) {
            chan = new AJIChannel(serverName);
        }

        /**
         * <P>Performs an operation with a channel locked</P>
         * @param timeout the maximum time in ms to wait for the lock to become available
         * @param callable the body to execute with the lock held
         * @return the result of the callable object, or null if the lock timed out
         * @throws Exception if the {@link Callable} threw an exception
         */
        public <T>T callWithLockHeld(int timeout, Callable<T> callable) throws Exception {
            // A false return means the semaphore was not taken within timeout ms; the callable is
            // then skipped and null returned, which a caller cannot tell from a null result.
            if (!lock(timeout)) {
                return null;
            }
            try {
                return callable.call();
            } finally {
                // Runs even when the callable throws, so the nesting level added by lock is always
                // removed.
                unlock();
            }
        }

        public boolean lock(int timeout) throws InterruptedException {
            // reentrantOK is true, so a thread that already holds this server's lock nests one
            // more level instead of failing; each successful lock needs one unlock.
            return chan.cable.lock(chan, timeout, true);
        }

        public void unlock() {
            chan.cable.unlock();
        }
    }

    /**
     * May not be nested
     */
    static AJIChannel create(AJIDevice dev, int tapPosition,
            int id, long[] uuid, int timeout) throws ChannelException,
            InterruptedException {
        // A nonzero id makes this a node-style channel.
        AJIChannel c = new AJIChannel(dev, dev.getCable(), id != 0, uuid);
        // open locks with reentrantOK false, so calling create from a thread that already holds
        // this server's lock throws a RuntimeException.
        c.open(dev.getTapPosition(), tapPosition, id, uuid, timeout);
        return c;
    }

    private AJIChannel(AJIDevice dev, AJICable cab, boolean node, long[] uuid) {
        device = dev;
        nodeStyle = node;
        cableName = cab.getCableName();
        cable = ServerState.get(cab.getServerName());
    }

    AJIChannel(String serverName) {
        device = null;
        nodeStyle = false;
        cableName = null;
        // A null server name is mapped to the localhost entry.
        cable = ServerState.get(serverName != null ? serverName: "localhost");
    }

    /**
     * Returns the same reference that ServerState records as lockingChannel while this channel
     * owns the lock.
     */
    WeakReference<AJIChannel> getRef() {
        return ref;
    }

    private void open(int headTap, int tapPosition, int id,
            long[] uuid, int timeout) throws ChannelException,
            InterruptedException {
        // ChannelBusyException when another thread keeps the server lock for longer than timeout
        // ms.
        if (!cable.lock(this, timeout, false)) {
            throw new ChannelBusyException();
        }
        try {
            // open becomes true only if open1 returns normally; a JtagException propagates after
            // the lock is released, leaving the channel closed.
            openId = open1(cableName, headTap, tapPosition, id, uuid);
            open.set(true);
        } finally {
            cable.unlock();
        }
    }

    private native long open1(String cable, int headTap,
            int tapPosition, int id, long[] uuid) throws JtagException;


    /**
     * Lets garbage collection release the native handle; close does nothing on a channel that is
     * already closed or was never opened.
     */
    @Override
    public void finalize() {
        close();
    }

        // ----------------------------------------------
        // Generic channel methods
        // ----------------------------------------------

    @Override
    public void close() {
        doClose(null);
    }

    void closeWithException(Exception e) {
        doClose(e);
    }

    /**
     * Runs once per open: gives up the lock if this channel holds it, retakes the server lock for
     * up to 60 s to call close0, then notifies the device and the listeners with e.
     */
    private void doClose(Exception e) {
        if (open.compareAndSet(true, false)) {
            try {
                // unlockInternal completes the pending futures and releases one lock level; its
                // errors are dropped because the channel is closing anyway.
                if (cable.lockingChannel == ref) {
                    try {
                        unlockInternal();
                    } catch (Exception ee) {
                    }
                }
                boolean locked = false;
                try {
                    try {
                        // A timeout or interrupt leaves locked false and close0 still runs; the
                        // interrupt flag is restored so the caller can still see it.
                        locked = cable.lock(this, 60000, false);
                    } catch (InterruptedException ee) {
                    	Thread.currentThread().interrupt();
                    }
                    close0(openId);
                }
                finally {
                    if (locked) {
                        cable.unlock();
                    }
                }
            } catch (JtagException ee) {
                // ignore
            }
            // The device and listeners are told even when close0 failed, since its JtagException
            // is swallowed above.
            if (device != null) {
                device.channelClosed(this);
            }
            for (IChannel.Listener l : listeners) {
                l.channelClosed(this, e);
            }
            openId = 0;
        }
    }

    private native void close0(long item) throws JtagException;

    @Override
    public boolean isOpen() {
        return open.get();
    }

    public void addListener(Listener list) {
        listeners.add(list);
    }

    public void removeListener(Listener list) {
        listeners.remove(list);
    }

        // ----------------------------------------------
        // JTAG methods
        // ----------------------------------------------

    @Override
    public void lock(int timeout) throws ChannelException,
            InterruptedException {
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        // endtime fixes the deadline before the semaphore wait, so lock0 gets only the time left,
        // but never less than 1000 ms. Example: timeout 5000 and a 4500 ms wait leave 500, which
        // is raised to 1000.
        long stime = System.currentTimeMillis();
        long endtime = stime + timeout;
        if (!cable.lock(this, timeout, false)) {
            throw new ChannelBusyException("Unable to lock chain");
        }
        // clear any previous stall and watch
        cable.cancelStall();
        cancelWatch();
        timeout = Math.max(1000, (int)(endtime - System.currentTimeMillis()));
        try {
            lock0(openId, timeout);
        } catch (JtagException e) {
            // For FAILURE and TIMEOUT codes the server lock taken above stays held even though
            // lock throws; other codes release it or close the channel.
            ChannelException ee = processJtagException(e);
            throw ee;
        }
    }

    private native void lock0(long item, int timeout) throws JtagException;

    @Override
    public void unlock() throws ChannelException {
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        // false when no thread holds the lock, which makes unlock a no-op; otherwise it throws
        // unless this channel and the current thread own it.
        if (!cable.prepareUnlock(this)) {
            return;
        }
        unlockInternal();
    }

    /**
     * The native unlock runs first. Then every pending future completes successfully, the stall is
     * cleared and the server lock is released, so a native error is rethrown only after the cable
     * is free.
     */
    private void unlockInternal() throws ChannelException {
        ChannelException ee = null;
        try {
            unlock0(openId);
        } catch (JtagException e) {
            ee = processJtagException(e);
        }
        cable.markAllCompleted(null);
        // processJtagException may already have released the lock, hence the check.
        if (cable.isLocked(this)) {
            cable.unlock();
        }
        if (ee != null) { // cable unlocked
            throw ee;
        }
    }

    private native void unlock0(long item) throws JtagException;


    private native void unlockLock0(long item, long newChan, int timeout) throws JtagException;

    /**
     * Flushes queued operations, waiting up to timeout_ms, and completes the pending futures up to
     * the returned checkpoint. Errors are not thrown here; they surface as failed futures, the
     * stall or fail.
     */
    void push(int timeout_ms) {
        cable.checkLocked(this);
        // flush stored buffers
        try {
            int id = push0(openId, timeout_ms);
            cable.markCompleted(id);
        } catch (JtagException e) {
            processJtagException(e);
        }
    }

    private native int push0(long item, int timeout_ms) throws JtagException;

    // ----------------------------------------------
    // IR Scanns
    // ----------------------------------------------


    @Override
    public void accessIr(int ir) throws ChannelException {
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        cable.checkLocked(this);
        // While a stall is recorded, IR scans are dropped without an error, unlike DR scans, which
        // throw the stall.
        if (cable.getStall() != null) {
            return;
        }
        if (fail != null) {
            throw fail;
        }
        try {
            accessIr0(openId, ir, false);
        } catch (JtagException e) {
            // The translated error is not thrown; the caller meets it later through the stall,
            // fail or a failed future.
            processJtagException(e);
        }
    }

    private native int accessIr0(long item, int data,
            boolean capture) throws JtagException;

    @Override
    public int accessOverlay(int data, boolean keep) throws ChannelException {
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        cable.checkLocked(this);
        if (cable.getStall() != null) {
            return 0;
        }
        if (fail != null) {
            throw fail;
        }
        try {
            if (nodeStyle) {
                return accessOverlay0(openId, data, keep);
            } else {
                // select the hub via USER1, scan the instruction, then return to USER0
                accessIr(JTAG_USR1);

                // The instruction is packed little-endian so its low bits go first, then the limit
                // trims the buffer to the whole bytes covering hub_ir_len bits: a length of 10
                // keeps (10+7)/8 = 2 bytes.
                ByteBuffer bb = ByteBuffer.allocate(4);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(data);
                bb.flip();
                // A zero instruction is scanned as a full 32-bit word instead of the device's hub
                // IR length.
                int hub_ir_len = (data == 0 ? 32 : device.getHubIrLength());
                bb.limit((hub_ir_len + 7) / 8);
                // The returned future is not kept; with a null read buffer it carries no data
                // anyway.
                accessDrAsync(hub_ir_len, bb, null);
                accessIr(JTAG_USR0);
            }
        } catch (JtagException e) {
            // Thrown only when keep is true; otherwise the failure reaches callers through the
            // stall or fail state.
            ChannelException ee = processJtagException(e);
            if (keep) {
                throw ee;
            }
        }
        // Only the node-style branch returns the native result; the hub path and errors without
        // keep give 0.
        return 0;
    }

    private native int accessOverlay0(long item, int data,
            boolean keep) throws JtagException;

    // ----------------------------------------------
    // DR Scans
    // ----------------------------------------------


    @Override
    public void accessDr(int length, ByteBuffer write, ByteBuffer read) throws ChannelException {
        accessDr(length, 0, write, 0, read);
    }


    @Override
    public void accessDr(int length, int write_off, ByteBuffer write, int read_off, ByteBuffer read) throws ChannelException {
        if (length <= 0) {
            throw new IllegalArgumentException("Zero bit scans are not supported");
        }
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        cable.checkLocked(this);
        // Unlike IR scans and delays, a recorded stall is thrown here.
        ChannelException ee = cable.getStall();
        if (ee != null) {
            throw ee;
        }
        if (fail != null) {
            throw fail;
        }
        try {
            // Synchronous form: limit 1, checkpoint 0 and no stamp buffer, so no future is queued.
            accessDr1(openId, length, drScanFlags, write_off, write, read_off, read, 1, 0, null);
        } catch (JtagException e) {
            ee = processJtagException(e);
            throw ee;
        }
    }

    /**
     * Shortcut with zero offsets and a batch of 1.
     * write == null is a shortcut to all-0 output
     */
    @Override
    public Future<ByteBuffer> accessDrAsync(int length, ByteBuffer write, ByteBuffer read)
            throws ChannelException {
        return accessDrAsync(length, 0, write, 0, read, 1);
    }

    @Override
    public Future<ByteBuffer> accessDrAsync(int length, int write_off, ByteBuffer write, int read_off, ByteBuffer read, int limit)
            throws ChannelException {
        if (length <= 0) {
            throw new IllegalArgumentException("Zero bit scans are not supported");
        }
        // The read buffer is handed to native code and returned later through the future, so it
        // must be direct.
        if (read != null && !read.isDirect()) {
            throw new IllegalArgumentException("Read buffer must be direct for async access");
        }
        if (limit < 1) {
            throw new IllegalArgumentException();
        }
        // limit is compared with the bytes remaining: a buffer with fewer bytes than limit is
        // dropped, so the scan writes zeros or reads into scratch. Example: limit 4 with 3 bytes
        // remaining nulls the buffer.
        if (write != null && write.remaining() < limit) {
            write = null; // scan all 0
        }

        if (read != null && read.remaining() < limit) {
            read = null; // scan to scratch buffer
        }
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        cable.checkLocked(this);
        // A stall or failure comes back as an already completed future whose get throws
        // ExecutionException, not as a thrown exception.
        ChannelException ee = cable.getStall();
        if (ee != null) {
            return new AjiDrFuture(ee);
        }
        if (fail != null) {
            return new AjiDrFuture(fail);
        }
        // The future is queued under the next odd checkpoint before the native call, so
        // markCompleted can finish it once the returned checkpoint reaches it.
        AjiDrFuture res = cable.getNextFuture(this, read, true);
        try {
            int checkpt = accessDr1(openId, length, drScanFlags, write_off, write, read_off, read, limit, res.checkpoint, res.stampbuffer);
            cable.markCompleted(checkpt);
        } catch (JtagException e) {
            // processJtagException also completes this future, failed with the translated error,
            // so it is returned on both paths.
            processJtagException(e);
        }
        return res;
    }

    /**
     * Validates value and mask buffers, copies heap ones to direct buffers and passes them with
     * timeoutMs to accessDrRepeat0, queuing a future the same way accessDrAsync does but without a
     * timestamp.
     */
    public Future<ByteBuffer> accessDrRepeat(int length, int write_off,
            ByteBuffer write, int read_off, ByteBuffer read,
            ByteBuffer success_val, ByteBuffer success_mask,
            ByteBuffer failure_val, ByteBuffer failure_mask, int timeoutMs, IJtagChannel.RepeatFlag ... flags)
            throws ChannelException {
        if (length <= 0) {
            throw new IllegalArgumentException("Zero bit scans are not supported");
        }
        if (read != null && !read.isDirect()) {
            throw new IllegalArgumentException("Read buffer must be direct for async access");
        }

        // Only empty buffers are dropped here, since there is no batch limit to compare against.
        if (write != null && write.remaining() < 1) {
            write = null; // scan all 0
        }

        if (read != null && read.remaining() < 1) {
            read = null; // scan to scratch buffer
        }
        if (success_val == null || success_mask == null) {
            throw new NullPointerException();
        }
        // The failure value and failure mask must be given together or not at all.
        if (failure_val != null && failure_mask == null) {
            throw new NullPointerException();
        }
        if (failure_mask != null && failure_val == null) {
            throw new NullPointerException();
        }
        // success_val's byte count sets the length that every other match buffer and a non-null
        // read must have: a 4-byte success_val rejects a 2-byte mask.
        int read_length = success_val.remaining();
        if (read != null && read_length != read.remaining()) {
            throw new IllegalArgumentException("All read lengths must be the same");
        }
        if (read_length != success_mask.remaining()) {
            throw new IllegalArgumentException("All read lengths must be the same");
        }
        if (failure_mask != null) {
            if (read_length != failure_mask.remaining()
                    || read_length != failure_val.remaining()) {
                    throw new IllegalArgumentException("All read lengths must be the same");
            }
        }
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        cable.checkLocked(this);
        ChannelException ee = cable.getStall();
        if (ee != null) {
            return new AjiDrFuture(ee);
        }
        if (fail != null) {
            return new AjiDrFuture(fail);
        }
        // No stamp buffer, so getTimestamp on this future stays 0.
        AjiDrFuture res = cable.getNextFuture(this, read, false);

        // makeDirect drains the caller's buffer with put, so its position advances to its limit;
        // the copy is flipped to start at 0.
        if (!success_val.isDirect()) {
            success_val = makeDirect(success_val);
        }
        if (!success_mask.isDirect()) {
            success_mask = makeDirect(success_mask);
        }
        if (failure_val != null && !failure_val.isDirect()) {
            failure_val = makeDirect(failure_val);
        }
        if (failure_mask != null && !failure_mask.isDirect()) {
            failure_mask = makeDirect(failure_mask);
        }

        int checklength = drScanFlags;

        try {
            int checkpt = accessDrRepeat0(openId, length,
                    checklength, write_off, write, read_off, read, success_mask, success_val, failure_mask, failure_val, timeoutMs, res.checkpoint);
            cable.markCompleted(checkpt);
        } catch (JtagException e) {
            processJtagException(e);
        }
        return res;
    }

    private ByteBuffer makeDirect(ByteBuffer in) {
        ByteBuffer out = ByteBuffer.allocateDirect(in.remaining());
        out.put(in);
        out.flip();
        return out;
    }

    /**
     * Flushes with timeout -1 so earlier futures complete, then clears the stall so scans run
     * again; a closed or failed channel returns early, otherwise the lock is required.
     */
    public void cancelStall() {
        if (!isOpen()) {
            return;
        }
        cable.checkLocked(this);
        if (fail != null) {
            return;
        }
        push(-1);
        cable.cancelStall();
    }

    /**
     * Default matches what setScanFlags chooses for any UnusedBits value other than DONTCARE and
     * CAPTURE; read by every later DR scan and watch.
     */
    private int drScanFlags = DR_UNUSED_0;
    private static final int DR_UNUSED_0 = 0x1;
    private static final int DR_UNUSED_X = 0xF;
    private static final int DR_NO_SHORT = 0x10;

    /**
     * CAPTURE clears the unused-bits field and exactLength adds DR_NO_SHORT. Example: DONTCARE
     * with exactLength gives 0xF | 0x10 = 0x1F.
     */
    @Override
    public void setScanFlags(UnusedBits unused, boolean exactLength) {
        int flag = 0;
        switch (unused) {
        case DONTCARE:
            flag = DR_UNUSED_X;
            break;
        case CAPTURE:
            flag = 0;
            break;
        default:
            flag = DR_UNUSED_0;
            break;
        }
        if (exactLength) {
            flag |= DR_NO_SHORT;
        }
        drScanFlags = flag;
    }

    // timestamp returned in stampbuffer
    private native int accessDr1(long item, int length, int scanFlags,
            int write_off, ByteBuffer write, int read_off, ByteBuffer read, int limit, int checkpoint, ByteBuffer stampbuffer)
            throws JtagException;

    private native int accessDrRepeat0(long item, int length,
            int scanFlags, int write_off, ByteBuffer write, int read_off,
            ByteBuffer read, ByteBuffer success_mask, ByteBuffer success_val,
            ByteBuffer failure_mask, ByteBuffer failure_val, int timeoutMs,
            int checkpoint) throws JtagException;

    // ----------------------------------------------
    // Advanced features
    // ----------------------------------------------

	@Override
	public void runTestIdle(int clocks) throws ChannelException {
		runTestIdle(clocks, false);
	}

    /**
     * exact sets the two low flag bits (3) for the native call; like IR scans, this is skipped
     * without error while a stall is recorded.
     */
    public void runTestIdle(int clocks, boolean exact) throws ChannelException {
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        cable.checkLocked(this);
        if (cable.getStall() != null) {
            return;
        }
        if (fail != null) {
            throw fail;
        }
        try {
            int flags = 0;
            if (exact) {
                flags |= 3;
            }
            runTestIdle1(openId, clocks, flags);
        } catch (JtagException e) {
            processJtagException(e);
        }
    }

    private native void runTestIdle1(long item, int dwCount, int flags)
            throws JtagException;

    /**
     * Follows the same pattern as runTestIdle: skipped during a stall, throws fail, and leaves
     * native errors to processJtagException.
     */
    public void testLogicReset() throws ChannelException {
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        cable.checkLocked(this);
        if (cable.getStall() != null) {
            return;
        }
        if (fail != null) {
            throw fail;
        }
        try {
            testLogicReset0(openId);
        } catch (JtagException e) {
            processJtagException(e);
        }
    }

    private native void testLogicReset0(long item) throws JtagException;


    /**
     * Native errors are not thrown from here; they surface through fail, the stall or failed
     * futures.
     */
    @Override
    public void delay(int microseconds) throws ChannelException {
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        cable.checkLocked(this);
        if (cable.getStall() != null) {
            return;
        }
        if (fail != null) {
            throw fail;
        }
        try {
            delay0(openId, microseconds);
        } catch (JtagException e) {
            processJtagException(e);
        }
    }

    private native void delay0(long item, int microseconds)
            throws JtagException;

    private synchronized ChannelException processJtagException(JtagException e) {
        // Completes the futures up to the last checkpoint reached, fails the
        // rest of the queue, and closes the channel unless the error is
        // recoverable (busy chain while locked, failure or timeout).
        RuntimeException failure = e;
        // The native checkpoint shows how far the queue actually ran; futures up to it succeed
        // before the rest are failed below.
        int checkpt = getCheckpoint0(openId);
        cable.markCompleted(checkpt);
        boolean forceFail = true;
        boolean forceUnlock = true;
        JtagException.AjiError eid = e.getCode();
        switch (eid) {
        case CHAIN_IN_USE:
            // CHAIN_IN_USE while this channel holds the server lock becomes a busy error that
            // keeps the channel open; otherwise it takes the forced-close path.
            if (cable.isLocked(this)) { // jtag api error
                forceFail = false;
                failure = new ChannelBusyException();
            }
            break;
        case FAILURE:
            // FAILURE and TIMEOUT keep the channel open and locked; the error only becomes the
            // stall through markAllCompleted.
            forceFail = false;
            forceUnlock = false;
            failure = new JtagFailureException(null);
            break;
        case TIMEOUT:
            forceFail = false;
            forceUnlock = false;
            failure = new JtagTimeoutException();
            break;
        default:
            break;
        }
        // Fails every future still pending and records the error as the stall, which later DR
        // scans throw and IR scans, delays and resets skip on.
        cable.markAllCompleted((ChannelException) failure);
        // doClose passes this same error to the listeners as the close cause.
        if (forceFail) {
            fail = (ChannelException) failure;
            doClose(failure);
        }
        if (forceUnlock) {
            if (cable.isLocked(this)) {
                cable.unlock();
            }
        }
        return (ChannelException) failure;
    }

    private native int getCheckpoint0(long item);


    // Timestamp by stampbuffer
    class AjiDrFuture implements Future<ByteBuffer>, ITimedFuture {

        /**
         * Completed by ServerState through markDone once the cable's checkpoint reaches this one;
         * get and get with a timeout drive that forward by calling push.
         */
        private final int checkpoint;
        private final ByteBuffer stampbuffer;
        private final ByteBuffer read;

        private boolean done = false;
        private long microStamp;
        private ExecutionException ee;

        /**
         * With stamp, a 4-byte direct buffer receives the native 32-bit timestamp, which markDone
         * widens through extendTimestamp.
         */
        AjiDrFuture(int checkpt, ByteBuffer read, boolean stamp) {
            this.checkpoint = checkpt;
            this.stampbuffer = (stamp ? ByteBuffer.allocateDirect(4) : null);
            this.read = read;
        }

        /**
         * Already done and failed; it is never put in the pending queue.
         */
        AjiDrFuture(ChannelException ee) {
            checkpoint = 0;
            stampbuffer = null;
            read = null;
            done = true;
            this.ee = new ExecutionException(ee);
        }

        /**
         * On failure the cause is wrapped in ExecutionException; on success the stamp is read
         * little-endian from the buffer's start.
         */
        synchronized void markDone(Exception exp) {
            done = true;
            if (exp != null) {
                ee = new ExecutionException(exp);
            } else {
                if (stampbuffer != null) {
                    stampbuffer.order(ByteOrder.LITTLE_ENDIAN);
                    microStamp = extendTimestamp(stampbuffer.getInt());
                }
            }
        }

        @Override
        public boolean cancel(boolean arg0) {
            return false; // no support for 'cancel' exposed
        }

        @Override
        public boolean isCancelled() {
            return false; // no cancel
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        @Override
        public synchronized ByteBuffer get() throws InterruptedException,
                ExecutionException {
            // push checks the lock, so get works only on the thread that holds the channel lock
            // and throws RuntimeException elsewhere. Each pass flushes with a 100 ms wait, and
            // markDone runs on this thread, reentering this future's monitor.
            while (!done) {
                push(100);
                // Thread.interrupted clears the flag as it reports it.
                if (!done && Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
            if (ee != null) {
                throw ee;
            }
            return read;
        }

        @Override
        public synchronized ByteBuffer get(long time, TimeUnit timemul)
                throws InterruptedException, ExecutionException,
                TimeoutException {
            if (done) {
                if (ee != null) {
                    throw ee;
                }
                return read;
            }
            // The deadline is set before the first flush, so the push(0) call counts against the
            // caller's time.
            long etime = System.currentTimeMillis() + timemul.toMillis(time);
            push(0);
            while (!done) {
                long ms = etime - System.currentTimeMillis();
                if (ms <= 0) {
                    throw new TimeoutException();
                }
                int poll = (int) Math.max(ms, 100);
                push(poll);
                if (!done && Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
            if (ee != null) {
                throw ee;
            }
            return read;
        }

        @Override
        public long getTimestamp() {
            // Stays 0 unless a stamped future completes successfully.
            return microStamp;
        }

        @Override
        public String toString() {
            String s = done ? "done" : "active";
            if (read == null) {
                return String.format("%s: no read", s);
            }
            return String.format("%s: read limit=%d", s, read.limit());
        }
    }


    /**
     * Last widened timestamp, shared by all futures of this channel so that wraps of the 32-bit
     * counter add up.
     */
    private final AtomicLong prevStamp = new AtomicLong();

    /**
     * Keeps the upper 32 bits of the last value and replaces the lower ones; a result more than
     * 0x7FFFFFFF below the last value counts as a wrap and gains 2^32. Example: last 0xFFFFFFF0
     * and timestamp 0x10 give 0x10, which is 0xFFFFFFE0 below, so 0x100000010 is returned. The CAS
     * loop retries if another thread changed the value meanwhile.
     */
    long extendTimestamp(int timestamp) {
        long prevExt, extendStamp;
        do {
            prevExt = prevStamp.get();
            extendStamp = (prevExt & ~0xffffffffL) + (timestamp & 0xffffffffL);
            if ((prevExt - extendStamp) > 0x7FFFFFFFL) {
                extendStamp += 0x100000000L;
            }
        } while (!prevStamp.compareAndSet(prevExt, extendStamp));
        return extendStamp;
    }

    // ----------------------------------------------
    // Ping/Poll operations
    // ----------------------------------------------

    /**
     * <p>Watches a JTAG chain for transition events</p>
     *
     * <p>Checks a point in the JTAG chain using the specified polarity and mask at the specified interval</p>
     * @param length length of the JTAG chain in bits
     * @param writeOffset the start offset in bits of the data in the write buffer
     * @param write the data to write into the JTAG chain
     * @param watchOffset the start offset in bits of the data in the watch buffers
     * @param watchPolarity the polarity buffer
     * @param watchMask the mask buffer
     * @param intervalMs the time between polls, in milliseconds
     * @return the watch future, or null if no watch is running
     * @throws ChannelException if any channel exception occurs
     * @throws InterruptedException if interrupted while waiting for the lock
     */
    public Future<Void> watchDr(int length,
            int writeOffset, ByteBuffer write,
            int watchOffset, ByteBuffer watchPolarity, ByteBuffer watchMask,
            int intervalMs)
        throws ChannelException, InterruptedException {

        // The write length is the buffer's whole bytes in bits; if that overshoots the bits left
        // after writeOffset by at most 7 it is trimmed, otherwise rejected. Example: length 20,
        // offset 0 and 3 bytes give 24 bits, and 24 - 7 = 17 <= 20, so writeLength becomes 20.
        int writeLength = (write == null ? 0 : 8 * write.remaining());
        if (writeLength > length - writeOffset) {
            if (writeLength > 0 && writeLength - 7 <= length - writeOffset) {
                writeLength = length - writeOffset;
            } else {
                throw new IllegalArgumentException();
            }
        }
        if (watchPolarity == null || watchMask == null) {
            throw new NullPointerException();
        }
        if (watchPolarity.remaining() != watchMask.remaining()) {
            throw new IllegalArgumentException();
        }
        // A mask with no bits set gives 0, which forces the single-shot interval 0 below.
        int watchLength = maskBits(watchMask);
        if (watchLength > length - watchOffset) {
            throw new IllegalArgumentException();
        }
        if (!isOpen()) {
            throw new ChannelClosedException();
        }
        if (watchLength == 0) {
            intervalMs = 0; // no point watching singleshot
        }
        internalWatchDr(length, writeOffset, writeLength, write,
                watchOffset, watchLength, watchPolarity, watchMask, intervalMs);
        // With interval 0 no new future is made, so this is null after cancelWatch, or the
        // existing watch when internalWatchDr returned early because this channel held the lock.
        return watchResult;
    }

    /*
     * Determine the bits nominally in use
     */
    static int maskBits(ByteBuffer mask) {
        // Counts bits up to and including the highest set bit, reading bytes from the last
        // remaining one down with absolute gets that leave the position alone. Example: remaining
        // bytes 0x00 0x05 give 8*1 + (32 - 29) = 11.
        if (mask == null) {
            return 0;
        }
        for (int i = mask.remaining() - 1; i >= 0 ; i--) {
            byte v = mask.get(i + mask.position());
            if (v != 0) {
                int n = Integer.numberOfLeadingZeros(v & 0xFF);
                n = 32 - n; // bit positions now 0-7 inclusive
                n += 8*i;
                return n;
            }
        }
        return 0;
    }

    /*
     * Only 1 watch operation per channel allowed. Any new call implicitly
     * cancels the previous. A 0-length, 0-duration is a safe way to make
     * sure nothing is executing.
     */
    private void internalWatchDr(int length,
            int writeOffset, int writeLength, ByteBuffer write,
            int watchOffset, int watchLength, ByteBuffer watchPolarity, ByteBuffer watchMask,
            int intervalMs)
        throws JtagException, InterruptedException {
        // An interval-0 request while this channel owns the lock returns at once, leaving any
        // running watch in place.
        if (intervalMs == 0) { // check to see if we own the chain
            if (cable.isLocked(this)) {
                return;
            }
        }
        // Waits without limit, or nests when this thread already holds the lock; the finally block
        // removes exactly this one level.
        cable.lock(this, Integer.MAX_VALUE, true);
        // One watch per channel: the previous future is marked cancelled before the new watch is
        // set up.
        cancelWatch();
        if (intervalMs > 0) {
            watchResult = new WatchFuture(intervalMs); // stateful
        }
        try {
            // convert all data to byte arrays
            byte[] writeData = null;
            if (write != null) {
                writeData = new byte[write.remaining()];
                write.get(writeData);
            }
            byte[] polarityData = null;
            if (watchPolarity != null) {
                polarityData = new byte[watchPolarity.remaining()];
                watchPolarity.get(polarityData);
            }
            byte[] maskData = null;
            if (watchMask != null) {
                maskData = new byte[watchMask.remaining()];
                watchMask.get(maskData);
            }
            watchDr0(openId, length, drScanFlags, writeOffset, writeLength, writeData,
                    watchOffset, watchLength, polarityData, maskData, intervalMs);
        } finally {
            cable.unlock();
        }
    }

    /**
     * Current watch, or null; replaced or cleared by internalWatchDr and cleared by lock through
     * cancelWatch.
     */
    private WatchFuture watchResult;

    /**
     * Returns whether a watch was running.
     */
    private boolean cancelWatch() {
        if (watchResult == null) {
            return false;
        }
        watchResult.markCancelled();
        watchResult = null;
        return true;
    }

    private native void watchDr0(long item, int length, int scanFlags,
            int writeOffset, int writeLength, byte[] writeData,
            int watchOffset, int watchLength,
            byte[] polarityData, byte[] maskData,
            int repeatPeriodMS) throws JtagException;

    private native boolean getWatchTriggered0(long item);

    /**
     * Polls the native trigger flag on each isDone until it reports true; markCancelled also ends
     * it, as cancelled.
     */
    class WatchFuture implements Future<Void> {

        private final int interval;
        private boolean done = false;
        private boolean cancelled = false;

        /**
         * Sleeps between polls last half the watch interval, at least 10 ms: 50 ms for 100, 10 ms
         * for 15.
         */
        public WatchFuture(int intervalMs) {
            // set a regular poll interval
            interval = Math.max(10, intervalMs/2);
        }

        @Override
        public boolean cancel(boolean ignore) {
            // The interval-0 internalWatchDr call reaches cancelWatch only when it can take the
            // lock; when this channel already holds it, the call returns early and this watch
            // stays active.
            if (!isDone()) {
                try {
                    internalWatchDr(0, 0, 0, null, 0, 0, null, null, 0);
                } catch (Exception ee) {
                    // ignore exceptions - if the underlying communications channel
                    // is closed, we cancel safely, since it can't have fired
                }
            }
            return isCancelled();
        }

        synchronized void markCancelled() {
            if (!done) {
                done = true;
                cancelled = true;
            }
        }

        @Override
        public synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized boolean isDone() {
            // Once done, the native flag is no longer read.
            if (!done) {
                if (getWatchTriggered0(openId)) {
                    done = true;
                }
            }
            return done;
        }

        @Override
        public Void get() throws CancellationException, InterruptedException {
            // A trigger yields null and cancellation yields CancellationException.
            while (!isDone()) {
                Thread.sleep(interval);
            }
            if (isCancelled()) {
                throw new CancellationException();
            }
            return null;
        }

        @Override
        public Void get(long arg0, TimeUnit arg1) throws CancellationException,
                InterruptedException, TimeoutException {
            long endtime = System.currentTimeMillis() + arg1.toMillis(arg0);
            while (!isDone()) {
                long delta = endtime - System.currentTimeMillis();
                if (delta <= 0) {
                    throw new TimeoutException();
                }
                // Never sleeps past the deadline: with 30 ms left and an interval of 50, it sleeps
                // 30.
                int ms2 = (int) Math.min(delta, interval);
                Thread.sleep(ms2);
            }
            if (isCancelled()) {
                throw new CancellationException();
            }
            return null;
        }

        @Override
        public String toString() {
            String s = (done ? (cancelled ? "cancelled" : "done") : "active");
            return String.format("%s: interval=%d", s, interval);
        }
    }


    /**
     * The state which is associated with a server
     *
     * Although each JTAG channel has a distinct index, access to a cable
     * and its associated state is synchronized on the server
     *
     * Locking uses a per-server semaphore with a counter (nested lock);
     * using the chain from a channel or thread other than the one
     * holding the lock results in failure
     */
    static class ServerState {

        /**
         * Weak values let an unused ServerState be collected; get makes a new one on next use and
         * tidy drops the cleared entries. Guarded by the class lock.
         */
        private static Map<String, WeakReference<ServerState>> cableLockers
            = new HashMap<String, WeakReference<ServerState>>();

        /**
         * One permit, held from the outermost lock to its matching unlock; nested locks by the
         * owner only change lockCount.
         */
        private final Semaphore sem = new Semaphore(1);
        /**
         * Owner thread, or null when free; lock tests it without the semaphore to detect reentry.
         */
        private volatile Thread locked;
        private int lockCount;
        private volatile WeakReference<AJIChannel> lockingChannel = null;

        /**
         * Starts at 1 and steps by 2, so futures receive odd checkpoints 1, 3, 5 and so on.
         */
        private int nextCheckpoint = 1;
        /**
         * Oldest first in checkpoint order, which markCompleted relies on to stop at the first
         * future not yet reached.
         */
        private final List<AjiDrFuture> pending = new LinkedList<AjiDrFuture>();
        /**
         * Set by markAllCompleted, cleared by cancelStall or a successful unlock.
         */
        private ChannelException stallException;

        static synchronized void resetStateForTest() {
            cableLockers.clear();
        }

        /**
         * Reuses the live state for a name, or makes and registers a new one if none exists or it
         * was collected.
         */
        static synchronized ServerState get(String serverName) {
            WeakReference<ServerState> r = cableLockers.get(serverName);
            ServerState l = (r != null ? r.get() : null);
            if (l == null) {
                l = new ServerState();
                cableLockers.put(serverName, new WeakReference<ServerState>(l));
            }
            tidy();
            return l;
        }

        static synchronized void tidy() {
            List<String> cullkeys = new ArrayList<String>();
            for (Map.Entry<String,WeakReference<ServerState>> e : cableLockers.entrySet()) {
                if (e.getValue().get() == null) {
                    cullkeys.add(e.getKey());
                }
            }
            for (String k : cullkeys) {
                cableLockers.remove(k);
            }
        }

        static synchronized Collection<String> getCurrentServersForTest() {
            return Collections.unmodifiableSet(cableLockers.keySet());
        }

        /**
         * Reentry is decided by thread, not channel: a second channel on the same server locked by
         * the same thread with reentrantOK nests, and lockingChannel keeps pointing at the first.
         */
        boolean lock(AJIChannel chan, int timeout, boolean reentrantOK) throws InterruptedException {
            Thread thisThread = Thread.currentThread();
            if (locked == thisThread) {
                if (!reentrantOK) {
                    // lock called twice on the same chan (on thread) & open
                    throw new RuntimeException(
                            "Channel on this cable already locked by this thread");
                }
                lockCount += 1;
                return true;
            }
            // otherwise
            // aquire and lock - this manages the timeouts
            if (!sem.tryAcquire(timeout, TimeUnit.MILLISECONDS)) {
                // The timeout is in milliseconds; Integer.MAX_VALUE from internalWatchDr waits in
                // effect forever.
                return false;
            }
            // The owner fields are written only once the semaphore is held.
            locked = thisThread;
            lockCount = 1;
            lockingChannel = chan.ref;
            return true;
        }

        boolean prepareUnlock(AJIChannel channel) {
            if (locked == null) {
                return false;
            }
            checkLocked(channel);
            return true;
        }

        /**
         * Does not check the owner; each call must pair with a successful lock.
         */
        void unlock() {
            lockCount -= 1;
            if (lockCount > 0) {
                return;
            }
            locked = null;
            lockingChannel = null;
            sem.release();
        }

        synchronized boolean isLocked(AJIChannel chan) {
            return (lockingChannel == chan.ref);
        }

        /**
         * Both the channel and the current thread must match the lock owner, or a RuntimeException
         * is thrown.
         */
        private synchronized void checkLocked(AJIChannel chan) {
            if (lockingChannel != chan.ref) {
                throw new RuntimeException("You must call lock() on an IJtagChannel before using it");
            }
            Thread t = Thread.currentThread();
            if (locked != t) {
                throw new RuntimeException(
                        "Only the thread which locked an IJtagChannel can use it");
            }
        }

        /**
         * The future joins the tail of pending, keeping the queue in checkpoint order.
         */
        synchronized AjiDrFuture getNextFuture(AJIChannel chan, ByteBuffer read,
                boolean microstampOK) {
            int cid = nextCheckpoint;
            nextCheckpoint += 2;
            AjiDrFuture f = chan.new AjiDrFuture(cid, read, microstampOK);
            pending.add(f);
            return f;
        }

        // NB this is only safe if called under the lock
        private synchronized void markAllCompleted(ChannelException ee) {
            // A null argument clears the stall and completes every pending future as successful.
            stallException = ee;
            while (!pending.isEmpty()) {
                AjiDrFuture f = pending.remove(0);
                f.markDone(ee);
            }
        }

        /**
         * Completes futures whose checkpoint is at or before interv, comparing by subtraction:
         * with interv 3, futures 1 and 3 finish and 5 stays, since 5 - 3 > 0.
         */
        private synchronized void markCompleted(int interv) {
            while (!pending.isEmpty()) {
                AjiDrFuture f = pending.iterator().next();
                if (f.checkpoint - interv > 0) {
                    return;
                }
                pending.remove(0);
                f.markDone(null);
            }
        }

        // call under server lock
        synchronized void cancelStall() {
            stallException = null;
        }

        synchronized ChannelException getStall() {
            return stallException;
        }
    }
}
