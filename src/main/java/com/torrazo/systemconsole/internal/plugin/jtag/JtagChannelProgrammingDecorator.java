/*
 * Streams a programming file to a device over a JTAG channel in chunks, and watches a progress
 * register so it can recover from stalls. sendBytes first clears the progress register through
 * readProgressChain, then locks the channel. On each pass it builds a buffer holding the 8-byte
 * header followed by every word not yet accepted. scan shifts that buffer through the program
 * chain and schedules a read of the progress chain, returning a future. The futures are decoded
 * into Progress values: an error aborts, and a stall rewinds to the device's word count and makes
 * the next scan clear the stall first.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.utilities.AltFile;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class JtagChannelProgrammingDecorator {
    /**
     * Every scan and progress read goes through this channel; it is taken from the node at
     * construction and never replaced.
     */
    private final IJtagChannel channel;

    /**
     * Width in bits of the progress chain's data register; the 5-byte buffers used with it hold
     * all 37 bits, but only the low 32 are decoded.
     */
    private final static int PROGRESS_CHAIN_WIDTH = 37;
    private final static int JTAG_PROGRAM_CHAIN = 0x2;
    private final static int JTAG_PROGRESS_CHAIN = 0x208;

    /**
     * Returns null when the node offers no IJtagChannel on Route.THIS, so callers must check the
     * result before use.
     */
    public static JtagChannelProgrammingDecorator create(ISystemNode node) {
        IJtagChannel ch = node.getInterface(IJtagChannel.class, IInterfaceContext.Route.THIS);
        if (ch != null) {
            return new JtagChannelProgrammingDecorator(ch);
        }
        return null;
    }

    private JtagChannelProgrammingDecorator(IJtagChannel channel) {
        this.channel = channel;
    }

    @ISystemPlugin.Command(
            name="send_program",
            paramNames={"streamPath"},
            help="SEND_PROGRAM"
    )
    public void sendFile(String streamPath) throws ChannelException, ExecutionException, InterruptedException, FileNotFoundException {

        byte[] fileBytes = AltFile.readFileBytes(streamPath);
        // A null result from readFileBytes is reported as a missing file rather than passed on to
        // sendBytes.
        if (fileBytes == null) {
            throw new FileNotFoundException(String.format("Invalid file path: %s", streamPath));
        }
        sendBytes(fileBytes);
    }

    public void sendBytes(byte[] file) throws ChannelException, ExecutionException, InterruptedException {
        final int BYTES_PER_SCAN = 64*1024;
        final int BITS_PER_SCAN = 8 * BYTES_PER_SCAN;


        // Since 4096 is a multiple of 4, totalWords is exact. An empty file passes this check; the
        // progress register is still cleared and the channel locked, but the loop never runs.
        if (file.length % 4096 != 0) {
            throw new IllegalArgumentException("File format invalid, size not a multiple of 4K bytes.");
        }
        int totalWords = file.length / 4;

        // This 8-byte header goes in front of every scan's data, which is why two extra words are
        // added to bitsLeftToScan and 64 bits are taken off each scan's accepted count.
        ByteBuffer magic = ByteBuffer.allocateDirect(8);
        magic.order(ByteOrder.LITTLE_ENDIAN);
        magic.putInt(0xFFFFFFFF);
        magic.putInt(0xA17E2A00);
        magic.flip();

        // Clear the global jtag state.
        readProgressChain(true, true, true);


        // Advanced optimistically after each scan, and rewound to the device's own count on a
        // stall.
        int currentWordsAccepted = 0;
        // Pending progress reads, oldest first; only the oldest is polled, and without blocking,
        // until the last chunk has been sent.
        List<Future<ByteBuffer>> progressTrack = new ArrayList<Future<ByteBuffer>>();
        boolean clearNextStall = false;
        try {
            // Lock the channel
            channel.lock(5000);

            while (currentWordsAccepted < totalWords) {
                // Each pass rebuilds the buffer from the current word to the end of the file; the
                // scan length below limits how much of it is actually shifted.
                ScanUnitHelper remaining = new ScanUnitHelper(currentWordsAccepted, totalWords);

                byte[] leftOverFromIndex = new byte[remaining.getBytesLeft()];
                System.arraycopy(file, remaining.getBytesAccepted(), leftOverFromIndex, 0, remaining.getBytesLeft());

                ByteBuffer buf = getBufferForProgramScan(file.length + magic.remaining(), magic, leftOverFromIndex);

                // For a 1 MiB file of 262144 words this is 262146*32 = 8388672 bits, capped to
                // BITS_PER_SCAN 524288, so the word count advances by (524288-64)/32 = 16382. For
                // an 8 KiB file of 2048 words the scan is 65600 bits and advances by exactly 2048,
                // which ends the loop.
                int bitsLeftToScan = (remaining.getWordsLeft() + 2) * 32;

                int scansLeft = bitsLeftToScan < BITS_PER_SCAN ? bitsLeftToScan : BITS_PER_SCAN;

                progressTrack.add(scan(buf, scansLeft, clearNextStall));
                // The stall clear is requested only for the one scan that follows a stall.
                clearNextStall = false;
                currentWordsAccepted += (scansLeft - 64) / 32;

                Progress progress = null;
                // Once the last chunk is queued, the loop blocks on its progress read so the final
                // state is checked before leaving; earlier progress reads are consumed only when
                // already done.
                if (currentWordsAccepted >= totalWords) {
                    Future<ByteBuffer> finalCheck = progressTrack.get(progressTrack.size() - 1);
                    progress = getProgressForFuture(finalCheck);

                } else if (progressTrack.get(0).isDone()) {
                    progress = getProgressForFuture(progressTrack.remove(0));
                }

                if (progress != null) {
                    if (progress.errored) {
                        throw new ChannelException("JTAG programming error -- unable to continue.");

                    } else if (progress.stalled) {
                        // On a stall, resume from the device's count and drop the pending reads,
                        // which describe scans sent past that point.
                        currentWordsAccepted = progress.count;

                        clearNextStall = true;
                        progressTrack.clear();
                    }
                }
            }
        } finally {
            // The lock is released even when a scan, a progress read or the error check throws.
            channel.unlock();
        }
    }

    /**
     * Decodes the 32-bit progress word: bit 0 is stall, bit 1 is error, and the 30 bits above them
     * are a word count. For example, 0x15 gives count 5, errored false and stalled true.
     */
    private static class Progress {

        private int count;
        private boolean errored;
        private boolean stalled;

        private Progress(int value) {
            count = value >> 2 & 0x3fffffff; // [29:0]
            errored = (value >> 1 & 0x1) != 0; // [1]
            stalled = (value & 0x1) != 0; // [0]
        }

    }

    /**
     * Converts word counts to byte counts at 4 bytes per word; with 10 of 16 words accepted, the
     * copy offset is 40 and 24 bytes are left.
     */
    private static class ScanUnitHelper {

        private int wordsAccepted;
        private int totalWords;

        private ScanUnitHelper(int wordsAccepted, int totalWords) {
            this.wordsAccepted = wordsAccepted;
            this.totalWords = totalWords;
        }

        private int getWordsLeft() {
            return totalWords - wordsAccepted;
        }

        private int getBytesLeft() {
            return getWordsLeft() * 4;

        }

        private int getBytesAccepted() {
            return wordsAccepted * 4;
        }
    }


    /**
     * Blocks until the progress read completes, then flips the buffer and reads its first four
     * bytes little-endian.
     */
    private Progress getProgressForFuture(Future<ByteBuffer> fut) throws ExecutionException, InterruptedException {
        ByteBuffer buf = fut.get();
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.flip();
        return new Progress(buf.getInt());
    }


    /**
     * The buffer is sized for the whole file plus the header, but the flip limits it to the header
     * plus the leftover bytes actually put.
     */
    private ByteBuffer getBufferForProgramScan(int size, ByteBuffer magic, byte[] leftOverFromIndex) {
        // make copy of magic and remaining bytes
        ByteBuffer buf = ByteBuffer.allocateDirect(size);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(magic);
        buf.put(leftOverFromIndex);
        buf.flip(); // make readable
        magic.flip(); // make readable again for the next scan
        return buf;
    }


    /**
     * Builds the write pattern with stall as 1, error as 2 and count as 4, so clearing all three
     * writes 7. With no flag set the write buffer stays null.
     */
    private Progress readProgressChain(boolean clearStall, boolean clearError, boolean clearCount)
            throws ChannelException, ExecutionException, InterruptedException {

        ByteBuffer wr = null; // read progress and write invalid
        if (clearStall || clearError || clearCount) {
            wr = ByteBuffer.allocateDirect(5);
            wr.order(ByteOrder.LITTLE_ENDIAN);

            int clearInt = 0; // don't clear
            if (clearStall) {
                clearInt |= 0x1; // clear stall
            }

            if (clearError) {
                clearInt |= 0x2; // clear error
            }

            if (clearCount) {
                clearInt |= 4; // clear count
            }

            wr.putInt(clearInt);
            wr.flip();
        }

        return readProgressChain(wr);
    }

    /**
     * Takes its own channel lock, separate from the one sendBytes holds. It selects the progress
     * chain, waits for the shift to finish, and decodes the low 32 bits.
     */
    private Progress readProgressChain(ByteBuffer wr) throws ChannelException, ExecutionException, InterruptedException {
        try {
            channel.lock(5000);
            ByteBuffer ret = ByteBuffer.allocateDirect(5);
            channel.accessIr(JTAG_PROGRESS_CHAIN);
            channel.accessDrAsync(PROGRESS_CHAIN_WIDTH, wr, ret).get();
            ret.flip();
            ret.order(ByteOrder.LITTLE_ENDIAN);
            return new Progress(ret.getInt());
        }

        finally {
            channel.unlock();
        }
    }

    /**
     * Queues the optional stall clear on the progress chain, then the data scan on the program
     * chain, then a progress read. Only the progress read's future is returned; the data scan's
     * result is not kept.
     */
    private Future<ByteBuffer> scan(ByteBuffer buf, int scansLeft, boolean clearStall) throws ChannelException {
        if (clearStall) {
            // Clear the stall
            ByteBuffer clearBuf = ByteBuffer.allocateDirect(5);
            clearBuf.order(ByteOrder.LITTLE_ENDIAN);
            // Value 1 is the stall-clear bit, matching the clearStall pattern in
            // readProgressChain.
            clearBuf.putInt(1);
            clearBuf.flip();
            channel.accessIr(JTAG_PROGRESS_CHAIN);
            channel.accessDrAsync(PROGRESS_CHAIN_WIDTH, clearBuf, null);

            // TODO: Wait / check_for_error?
        }

        buf.order(ByteOrder.LITTLE_ENDIAN);
        // Program IR for the configuration chain
        channel.accessIr(JTAG_PROGRAM_CHAIN);

        // Schedule a dr scan operation
        channel.accessDrAsync(scansLeft + 1,
                0, buf,
                0, null, 1);

        // Read progress chain
        ByteBuffer ret = ByteBuffer.allocateDirect(5);
        channel.accessIr(JTAG_PROGRESS_CHAIN);
        return channel.accessDrAsync(PROGRESS_CHAIN_WIDTH, null, ret);
    }
}
