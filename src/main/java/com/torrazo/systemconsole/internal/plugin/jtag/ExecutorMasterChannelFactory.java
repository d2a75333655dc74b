package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.services.ChannelClosedException;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.core.MultiFuture;
import com.torrazo.systemconsole.internal.core.services.MasterChannelHelper;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands out IMasterChannels that share one ExecutorMasterAgent. The agent is opened when the first
 * channel is created and closed when the last one goes away. Memory accesses are split into chunks
 * and tracked in the pending queue until they finish.
 */
public class ExecutorMasterChannelFactory implements IMasterChannelFactory {

    // ----------------------------------------------------------------------
    // Private objects for thread synchronization and usage tracking
    // ----------------------------------------------------------------------

    // This is the main agent we'll use
    private final ExecutorMasterAgent agent;

    // The agent byte order, for the data we get back in ByteBuffers
    private final ByteOrder agentByteOrder;

    // The agent alignment for access
    private final int agentAlignment;

    // The size to split memory reads and writes at
    private final int agentSplitSize;

    // The size to split memory verifies at
    private final int agentVerifySplitSize;

    // We keep track of all channels we hand out
    private final List<WeakReference<ExecutorMasterChannel>> channels =
        new LinkedList<WeakReference<ExecutorMasterChannel>>();
    /**
     * Creating the first channel moves CLOSED to OPENING to OPEN. Closing the last channel moves
     * OPEN to CLOSING to CLOSED. Reads, writes and verifies are accepted only in OPEN.
     */
    enum State {
        CLOSED,
        OPENING,
        OPEN,
        CLOSING
    }
    private State state = State.CLOSED;
    /**
     * Set by setFrozen(true). While it is set, create() refuses new channels.
     */
    private final AtomicBoolean frozen = new AtomicBoolean();

    // Outstanding memory accesses; these are cancelled and waited for when
    // the agent is closed.
    private final BlockingQueue<PendingMemoryAccess<?>> pending =
        new LinkedBlockingQueue<PendingMemoryAccess<?>>();

    // ----------------------------------------------------------------------
    // Constructors...
    // ----------------------------------------------------------------------

    public ExecutorMasterChannelFactory(ExecutorMasterAgent agent) {
        this.agent = agent;
        this.agentByteOrder = agent.getEndianFlavour().order();
        this.agentAlignment = calcAlignment(agent.getTransferSizes());
        this.agentSplitSize = agent.getSplitSize();
        this.agentVerifySplitSize = agent.getVerifySplitSize();
    }

    /**
     * The smallest supported transfer size, e.g. sizes {1, 4} give 1 and {4, 8} give 4. A null or
     * empty set throws, so the constructor fails for an agent without transfer sizes.
     */
    private int calcAlignment(Set<IMemoryService.TransferSize> transferSizes) {
        // Calculate the minimum alignment based on the sizes we support
        if (transferSizes == null || transferSizes.isEmpty())
            throw new IllegalArgumentException();
        int align = Integer.MAX_VALUE;
        for (IMemoryService.TransferSize size: transferSizes)
            align = Math.min(align, size.getSizeInBytes());
        return align;
    }

    // ----------------------------------------------------------------------
    // Public utility APIs
    // ----------------------------------------------------------------------

    /**
     * Get the associated agent, but only for unit testing
     *
     * @return Agent
     *
     * WARNING: Only used by our test cases!
     */
    public ExecutorMasterAgent getAgentForTest() {
        return agent;
    }

    @Override
    public IAddress createAddress(long addr) {
        return new Address32(addr);
    }

    public IMasterChannelFactory.EndianFlavour getEndianFlavour() {
        return agent.getEndianFlavour();
    }

    int getAlignment() {
        return agentAlignment;
    }

    @Override
    public Set<IMemoryService.TransferSize> getSupportedTransferSizes() {
        return agent.getTransferSizes();
    }

    public Class<IMasterChannel> getFlavour() {
        // We only support the generic IMasterChannel.
        return IMasterChannel.class;
    }

    // ----------------------------------------------------------------------
    // Public APIs related to channel creation/crushing
    // ----------------------------------------------------------------------

    @Override
    public IMasterChannel create(List<IMasterChannelFactory.MasterClaim> claims)
        throws Exception {

        // Check if we're frozen
        if (frozen.get())
            throw new ChannelException("Device is being reprogrammed");

        // Verify the claims. Without any claims, claim the whole address
        // space; otherwise each claim must fit within the limits of our size.
        BigInteger span = agent.getSize();
        // The default claim covers address 0 up to agent.getSize(), in NORMAL mode.
        if (claims == null || claims.size() == 0)
            claims = Collections.singletonList(
                new IMasterChannelFactory.MasterClaim(
                    new Address32(0), span,
                    IMasterChannelFactory.MasterClaim.Mode.NORMAL));
        for (IMasterChannelFactory.MasterClaim claim: claims) {
            BigInteger claimBase = claim.getStartAddress().getValue();
            BigInteger claimSpan = claim.getSpan();
            // A claim fits when base >= 0 and base + span <= size. E.g. with size 0x1000, base
            // 0xF00 and span 0x100 fits exactly, but span 0x101 is rejected.
            if (claimBase.compareTo(BigInteger.ZERO) < 0 ||
                claimBase.add(claimSpan).compareTo(span) > 0)
                throw new ChannelException(
                    "Tried to claim beyond end of address space");
        }

        // Create new channel for these claims
        ExecutorMasterChannel chan =
            new ExecutorMasterChannel(this,
                                      claims.toArray(
                                          new IMasterChannelFactory.MasterClaim[
                                              claims.size()]));

        // Make sure no other channel is incompatible!
        synchronized(this) {
            // The check and the add happen under the same lock, so two concurrent create() calls
            // cannot both pass against each other.
            for (WeakReference<ExecutorMasterChannel> ref: channels) {
                ExecutorMasterChannel other = ref.get();
                // Cleared references are skipped here but stay in the list until closeChannel() or
                // setFrozen() removes them.
                if (other == null)
                    continue;
                for (IMasterChannelFactory.MasterClaim claim: claims) {
                    for (IMasterChannelFactory.MasterClaim otherClaim:
                        other.getClaims()) {
                        if (!claim.isCompatible(otherClaim))
                            throw new ChannelException(
                                "Another channel is open...");
                    }
                }
            }

            // Add just this one. If this is the first channel, we will have to
            // open the agent.
            channels.add(chan.getRef());
            // Only the first channel opens the agent. The open runs while the lock is held, so
            // other create() calls wait for it to finish.
            if (state == State.CLOSED) {
                // Try opening
                try {
                    state = State.OPENING;
                    doOpenAgent(false);
                    state = State.OPEN;
                } catch (Exception e) {
                    // Rethrow any errors that occurred
                    state = State.CLOSED;
                    channels.remove(channels.size() - 1);
                    throw e;
                }
            }
        }

        return chan;
    }

    /**
     * Runs openAgent() on the JTAG executor and blocks until it completes.
     */
    private void doOpenAgent(final boolean forInfo) throws Exception {

        JtagExecutor exec = JtagExecutor.getExecutor();

        // Open the agent on the executor and wait for it
        try {
            Future<Void> f = exec.queueCallable(
                false, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        agent.openAgent(forInfo);
                        return null;
                    }
                });
            f.get();
        }
        catch (Exception e) {
            // Unwraps the agent's own exception so callers see it directly. A cause that is not an
            // Exception leaves the ExecutionException as thrown.
            if (e instanceof ExecutionException &&
                e.getCause() instanceof Exception)
                throw (Exception)e.getCause();
            throw e;
        }
    }

    /**
     * compareAndSet makes this act only on an actual change; a repeated call with the same value
     * returns at once. Unfreezing only clears the flag, so channels must be created again.
     */
    public void setFrozen(boolean newFrozen) {
        // Change the state, but make sure the boolean changes. If the
        // boolean is already set the way they want, we can just leave
        if (!frozen.compareAndSet(!newFrozen, newFrozen))
            return;
        if (newFrozen) {
            // Tank all the channels
            List<ExecutorMasterChannel> oldChannels =
                new ArrayList<ExecutorMasterChannel>();
            // Live channels are copied and the list is cleared under the lock. doClose() then runs
            // outside the lock.
            synchronized(this) {
                for (WeakReference<ExecutorMasterChannel> ref: channels) {
                    ExecutorMasterChannel c = ref.get();
                    if (c != null)
                        oldChannels.add(c);
                }
                channels.clear();
            }
            Exception frozenException =
                new ChannelException("Device being reprogrammed");
            for (ExecutorMasterChannel c: oldChannels)
                c.doClose(frozenException);
            // The list is now empty, so this removes nothing and closes the agent only if it was
            // OPEN.
            closeChannel(null);
        }
    }

    /**
     * Only a caller that finds the list empty while OPEN moves to CLOSING. A concurrent second
     * caller sees CLOSING and does nothing, and new accesses are rejected once the state leaves
     * OPEN.
     */
    void closeChannel(WeakReference<ExecutorMasterChannel> ref) {
        // If we were the last channel, close us out. Note we do the
        // termination logic outside of the synchronize. We also set a state
        // so people know. We remove the channel while we're synchronizing
        // though - that protects against simultaneous callers of
        // closeChannel()
        boolean needClose = false;
        synchronized(this) {
            if (ref != null)
                channels.remove(ref);
            needClose = channels.isEmpty() && state == State.OPEN;
            if (needClose)
                state = State.CLOSING;
        }
        if (needClose) {
            try {
                // Make sure all pending memory accesses are aborted
                PendingMemoryAccess<?> p;
                // cancel(false) does not interrupt an access that is already running. get() waits
                // for it, so the agent is not closed underneath it. poll() has already dequeued
                // the access, so its own done() removal finds nothing.
                while ((p = pending.poll()) != null) {
                    p.cancel(false);
                    try {
                        p.get();
                    } catch (Exception e) {
                        // Expected for cancelled accesses
                    }
                }

                doCloseAgent();
            } finally {
                // Reset our state to fully closed
                synchronized(this) {
                    state = State.CLOSED;
                }
            }
        }
    }

    /**
     * Failures from agent.close() are dropped. closeChannel() sets CLOSED in its finally block
     * either way.
     */
    private void doCloseAgent() {
        JtagExecutor exec = JtagExecutor.getExecutor();

        // Close the agent on the executor and wait for it
        try {
            Future<Void> f = exec.queueCallable(true, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    agent.close();
                    return null;
                }
            });
            f.get();
        }
        catch (ExecutionException e) {
            // Ignored
        } catch (InterruptedException e) {
            // Restore the interrupt flag
            Thread.currentThread().interrupt();
        }
    }

    // ----------------------------------------------------------------------
    // Memory Access APIs
    // ----------------------------------------------------------------------

    Future<ByteBuffer> readMemory(IAddress address, final int n)
        throws ChannelException {
        // Make sure we're alive...
        if (state != State.OPEN)
            throw new ChannelClosedException();

        // If we have to split the request, we issue each chunk and only
        // return when all of them are satisfied. We use the generic
        // MultiFuture here to deal with that.
        if (n <= agentSplitSize)
            return doReadMemory(address, n);
        else {
            // Ceiling division, e.g. n = 10000 with a split size of 4096 gives 3 chunks of 4096,
            // 4096 and 1808 bytes. Each chunk's address advances by the previous chunk's size.
            final int split = (n + agentSplitSize - 1) / agentSplitSize;
            ArrayList<Future<ByteBuffer>> futures =
                new ArrayList<Future<ByteBuffer>>(split);
            int remain = n;
            for (int i = 0; i < split; ++i) {
                int size = Math.min(agentSplitSize, remain);
                futures.add(doReadMemory(address, size));
                address = new Address32(address.getLowerValue() + size);
                remain -= size;
            }
            return new MultiFuture<ByteBuffer, ByteBuffer>(futures) {
                @Override
                protected ByteBuffer mergeResults(List<ByteBuffer> results)
                    throws Exception {
                    // Sized to the full request. Each chunk contributes its own bytes in order,
                    // and flip() makes the whole buffer readable.
                    ByteBuffer merged = ByteBuffer.allocate(n);
                    // Don't forget to put the results in the right order!
                    for (ByteBuffer result: results)
                        merged.put(result);
                    merged.flip();
                    merged.order(agentByteOrder);
                    return merged;
                }
            };
        }
    }

    /**
     * The executor's bounce buffer is freed in done(). The caller only ever gets a heap copy.
     */
    Future<ByteBuffer> doReadMemory(IAddress address, final int n) {

        // We always read into a bounce buffer from the executor and then
        // copy the data out to hand it back.
        //
        // Every access is recorded in the pending queue so we can cancel
        // them all when the agent is closed.
        JtagExecutor exec = JtagExecutor.getExecutor();
        PendingMemoryAccess<ByteBuffer> access =
            new PendingMemoryAccess<ByteBuffer>(exec, agent,
                                                address, null, n) {
                private ByteBuffer bounce;

                @Override
                protected Future<ByteBuffer> submit() throws Exception {
                    // Read into a bouncing buffer
                    bounce = exec.allocateBuffer(n);
                    // Limits the bounce buffer to exactly n bytes for this read.
                    bounce.limit(n);
                    bounce.order(agentByteOrder);
                    return agent.submitRead(this.address, n, bounce);
                }
                @Override
                protected ByteBuffer getResult(ByteBuffer buffer) {
                    // Copy out what was read into the bouncing buffer
                    bounce.flip();
                    ByteBuffer r = ByteBuffer.allocate(bounce.remaining());
                    r.put(bounce);
                    r.flip();
                    r.order(agentByteOrder);
                    return r;
                }
                protected void done() {
                    exec.freeBuffer(bounce);
                    bounce = null;
                    pending.remove(this);
                }
            };

        // Track the access, then hand it over to the executor
        pending.add(access);
        exec.queuePendingAccess(access);
        return access;
    }

    Future<Void> writeMemory(IAddress address, ByteBuffer data)
        throws ChannelException {
        // Make sure we're alive...
        if (state != State.OPEN)
            throw new ChannelClosedException();

        // If we have to split the buffer, we issue each chunk and only
        // return when all of them are satisfied. We use the generic
        // MultiFuture here to deal with that.
        int remain = data.remaining();
        if (remain <= agentSplitSize)
            return doWriteMemory(address, data);
        else {
            // Same chunking as readMemory(). The loop relies on prepareWriteBuffer() advancing
            // data's position past each chunk; otherwise every chunk would start at the same
            // bytes.
            final int split = (remain + agentSplitSize - 1) / agentSplitSize;
            ArrayList<Future<Void>> futures =
                new ArrayList<Future<Void>>(split);
            for (int i = 0; i < split; ++i) {
                int size = Math.min(agentSplitSize, remain);
                // Set the limit so that doWriteMemory() sees a .remaining()
                // of at most agentSplitSize for this chunk.
                data.limit(data.position() + size);
                futures.add(doWriteMemory(address, data));
                address = new Address32(address.getLowerValue() + size);
                remain -= size;
            }
            return new MultiFuture<Void, Void>(futures) {
                @Override
                protected Void mergeResults(List<Void> results)
                    throws Exception {
                    return null;
                }
            };
        }
    }

    Future<Void> doWriteMemory(IAddress address, ByteBuffer data) {

        // The agent prepares its own write buffer from the data, taking
        // .remaining() bytes, and sets it up as it needs.
        //
        // Every access is recorded in the pending queue so we can cancel
        // them all when the agent is closed.
        JtagExecutor exec = JtagExecutor.getExecutor();

        // n is taken before prepareWriteBuffer() can consume data.
        int n = data.remaining();
        ByteBuffer write = agent.prepareWriteBuffer(exec, data, n);
        write.order(agentByteOrder);
        PendingMemoryAccess<Void> access =
            new PendingMemoryAccess<Void>(exec, agent, address, write, n) {
                @Override
                protected Future<ByteBuffer> submit() throws Exception {
                    // Write from the prepared buffer to the target address,
                    // then release the buffer.
                    Future<ByteBuffer> f = this.agent.submitWrite(
                        this.address, this.n, this.data);
                    // The prepared buffer goes back to the executor once submitWrite() returns.
                    // Nulling the field keeps it from being freed twice.
                    this.exec.freeBuffer(this.data);
                    this.data = null;
                    return f;
                }
                @Override
                protected Void getResult(ByteBuffer buffer) {
                    // Nothing is ever to eventually return
                    return null;
                }
                protected void done() {
                    pending.remove(this);
                }
            };

        // Track the access, then hand it over to the executor
        pending.add(access);
        exec.queuePendingAccess(access);
        return access;
    }

    /**
     * When the verify split size is 0, the data is read back and compared. That path returns
     * before any chunking, so the whole buffer is checked at once.
     */
    Future<Boolean> verifyMemory(IAddress address, ByteBuffer data)
        throws ChannelException {
        // Make sure we're alive...
        if (state != State.OPEN)
            throw new ChannelClosedException();

        // Without a verify split size, read the memory back and compare it.
        // Otherwise the agent verifies itself, in chunks of at most the
        // verify split size.
        if (agentVerifySplitSize == 0) {
            Future<ByteBuffer> future = readMemory(address, data.remaining());
            return MasterChannelHelper.makeVerifyFuture(future, data);
        }

        int remain = data.remaining();
        if (remain <= agentVerifySplitSize)
            return doVerifyMemory(address, data);
        else {
            // Ceiling division as in readMemory(), using the verify split size.
            final int split = (remain + agentVerifySplitSize - 1) /
                agentVerifySplitSize;
            ArrayList<Future<Boolean>> futures =
                new ArrayList<Future<Boolean>>(split);
            for (int i = 0; i < split; ++i) {
                final int size = Math.min(agentVerifySplitSize, remain);
                // Set the limit so that doVerifyMemory() sees a .remaining()
                // of at most agentVerifySplitSize for this chunk.
                data.limit(data.position() + size);
                futures.add(doVerifyMemory(address, data));
                address = new Address32(address.getLowerValue() + size);
                remain -= size;
            }
            return new MultiFuture<Boolean, Boolean>(futures) {
                @Override
                protected Boolean mergeResults(List<Boolean> results)
                    throws Exception {
                    // Every chunk must verify; a single false makes the whole result false.
                    boolean verified = true;
                    for (Boolean result: results)
                        verified &= result;
                    return verified;
                }
            };
        }
    }

    Future<Boolean> doVerifyMemory(IAddress address, ByteBuffer data) {
        // Like in doWriteMemory() the agent prepares its own buffer from the
        // data. The size is taken from .remaining() of the ORIGINAL buffer.
        //
        // Every access is recorded in the pending queue so we can cancel
        // them all when the agent is closed.
        JtagExecutor exec = JtagExecutor.getExecutor();
        int n = data.remaining();
        ByteBuffer write = agent.prepareWriteBuffer(exec, data, n);
        write.order(agentByteOrder);
        PendingMemoryAccess<Boolean> access =
            new PendingMemoryAccess<Boolean>(exec, agent, address, write, n) {
                @Override
                protected Future<ByteBuffer> submit() throws Exception {
                    Future<ByteBuffer> f = agent.submitVerify(
                        this.address, this.n, this.data);
                    this.exec.freeBuffer(this.data);
                    this.data = null;
                    return f;
                }
                @Override
                protected Boolean getResult(ByteBuffer buffer) {
                    // If the bytebuffer has bytes available, use the first one to
                    // report true/false errors.
                    return buffer != null && buffer.hasRemaining() &&
                        buffer.get() != 0;
                }
                protected void done() {
                    pending.remove(this);
                }
            };

        // Track the access, then hand it over to the executor
        pending.add(access);
        exec.queuePendingAccess(access);
        return access;
    }

    // ----------------------------------------------------------------------
    // Memory Access Helpers
    // ----------------------------------------------------------------------

    /**
     * This is a simple utility derivation of JtagExecutor.PendingAccess which
     * makes it require the agent.
     *
     * @param <T> Result type
     */
    static abstract class PendingMemoryAccess<T>
        extends JtagExecutor.PendingAccess<T> {
        /**
         * Only the lower 32 bits of the address are kept.
         */
        protected ExecutorMasterAgent agent;
        protected final int address;
        protected ByteBuffer data;
        protected final int n;

        PendingMemoryAccess(JtagExecutor exec, ExecutorMasterAgent agent,
                            IAddress address, ByteBuffer data, int n) {
            super(exec, agent);
            this.agent = agent;
            this.address = (int)address.getLowerValue();
            this.data = data;
            this.n = n;
        }
    }
}
