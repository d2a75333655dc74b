package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.internal.core.SimpleFuture;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Emulates accessDrRepeat by polling accessDrAsync on the base channel
 * until the success or failure condition is met or the timeout expires.
 *
 */
public class JtagChannelHelper {
    
    private final IJtagChannel base;

    /**
     * Holds the first failure since the stall was last cleared.
     * 
     * @see #cancelStall()
     */
    private final AtomicReference<ChannelException> stall = new AtomicReference<ChannelException>();

    public JtagChannelHelper(IJtagChannel base) {
        this.base = base;
    }


    /**
     * Repeats a DR access until the read value matches the success or failure condition.
     * 
     * @param length
     * @param writeOffset
     * @param write
     * @param readOffset
     * @param userRead
     *            ByteBuffer that receives the last read data
     * @param successValueB
     * @param successMaskB
     * @param failureValueB
     * @param failureMaskB
     * @param timeout
     *            in Milliseconds
     * @return A future whose value is the userRead passed in above.
     * @throws ChannelException
     */
    public Future<ByteBuffer> accessDrRepeat(int length, int writeOffset,
            ByteBuffer write, int readOffset, ByteBuffer userRead,
            ByteBuffer successValueB, ByteBuffer successMaskB,
            ByteBuffer failureValueB, ByteBuffer failureMaskB, int timeout) throws ChannelException {
                    
        // Extracting consumes the remaining bytes of each buffer passed in and advances its
        // position.
        byte[] successValue = extractArray(successValueB);
        byte[] successMask = extractArray(successMaskB);
        
        byte[] failureValue = extractArray(failureValueB);
        byte[] failureMask = extractArray(failureMaskB);
        
        // The length runs to the last nonzero mask byte. For example, mask {0xFF, 0x00, 0x00}
        // gives 1.
        int successLen = numBytes(successMask);
        int failureLen = numBytes(failureMask);
        
        boolean checkFailure = failureLen > 0;

        // The read buffer covers both masks and everything remaining in userRead.
        int readLen = Math.max(successLen, failureLen);
        if (userRead != null ) {
            readLen = Math.max(readLen, userRead.remaining());
        }
        ByteBuffer read = ByteBuffer.allocateDirect(readLen);
        byte[] readData = new byte[readLen];
        
        SimpleFuture<ByteBuffer> future = new SimpleFuture<ByteBuffer>();
        
        long now = System.currentTimeMillis();
        long stopTime = now + timeout;
        do {
            try {
                read.clear();
                Future<ByteBuffer> r = base.accessDrAsync(
                                length, writeOffset, write, readOffset, read, 1);
                // Each access waits only for the time left before stopTime.
                r.get(stopTime - now, TimeUnit.MILLISECONDS);
                
                read.position(0);
                read.get(readData);
                
                // Failure means the masked read differs from failureValue. It is checked before
                // success, so a read meeting both counts as failure.
                if (checkFailure  && !maskAndCompare(readData, failureValue, failureMask)) {
                    if (userRead != null) {
                        userRead.put(readData, 0, Math.min(readData.length, userRead.remaining()));
                    }
                    JtagFailureException e = new JtagFailureException(userRead);
                    future.setException(e);
                    // Only the first stall is kept until cancelStall clears it.
                    stall.compareAndSet(null, e);
                    return future;
                }

                if (maskAndCompare(readData, successValue, successMask)) {
                    if (userRead != null) {
                        userRead.put(readData, 0, Math.min(readData.length, userRead.remaining()));
                    }
                    future.set(userRead);
                    return future;
                }
                now = System.currentTimeMillis();
            } catch (TimeoutException e) {
                break;
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the returned future completes with the
                // interruption.
                Thread.currentThread().interrupt();
                future.setException(e);
                return future;
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                future.setException(cause);
                ChannelException ee =
                   cause instanceof ChannelException 
                    ? (ChannelException)cause
                    : new ChannelException(cause.toString(), cause);
                stall.compareAndSet(null, ee);
                return future;
            }
        } while (stopTime - now > 0);
       
       
        // Exit path of previous loop acts as the timeout case.
        JtagTimeoutException e = new JtagTimeoutException();
        future.setException(e);
        stall.compareAndSet(null, e);
        return future;
    }

    private byte[] extractArray(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        byte [] array = new byte [buffer.remaining()];
        buffer.get(array);
        return array;
    }


    private int numBytes(byte[] mask) {
        if (mask == null) {
            return 0;
        }
        // Scans from the end so that trailing zero mask bytes are not counted.
        for (int i=mask.length;i>0;i--) {
            if (mask[i-1] != 0) {
                return i;
            }
        }
        return 0;
    }

    // Bytes beyond the read data only have zero mask bytes, so they are skipped.
    private boolean maskAndCompare(byte[] value, byte[] expected, byte[] mask) {
        for (int i=0;i<mask.length && i<value.length;i++) {
            if (((value[i] ^ expected[i]) & mask[i]) != 0) {
                return false;
            }
        }
        return true;
    }

    public void cancelStall() {
        stall.set(null);
    }

    public boolean isStalled() {
        return stall.get() != null;
    }
    
    /**
     * 
     * @return A future failed with the recorded stall. Returns null if no stall happened.
     */
    public Future<ByteBuffer> getStallFuture() {
        ChannelException s = stall.get();
        if (s == null) {
            return null;
        }
        final SimpleFuture<ByteBuffer> future = new SimpleFuture<ByteBuffer>();
        future.setException(s);
        return future;
    }
    
    public ChannelException getStall() {
        return stall.get();
    }
       
}
