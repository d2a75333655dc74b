package com.torrazo.systemconsole.internal.transaction;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IDebugChannel;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.internal.core.MultiFuture;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;
import com.torrazo.systemconsole.internal.core.services.MasterChannelHelper;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A class that uses the Transaction protocol to execute memory accesses.
 * <p>
 * Each request is a header followed by any write data. Block accesses are
 * split into as many transactions as the hardware requires. The protocol
 * supports byte, half and word transfer sizes, block transfer sizes up to 64K
 * and transfer addresses up to 4GB.
 */
public class TransactoMasterChannel extends BaseChannel implements
        IMasterChannel {
    /** The size of the request header */
    public static final int REQUEST_PACKET_HEADER_SIZE = 8;

    /** The size of the response header */
    public static final int RESPONSE_PACKET_HEADER_SIZE = 4;

    /** The biggest block transfer size */
    public static final int MAX_TRANSACTION_SIZE = 65535;

    /**
     * The largest multiple of 4 not above MAX_TRANSACTION_SIZE: 65535 rounded down is 65532.
     */
    public static final int MAX_TRANSACTION_SIZE_ALIGNED = 65532;

    /** The biggest AvalonMM address (4 gig) */
    public static final long BIGGEST_ADDRESS = 0xffffffffL;

    private final TransactoMasterChannelFactory factory;

    private final IMasterChannelFactory.MasterClaim[] claims;

    private final int channelNumber;

    private final boolean autoRestart;

    private final Thread shepherd;

    private final AtomicBoolean open = new AtomicBoolean(true);

    private static final int RESTART_TIMEOUT = 5000;

    private final List<ProxyTransactoFuture> pending =
            new LinkedList<ProxyTransactoFuture>();

    private IDebugChannel debugChannel;

    /**
     * Create a new instance.
     * @param factory factory that created this channel
     * @param claims any memory claims that have been made
     * @param debugChannel the debug channel to use
     * @param channelNumber the channel number to execute commands on
     * @param restart whether stuck transactions are recovered automatically
     */
    public TransactoMasterChannel(final TransactoMasterChannelFactory factory,
            final IMasterChannelFactory.MasterClaim[] claims,
            final IDebugChannel debugChannel, final int channelNumber,
            final boolean restart) {
        super(null);
        this.factory = factory;
        this.debugChannel = debugChannel;
        this.claims = claims;
        this.channelNumber = channelNumber;
        autoRestart = restart;
        // Only an unplanned close of the debug channel closes this channel; during recovery the
        // monitor thread closes it on purpose.
        debugChannel.addListener(new IChannel.Listener() {
            @Override
            public void channelClosed(final IChannel channel,
                    final Exception exception) {
                if (!recovery) {
                    closeWithError(exception);
                }
            }
        });
        Thread t = null;
        // The monitor thread exists only with autoRestart, and as a daemon it does not keep the
        // JVM running; otherwise shepherd stays null.
        if (autoRestart) {
            t = new Thread("Transacto monitor") {
                @Override
                public void run() {
                    runShepherd();
                }
            };
            t.setDaemon(true);
            t.start();
        }
        shepherd = t;
    }

    @Override
    public IMasterChannelFactory getFactory() {
        return factory;
    }

    // Reads a single item of the given transfer size.
    @Override
    public Future<ByteBuffer> readMemory(final IAddress address,
            final IMemoryService.TransferSize size) throws ChannelException {
        // Perform an early sanity check on the transfer size and address
        checkTransferSizeAndAddressAlignment(address, size);
        // Make a garbage check of the address
        checkValidAccess(address, size.getSizeInBytes(), false);

        final ByteBuffer readRequest = ByteBuffer
                .allocate(REQUEST_PACKET_HEADER_SIZE);
        fillHeader(readRequest, TransactionType.BurstingReadSequentialAddress,
                size.getSizeInBytes(), address);
        readRequest.flip();
        final Future<ByteBuffer> future = executeCommand(readRequest, false,
                size.getSizeInBytes());
        final List<Future<ByteBuffer>> futures =
                new LinkedList<Future<ByteBuffer>>();
        futures.add(future);
        return new PendingRead(futures, size.getSizeInBytes());
    }

    /**
     * Reading a number of bytes from the memory. The access is split into as
     * many transactions as the hardware requires.
     */
    @Override
    public synchronized Future<ByteBuffer> readMemory(final IAddress address,
            final int length) throws ChannelException {
        // The access check runs even for length 0, so a bad address fails before the empty result
        // is returned.
        checkValidAccess(address, length, false);
        if (length == 0) {
            return new SimpleFuture(ByteBuffer.allocate(0));
        }
        // The method is synchronized, so the transactions of two block accesses on this object are
        // not interleaved.
        BigInteger baseAddress = address.getValue();
        final int[] transactionSizes = splitTransaction(baseAddress, length);
        final List<Future<ByteBuffer>> futures =
                new LinkedList<Future<ByteBuffer>>();

        // Perform each of the transactions back to back
        for (int i = 0; i < transactionSizes.length; i++) {
            final ByteBuffer readRequest = ByteBuffer
                    .allocate(REQUEST_PACKET_HEADER_SIZE);
            fillHeader(readRequest,
                    TransactionType.BurstingReadSequentialAddress,
                    transactionSizes[i], factory.createAddress(baseAddress
                            .longValue()));
            readRequest.flip();
            final Future<ByteBuffer> future = executeCommand(readRequest, false,
                    transactionSizes[i]);
            futures.add(future);
            baseAddress = baseAddress
                    .add(BigInteger.valueOf(transactionSizes[i]));
        }
        return new PendingRead(futures, transactionSizes);
    }

    /**
     * Writes a single item of the given transfer size.
     * @param address address to write to
     * @param data from where to read data
     * @param size type of transfer to use
     */
    @Override
    public Future<Void> writeMemory(final IAddress address,
            final ByteBuffer data, final IMemoryService.TransferSize size)
            throws ChannelException {
        // Make sure that the transfer size and address are valid
        checkTransferSizeAndAddressAlignment(address, size);
        // Make a garbage check of the address
        checkValidAccess(address, size.getSizeInBytes(), true);
        if (data.remaining() < size.getSizeInBytes()) {
            throw new ChannelException(
                    "Buffer does not contain enough data to be written");
        }
        final ByteBuffer writeRequest = ByteBuffer
                .allocate(REQUEST_PACKET_HEADER_SIZE + size.getSizeInBytes());
        fillHeader(writeRequest,
                TransactionType.BurstingWriteSequentialAddress,
                size.getSizeInBytes(), address);
        // The request has room for exactly size bytes after the header, so this copies size bytes
        // and leaves any further data in place.
        while (writeRequest.hasRemaining()) {
            writeRequest.put(data.get());
        }
        writeRequest.flip();
        // A write is answered by a 4-byte response with no data.
        final Future<ByteBuffer> future = executeCommand(writeRequest, false,
                RESPONSE_PACKET_HEADER_SIZE);
        final List<Future<ByteBuffer>> futures =
                new LinkedList<Future<ByteBuffer>>();
        futures.add(future);
        return new PendingWrite(futures);
    }

    @Override
    public synchronized Future<Void> writeMemory(final IAddress address,
            final ByteBuffer data) throws ChannelException {
        final int length = data.remaining();
        checkValidAccess(address, length, true);
        if (length == 0) {
            return new SimpleFuture(null);
        }
        BigInteger baseAddress = address.getValue();
        final int[] transactionSizes = splitTransaction(baseAddress, length);
        final List<Future<ByteBuffer>> futures =
                new LinkedList<Future<ByteBuffer>>();

        // Perform each of the transactions back to back
        for (int i = 0; i < transactionSizes.length; i++) {
            // Limiting data to the chunk makes put copy exactly that many bytes and advance past
            // them. Because the sizes add up to length, the limit ends back at its original value.
            data.limit(data.position() + transactionSizes[i]);
            final ByteBuffer writeRequest = ByteBuffer
                    .allocate(REQUEST_PACKET_HEADER_SIZE + transactionSizes[i]);
            fillHeader(writeRequest,
                    TransactionType.BurstingWriteSequentialAddress,
                    transactionSizes[i], factory.createAddress(baseAddress
                            .longValue()));
            writeRequest.put(data);
            writeRequest.flip();
            final Future<ByteBuffer> future = executeCommand(writeRequest,
                    false, RESPONSE_PACKET_HEADER_SIZE);
            futures.add(future);
            baseAddress = baseAddress
                    .add(BigInteger.valueOf(transactionSizes[i]));
        }
        return new PendingWrite(futures);
    }

    @Override
    public Future<Boolean> verifyMemory(final IAddress address,
            final ByteBuffer expect) throws ChannelException {
        final Future<ByteBuffer> future = readMemory(address, expect.remaining());
        return MasterChannelHelper.makeVerifyFuture(future, expect);
    }

    protected void doClose(final Exception exception) {
        // compareAndSet makes the close happen once; the interrupt ends the monitor thread's sleep
        // so it returns.
        if (open.compareAndSet(true, false)) {
            debugChannel.close();
            if (shepherd != null) {
                shepherd.interrupt();
            }
        }
    }

    /**
     * Only 8-, 16- and 32-bit sizes can pass: 16-bit needs an even address and 32-bit a multiple
     * of 4. The low 8 bits of the address are enough for these tests.
     */
    void checkTransferSizeAndAddressAlignment(final IAddress address,
            final IMemoryService.TransferSize size) {
        if (!factory.getSupportedTransferSizes().contains(size)) {
            throw new UnsupportedOperationException(size.getSizeInBytes() * 8
                    + "-bit is not a supported transfer size");
        }

        final int addr = (int) (0xff & address.getLowerValue());
        boolean ok = false;
        if (size == IMemoryService.TransferSize.TRANSFER_8) {
            ok = true;
        } else if (size == IMemoryService.TransferSize.TRANSFER_16) {
            ok = (addr & 0x01) == 0;
        } else if (size == IMemoryService.TransferSize.TRANSFER_32) {
            ok = (addr & 0x03) == 0;
        }
        if (!ok) {
            throw new IllegalArgumentException("Address is not aligned for "
                    + (size.getSizeInBytes() * 8) + "-bit access");
        }
    }

    // By checking the incoming address here we can reject those accesses that
    // are hopeless.
    void checkValidAccess(final IAddress address, final int length,
            final boolean write) throws ChannelException {
        MasterChannelHelper.checkValidAccess(address, length, write, claims, 1);
    }

    /**
     * Fill in the header for the transaction
     * @param buffer buffer into which to write the fields
     * @param type type of transaction
     * @param size size of the transaction
     * @param address a byte-wide address that we address within
     */
    static void fillHeader(final ByteBuffer buffer,
            final TransactionType type, final int size, final IAddress address) {
        // The header is 8 bytes: code, a zero byte, a 16-bit size and a 32-bit address, all
        // big-endian. The casts keep the low bits, so size 65535 goes out as 0xFFFF and address
        // 0xFFFFFFFF as 0xFFFFFFFF, although both are negative in Java. The byte order of the
        // caller's buffer is changed as well.
        final byte transactionCode = (byte) type.getTypeValue();
        final byte reserved = 0;
        final short transactionSize = (short) size;
        final int transactionAddress = address.getValue().intValue();

        // All integers sent in big-endian form
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put(transactionCode);
        buffer.put(reserved);
        buffer.putShort(transactionSize);
        buffer.putInt(transactionAddress);
    }

    /**
     * Splits an access into transactions the hardware can handle. No
     * transaction is longer than {@link #MAX_TRANSACTION_SIZE}; a first byte at
     * an address of 1 modulo 4 or a last byte at an address of 2 modulo 4 is
     * sent as a separate single-byte transaction. Throws an error if the span
     * goes beyond {@link #BIGGEST_ADDRESS}.
     * @param baseAddress the bottom of the base address
     * @param size the size of the transaction
     * @return an array of transaction sizes
     */
    static int[] splitTransaction(BigInteger baseAddress,
            final long size) throws ChannelException {
        // The sizes add up to size and callers rely on that to step the address and the data.
        // Worked cases: base 0x1001, size 10 gives {1, 8, 1}; base 0x1000, size 3 gives {2, 1};
        // base 0, size 65535 gives {65534, 1}; base 0, size 70000 gives {65532, 4468}. A size of 0
        // gives an empty array.
        int[] transactionSizes;

        // Both the start and the last byte must lie within BIGGEST_ADDRESS; for a zero size only
        // the start is checked.
        if (baseAddress.compareTo(BigInteger.valueOf(BIGGEST_ADDRESS)) > 0) {
            throw new ChannelException("Base address is out of range");
        }
        if (size < 0) {
            throw new ChannelException("Size cannot be a negative number");
        }

        if (size > 0) {
            final BigInteger endAddress = baseAddress.add(BigInteger
                    .valueOf(size - 1));
            if (endAddress.compareTo(BigInteger.valueOf(BIGGEST_ADDRESS)) > 0) {
                throw new ChannelException("Address span is out of range");
            }
        }

        if (size == 0) {
            transactionSizes = new int[] {};
        } else if (size == 1) {
            transactionSizes = new int[] { 1 };
        } else {
            // Only the low two bits of intValue are used, which is exact for any address up to
            // BIGGEST_ADDRESS.
            final boolean firstAddressCausesInvalidByteenable =
                    (baseAddress.intValue() & 3) == 1;
            if (size <= MAX_TRANSACTION_SIZE_ALIGNED) {
                final BigInteger lastAddress = baseAddress.add(BigInteger
                        .valueOf(size - 1));
                final boolean lastAddressCausesInvalidByteenable =
                        (lastAddress.intValue() & 3) == 2;
                if (lastAddressCausesInvalidByteenable) {
                    if (size == 2) {
                        transactionSizes = new int[] { 1, 1 };
                    } else if (firstAddressCausesInvalidByteenable) {
                        transactionSizes = new int[] { 1, (int) size - 2, 1 };
                    } else {
                        transactionSizes = new int[] { (int) size - 1, 1 };
                    }
                } else {
                    if (firstAddressCausesInvalidByteenable) {
                        transactionSizes = new int[] { 1, (int) size - 1 };
                    } else {
                        transactionSizes = new int[] { (int) size };
                    }
                }
            } else {
                // Handling the case where the transactions cover more than
                // one block and requires multiple transactions.
                if (firstAddressCausesInvalidByteenable) {
                    // The small first byte transaction is split off
                    // explicitly later on; skip it here to simplify the code.
                    baseAddress = baseAddress.add(BigInteger.ONE);
                }
                // The first chunk runs to the end of a 65532-byte span from the 4-byte boundary at
                // or below its start, so it always ends on an address of 3 modulo 4 and every
                // later chunk starts on a multiple of 4. A start of 2 gives a first chunk of 65530
                // bytes.
                final BigInteger roundedBaseAddress = baseAddress
                        .and(BigInteger.valueOf(0xfffffffcL));
                final BigInteger lastAddress = roundedBaseAddress
                        .add(BigInteger.valueOf(MAX_TRANSACTION_SIZE_ALIGNED - 1));
                int firstTransactionSize = lastAddress
                        .subtract(baseAddress).intValue() + 1;
                long remainingSize =
                        size - firstTransactionSize
                                - (firstAddressCausesInvalidByteenable ? 1 : 0);
                // It is really only here that the alignment calculations start
                // to kick in.
                if (remainingSize == 3) {
                    // Take the 3 leftover bytes and put them in the transaction
                    firstTransactionSize += remainingSize;
                    // Three leftover bytes starting on a multiple of 4 end at 2 modulo 4, so after
                    // merging them the final byte is split off again, as in base 0, size 65535
                    // giving {65534, 1}.
                    if (firstAddressCausesInvalidByteenable) {
                        transactionSizes =
                                new int[] { 1, firstTransactionSize - 1, 1 };
                    } else {
                        transactionSizes =
                                new int[] { firstTransactionSize - 1, 1 };
                    }
                } else if (firstTransactionSize + remainingSize <= MAX_TRANSACTION_SIZE) {
                    // Take the remaining bytes and put them in the beginning
                    // transactions
                    firstTransactionSize += remainingSize;
                    if (firstAddressCausesInvalidByteenable) {
                        transactionSizes =
                                new int[] { 1, firstTransactionSize };
                    } else {
                        transactionSizes = new int[] { firstTransactionSize };
                    }
                } else {
                    // Move four more bytes into the first transaction if it
                    // still fits.
                    if (firstTransactionSize + 4 <= MAX_TRANSACTION_SIZE) {
                        // Moving four bytes keeps the end of the first chunk at 3 modulo 4. With
                        // an aligned start the first chunk is already 65532 bytes and the move
                        // never fits.
                        firstTransactionSize += 4;
                        remainingSize -= 4;
                    }

                    // The number of big transactions
                    int number = 2;
                    // Counts the full 65532-byte chunks; number starts at 2 to cover the first
                    // chunk and the tail.
                    while (remainingSize > MAX_TRANSACTION_SIZE_ALIGNED) {
                        number++;
                        remainingSize -= MAX_TRANSACTION_SIZE_ALIGNED;
                    }
                    // The last transaction is too small, take a chunk of a
                    // previous transaction to make it not so small
                    if (number > 2 && remainingSize <= 3) {
                        // After the loop the tail holds 1 to 65532 bytes. A tail of 1 to 3 bytes
                        // is merged back into one full chunk, giving a tail of 65533 to 65535
                        // bytes.
                        number--;
                        remainingSize += MAX_TRANSACTION_SIZE_ALIGNED;
                    }
                    // Advance the base address past all the previous
                    // transactions
                    for (int i = 0; i < number - 1; i++) {
                        baseAddress = baseAddress.add(BigInteger
                                .valueOf(i == 0 ? firstTransactionSize
                                        : MAX_TRANSACTION_SIZE_ALIGNED));
                    }

                    // The tail starts on a multiple of 4, so it never gets a leading single byte
                    // and comes back as one or two sizes; two sizes need one more slot.
                    final int[] lastSizes = splitTransaction(baseAddress,
                            remainingSize);
                    // If the last part splits in two, it results in an
                    // additional transaction.

                    number += (lastSizes.length == 2 ? 1 : 0);
                    // A split-off first byte adds one slot in front. The slots between the first
                    // chunk and the tail are filled with 65532.
                    if (firstAddressCausesInvalidByteenable) {
                        number++;
                        transactionSizes = new int[number];
                        transactionSizes[0] = 1;
                        transactionSizes[1] = firstTransactionSize;
                        for (int i = 2; i < number - lastSizes.length; i++) {
                            transactionSizes[i] =
                                    MAX_TRANSACTION_SIZE_ALIGNED;
                        }
                    } else {
                        transactionSizes = new int[number];
                        transactionSizes[0] = firstTransactionSize;
                        for (int i = 1; i < number - lastSizes.length; i++) {
                            transactionSizes[i] =
                                    MAX_TRANSACTION_SIZE_ALIGNED;
                        }
                    }
                    System.arraycopy(lastSizes, 0, transactionSizes, number
                            - lastSizes.length, lastSizes.length);
                }
            }
        }
        return transactionSizes;
    }

    /**
     * Without autoRestart the request goes straight to the debug channel. Otherwise it is wrapped
     * and queued in pending so the monitor thread can resend it; during recovery it is only queued
     * and is sent when recovery ends.
     */
    Future<ByteBuffer> executeCommand(final ByteBuffer send,
            final boolean hardwareWontBlock, final int expectSize)
            throws ChannelException {
        if (!autoRestart) {
            return execute(send, hardwareWontBlock, expectSize);
        }
        // Allocate a future that we can submit more than once
        final ProxyTransactoFuture future = new ProxyTransactoFuture(send,
                hardwareWontBlock, expectSize);
        // Adding to pending and testing recovery under one lock keeps this in step with the
        // monitor thread.
        synchronized (pending) {
            pending.add(future);
            if (!recovery) {
                future.submit();
            }
        }
        return future;
    }

    private Future<ByteBuffer> execute(final ByteBuffer send,
            final boolean hardwareWontBlock, final int expectSize)
            throws ChannelException {
        return debugChannel.executeCommand(send, channelNumber,
                hardwareWontBlock, expectSize);
    }

    /**
     * Special future that allows us to submit another future on the fly.
     */
    class ProxyTransactoFuture extends ProxyFuture<ByteBuffer> {
        private final ByteBuffer send;
        private final int initialPosition;
        private final boolean hardwareWontBlock;
        private final int expectSize;

        ProxyTransactoFuture(final ByteBuffer send,
                final boolean hardwareWontBlock, final int expectSize) {
            super();
            this.send = send;
            initialPosition = send.position();
            this.hardwareWontBlock = hardwareWontBlock;
            this.expectSize = expectSize;
        }

        /**
         * Rewinds send to its starting position so every resubmission carries the whole request.
         */
        void submit() throws ChannelException {
            send.position(initialPosition);
            final Future<ByteBuffer> future = execute(send, hardwareWontBlock,
                    expectSize);
            set(future);
        }
    }

    /**
     * Class for putting together the sub-reads into one big read. Each read
     * must return exactly the number of bytes it was expected to.
     */
    class PendingRead extends MultiFuture<ByteBuffer, ByteBuffer> {
        private final List<Future<ByteBuffer>> futures;
        private final int[] expectedSizes;

        PendingRead(final List<Future<ByteBuffer>> futures,
                final int... expectSizes) {
            super(futures);
            this.futures = futures;
            expectedSizes = expectSizes;
        }

        @Override
        protected ByteBuffer mergeResults(final List<ByteBuffer> results)
                throws Exception {
            // Results are matched to expectedSizes by position; any length mismatch fails the
            // whole read.
            int totalSize = 0;
            int i = 0;
            for (final ByteBuffer result : results) {
                final int size = result.remaining();
                final int expectedSize = expectedSizes[i++];
                if (size != expectedSize) {
                    throw new Exception(
                            String.format(
                                    "The read response is malformed, expected %d bytes but got %d bytes",
                                    expectedSize, size));
                }
                totalSize += size;
            }

            final ByteBuffer completeResult = ByteBuffer.allocate(totalSize);
            for (final ByteBuffer result : results) {
                completeResult.put(result);
            }
            completeResult.flip();
            // Set the byte order according to the one in the factory.
            completeResult.order(factory.getEndianFlavour().order());
            return completeResult;
        }

        // This is for testing the number of generated transactions
        List<Future<ByteBuffer>> getFutureListFromDebugChannelForTest() {
            return futures;
        }
    }

    class PendingWrite extends MultiFuture<Void, ByteBuffer> {
        private final List<Future<ByteBuffer>> futures;

        PendingWrite(final List<Future<ByteBuffer>> futures) {
            super(futures);
            this.futures = futures;
        }

        @Override
        protected Void mergeResults(final List<ByteBuffer> results)
                throws Exception {
            for (final ByteBuffer result : results) {
                // Only the length of each write response is checked.
                if (result.remaining() != RESPONSE_PACKET_HEADER_SIZE) {
                    throw new Exception(
                            String.format(
                                    "The write response is malformed, expected %d bytes but got %d bytes",
                                    RESPONSE_PACKET_HEADER_SIZE,
                                    result.remaining()));
                }
                // No other checking for success necessary, checking just the
                // packet length
            }
            return null;
        }

        // This is for testing the number of generated transactions
        List<Future<ByteBuffer>> getFutureListFromDebugChannelForTest() {
            return futures;
        }
    }

    /**
     * The pending transactions are restarted after 5 seconds. This
     * implementation is very simple - there is no perception of changes to the
     * hardware set-up. The only thing that is done is that the channel is
     * closed and re-opened.
     */
    private static final long RESET_TIME = 5 * 1000;

    private long resetTime;

    private boolean recovery;

    private ProxyTransactoFuture firstPend;

    /**
     * Watches the oldest pending request. If the same one stays unfinished for RESET_TIME (5 s),
     * every pending request is detached, the debug channel is closed, and after 2 s a new one is
     * opened and all pending requests are sent again. The loop ends when this channel is closed or
     * the thread is interrupted.
     */
    public void runShepherd() {
        while (open.get()) {
            ProxyTransactoFuture pend;
            synchronized (pending) {
                pend = pending.isEmpty() ? null : pending.get(0);
            }
            // Finished requests are removed from the head and the loop repeats without sleeping,
            // so a backlog of finished requests drains at once.
            if (pend != null && pend.isDone()) {
                synchronized (pending) {
                    pending.remove(0);
                    continue;
                }
            }
            final long now = System.currentTimeMillis();
            // A new head restarts the 5 s deadline, so recovery starts only when one request is
            // stuck that long, not when many requests are merely slow.
            if (pend != firstPend) {
                firstPend = pend;
                resetTime = now + RESET_TIME;
            }
            // Comparing the difference instead of now against resetTime directly stays correct if
            // the values wrap.
            if (pend != null && ((now - resetTime) >= 0)) {
                SystemConsole.logInfo("Entering recovery mode");
                synchronized (pending) {
                    // Set under the pending lock so executeCommand queues new requests without
                    // sending them while the channel is replaced. The close listener also ignores
                    // the close below.
                    recovery = true;
                    for (final ProxyTransactoFuture p : pending) {
                        // Clearing the principals keeps callers waiting and discards any failure
                        // that closing the channel causes in the old requests.
                        p.set(null);
                    }
                }
                debugChannel.close();
                try {
                    Thread.sleep(2000);
                } catch (final InterruptedException e) {
                    return;
                }
                try {
                    debugChannel =
                            factory.openDebugChannel(Arrays.asList(claims));
                    debugChannel.addListener(new IChannel.Listener() {
                        @Override
                        public void channelClosed(final IChannel channel,
                                final Exception exception) {
                            if (!recovery) {
                                closeWithError(exception);
                            }
                        }
                    });
                    synchronized (pending) {
                        // Clearing the flag and resending under the same lock sends each request
                        // exactly once: either here, or by executeCommand once recovery is off.
                        recovery = false;
                        for (final ProxyTransactoFuture p : pending) {
                            p.submit();
                        }
                    }
                    SystemConsole.logInfo("Recovery mode complete");
                } catch (final Exception e) {
                    // If opening the channel fails, recovery stays set, so new requests are queued
                    // but not sent. firstPend is reset, so another attempt follows 5 s later if
                    // the head is still unfinished.
                    SystemConsole.logWarning("Recovery mode failed");
                }
                firstPend = null;
                continue;
            }
            try {
                Thread.sleep(500);
            } catch (final InterruptedException e) {
                return;
            }
        }
    }

    // special future that only finalizes when its principal gets set
    static class ProxyFuture<T> implements Future<T> {
        /**
         * A null principal means no request is in flight, either not yet sent or cleared for
         * recovery. get waits and isDone stays false until one is set. A result or
         * ExecutionException from a principal that was replaced in the meantime is discarded and
         * the wait restarts on the new one.
         */
        private final AtomicReference<Future<T>> principal =
                new AtomicReference<Future<T>>();

        void set(final Future<T> future) {
            principal.set(future);
        }

        @Override
        public boolean cancel(final boolean mayInterruptIfRunning) {
            // Cancelling is not supported, because the recovery thread may send the request again.
            return false;
        }

        @Override
        public boolean isCancelled() {
            final Future<T> p = principal.get();
            return p != null && p.isCancelled();
        }

        @Override
        public boolean isDone() {
            final Future<T> p = principal.get();
            return p != null && p.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            while (true) {
                // Polls every 100 ms with no limit, so this waits until a principal is set.
                if (principal.get() == null) {
                    Thread.sleep(100);
                    continue;
                }
                final Future<T> p = principal.get();
                try {
                    final T result = p.get();
                    if (principal.get() == p) {
                        return result;
                    }
                } catch (final ExecutionException e) {
                    if (principal.get() == p) {
                        throw e;
                    }
                }
            }
        }

        @Override
        public T get(final long timeout, final TimeUnit unit)
                throws InterruptedException, ExecutionException,
                TimeoutException {
            final long ms = unit.toMillis(timeout);
            final long stopTime = System.currentTimeMillis() + ms;
            while (true) {
                // Each wait is capped at 100 ms so a replaced principal is noticed quickly. With a
                // 250 ms timeout the waits are about 100, 100 and 50 ms, then one zero-length
                // poll; unless that poll returns a result, TimeoutException follows.
                final long delay = Math.max(0, Math.min(100,
                        stopTime - System.currentTimeMillis()));
                final Future<T> p = principal.get();
                if (p != null) {
                    try {
                        final T result = p.get(delay, TimeUnit.MILLISECONDS);
                        if (principal.get() == p) {
                            return result;
                        }
                    } catch (final TimeoutException e) {
                    } catch (final ExecutionException e) {
                        if (principal.get() == p) {
                            throw e;
                        }
                    }
                } else {
                    Thread.sleep(delay);
                }
                if (delay <= 0) {
                    throw new TimeoutException();
                }
            }
        }
    }
}
