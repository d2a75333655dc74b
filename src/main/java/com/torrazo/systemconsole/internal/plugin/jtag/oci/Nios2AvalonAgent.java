/*
 * Serves memory reads, writes and verifies through the Nios2Debug client of an OciClient, for the
 * ExecutorMasterAgent framework. Each transfer runs synchronously under the shared JNILock monitor
 * and returns an already-completed SimpleFuture. lock takes the client lock and tries to pause the
 * processor. unlock restarts the processor only if that pause succeeded, then releases the client
 * lock. The byte order defaults to little endian until setEndian changes it. No JTAG channel is
 * exposed.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.oci;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.plugin.jtag.ExecutorMasterAgent;
import com.torrazo.systemconsole.internal.plugin.jtag.JNILock;
import com.torrazo.systemconsole.internal.plugin.jtag.JtagExecutor;

import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Future;

class Nios2AvalonAgent extends ExecutorMasterAgent {
    
    private IMasterChannelFactory.EndianFlavour endian;
    private final OciClient oci;
    /**
     * Records whether the most recent lock paused the processor. Because it is one field, each
     * lock must be matched by its unlock before the next lock.
     */
    private boolean autoPause=false;

    Nios2AvalonAgent(OciClient oci) {
        this.oci=oci;
        this.endian = IMasterChannelFactory.EndianFlavour.LITTLE_ENDIAN;
    }

    void setEndian(IMasterChannelFactory.EndianFlavour flavour) {
        this.endian=flavour;
    }
    @Override
    protected IMasterChannelFactory.EndianFlavour getEndianFlavour() {
        return endian;
    }

    @Override
    protected Set<IMemoryService.TransferSize> getTransferSizes() {
        return EnumSet.of(IMemoryService.TransferSize.TRANSFER_8, IMemoryService.TransferSize.TRANSFER_16,
                IMemoryService.TransferSize.TRANSFER_32);
    }

    @Override
    protected int getSplitSize() {
        // Transfers are split into chunks of 4*1024 = 4096.
        return 4*1024;
    }
    
    @Override
    protected int getVerifySplitSize() {
        // Verifies are split into larger chunks of 64*1024 = 65536.
        return 64*1024;
    }

    @Override
    protected IJtagChannel getChannel() {
        return null;
    }

    @Override
    protected void open(boolean forFields) throws Exception {
        oci.open();
    }

    @Override
    protected void close() {
        oci.close();
    }

    @Override
    protected void lock(int usTimeout) throws ChannelException, InterruptedException {
        // Holding the JNILock monitor serializes this agent's calls into the native client with
        // other code that synchronizes on the same instance.
        synchronized(JNILock.getInstance()) {
            Nios2Debug client = oci.getClient();
            client.lock();
            //
            // if we have to force a pause in order to do the read, then
            // we'll want to do the inverse step on unlock.
            //
            try {
                // If the pause throws, autoPause stays false, so unlock will not restart a
                // processor that was already halted.
                client.pauseProcessor(false, true);
                autoPause=true;
            } catch (Exception nde) {
                // assume we're already paused
                autoPause=false;
            }
        }
    }

    @Override
    protected void unlock() throws ChannelException {
        synchronized(JNILock.getInstance()) {
            Nios2Debug client = oci.getClient();
            if (autoPause) {
                try {
                    client.startProcessor(true);
                } catch (Nios2DebugException nde) {
                    // might have gotten paused some other way in the meantime
                }
            }
            // release the client lock only after restarting the processor
            client.unlock();
        }
    }

    @Override
    protected ByteBuffer prepareWriteBuffer(JtagExecutor exec, ByteBuffer data, int n) {
        // The buffer is allocated with capacity n. ByteBuffer.put throws BufferOverflowException
        // if data has more than n bytes remaining.
        ByteBuffer write = exec.allocateBuffer(n);
        write.put(data);
        // Flipping sets the limit to the bytes copied and the position to 0, so the buffer is
        // ready to be read from the start.
        write.flip();
        return write;
    }

    @Override
    protected Future<ByteBuffer> submitWrite(int addr32, int txSize, ByteBuffer data32) throws Exception {
        synchronized(JNILock.getInstance()) {
            // The write finishes before the method returns, so the future only carries null.
            oci.getClient().writeMemory(addr32, data32, txSize);
        }
        return new SimpleFuture<ByteBuffer>(null);
    }
    
    @Override
    protected Future<ByteBuffer> submitVerify(int addr, int length, ByteBuffer data32) throws Exception {
        boolean verified=false;
        synchronized(JNILock.getInstance()) {
            verified=oci.getClient().verifyMemory(addr, data32, length);
        }
        // The verify outcome is encoded as one byte, 1 for a match and 0 otherwise. The buffer is
        // flipped so a reader sees that byte at position 0.
        ByteBuffer result = ByteBuffer.allocate(1);
        result.put(verified?(byte)1:(byte)0);
        result.flip();
        return new SimpleFuture<ByteBuffer>(result);
    }

    @Override
    protected Future<ByteBuffer> submitRead(int addr32, int txSize, ByteBuffer data32) throws Exception {
        synchronized(JNILock.getInstance()) {
            int n = oci.getClient().readMemory(addr32, data32, txSize);
            // The position is advanced by the byte count returned. For example, position 8 with 4
            // bytes read becomes 12. The buffer is returned unflipped, positioned after the new
            // data.
            data32.position(data32.position()+n);
        }
        return new SimpleFuture<ByteBuffer>(data32);
    }

}
