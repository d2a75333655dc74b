/*
 * Carries packets over two JTAG data chains. Each outgoing packet is split into 32-bit words, each
 * tagged with a one-byte action, and queued. The queue is shifted into the command chain in
 * batches no larger than the free space the device reports. The response chain is then scanned one
 * word at a time until a valid end-of-packet word arrives. sendPacket drives this whole exchange
 * synchronously and completes the future from receivePacket with the reassembled words. The first
 * packet after create triggers a flush, which sends a random sync token and reads responses until
 * the token comes back. A packet whose first word is all ones switches the shared RUFmode flag,
 * which changes word tagging, flushing and how a response ends.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.config;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.core.services.IPacketChannel;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.driver.DriverProvider;
import com.torrazo.systemconsole.driver.IDriverChannelProvider;
import com.torrazo.systemconsole.driver.internal.BaseDriverProvider;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.SystemConsole;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

@DriverProvider(baseDebugTypes = "sdmconfig.jtag",
                baseFactory = IJtagChannelFactory.class,
                factory = IPacketChannelFactory.class,
                debugType = "config")
public class ConfigChannelProvider
    extends BaseDriverProvider
    implements IPacketChannel,
               IPacketChannelFactory,
               IDriverChannelProvider<IJtagChannel, IJtagChannelFactory.JtagClaim, IPacketChannel, IPacketChannelFactory.PacketClaim> {

    private static final boolean DEBUG = false;
    /**
     * Serves as the command FIFO depth in words (free space is 32 minus the used count), as the
     * number of scans a RUF-mode flush performs, and as the byte size of each response read
     * buffer.
     */
    private static final int BUFFER_SIZE = 32;
    /**
     * The first limit only logs a warning. Reaching the second makes scanResponse give up.
     */
    private static final int MS_WARNING_TIMEOUT = 10000;
    private static final int MS_RESPONSE_TIMEOUT = 60000;
    /**
     * Set by setup and cleared by teardown. sendPacket refuses to run while it is null.
     */
    private IJtagChannel jtag;
    /* so we know what is left on the command buffer */
    private int cmdFifoSpace;
    /**
     * Supplies the token that flushBuffers sends and waits to see echoed back.
     */
    private final Random rand = new Random();
    /**
     * Set after a response timeout or after processCommands gives up. Nothing in this class clears
     * it, so from then on every scanResponse throws.
     */
    private volatile boolean outOfSync = false;
    /**
     * Armed by create and cleared only after a flush succeeds, so a failed flush is retried on the
     * next sendPacket.
     */
    private boolean needsInitialFlush = false;
    /**
     * Recomputed from each packet's first word in sendPacket. It decides how flushBuffers,
     * getSpaceInBuffer and scanResponse behave until the next packet changes it.
     */
    private boolean RUFmode = false;
    private static final int CHAIN_LENGTH = 34;
    private static final int COMMAND_CHAIN = 0x201;
    private static final int RESPONSE_CHAIN = 0x202;
    /**
     * Shared by sendPacket and flushBuffers and drained by processCommands. A command that spans
     * batches stays at the head with its remaining words.
     */
    private Queue<Command> commands = new LinkedList<>();

    public ConfigChannelProvider(IDebugMarker marker) {
    }

    @Override
    public void setup(IJtagChannel channel) throws ChannelException {
        jtag = channel;
    }

    public void provideDebugMarker(IDebugMarker marker) {
    }

    public List<PacketClaim> defaultClaims() {
        return Collections.emptyList();
    }

    public List<IJtagChannelFactory.JtagClaim> makeBaseClaims(List<PacketClaim> claims) {
        // The requested claims are ignored. The same two IR claims, for the command and response
        // chains, are returned every time.
        return Arrays.asList(new IJtagChannelFactory.JtagClaim(IJtagChannelFactory.JtagClaim.ClaimType.IR,
                                           COMMAND_CHAIN,
                                           false),
                new IJtagChannelFactory.JtagClaim(IJtagChannelFactory.JtagClaim.ClaimType.IR,
                              RESPONSE_CHAIN,
                              false));
    }

    public void teardown() {
        jtag = null;
    }

    public Class<? extends IPacketChannel> getFlavour() {
        return IPacketChannel.class;
    }

    @Override
    public IPacketChannel create(List<PacketClaim> claims) throws Exception {
        needsInitialFlush = true;
        return this;
    }

    public boolean isOpen() {
        return jtag.isOpen();
    }

    public void lock(boolean lock) throws ChannelException {
    }

    public void acceptAsync(int channel,
                            int expectSize,
                            int pollIntervalMs,
                            int queueDepth) throws ChannelException {
        throw new UnsupportedOperationException();
    }

    public void acceptAsync(int channel,
                            int expectSize,
                            int pollIntervalMs,
                            IPacketAsyncHandler handler) throws ChannelException {
        throw new UnsupportedOperationException();
    }

    public synchronized Future<ByteBuffer> receivePacket(int channel,
                                                         int expectSize) throws ChannelException {
        // The future is completed only inside sendPacket, so it must be handed to sendPacket to
        // ever get a value.
        return new ConfigResponseFuture(expectSize);
    }

    /**
     * Synchronized together with receivePacket, so only one packet exchange runs at a time. The
     * exchange goes: validate, optional first flush, queue the command, push all queued words,
     * then read the response into the future.
     */
    public synchronized void sendPacket(Future<ByteBuffer> response,
                                        ByteBuffer data,
                                        int channel,
                                        boolean hardwareWontBlock) throws ChannelException {
        if (response == null) {
            throw new NullPointerException("Receive packet must be called before sending.");
        }
        if (data == null) {
            throw new NullPointerException("Cannot send null data.");
        }
        if (data.remaining() < 4) {
            throw new ChannelException("Invalid data. Data must be at least 4 bytes.");
        }
        if (jtag == null) {
            throw new NullPointerException("Packet not properly initialized: no JTAG channel.");
        }
        if (!(response instanceof ConfigResponseFuture)) {
            throw new IllegalArgumentException("Must supply response future obtained from receivePacket");
        }

        /* if the first word is all ones, this is a RUF packet */
        RUFmode = (data.getInt(0) == 0xffffffff);

        // Runs after RUFmode has been set from this packet, so the first flush already uses the
        // mode of the first packet.
        if (needsInitialFlush) {
            try {
                flushBuffers(0);
                needsInitialFlush = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new ChannelException("Thread interrupted sending initial flush sequence..");
            }
        }

        // The Command constructor reads words with relative getInt, so this advances the caller's
        // buffer position to its last whole word.
        Command cmd = new Command(data);
        // In normal mode, a packet is malformed when its header length field does not equal the
        // number of words after the header. For example, a 3-word packet needs length 2.
        if (!cmd.isValid()) {
            throw new ChannelException("Malformed COMMAND packet.");
        }
        commands.add(cmd);

        try {
            // Also sends any words still queued, for example from the flush, before this command's
            // own words.
            processCommands();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ChannelException("Thread interrupted sending command packet.");
        }

        SimpleFuture<ByteBuffer> resp = (SimpleFuture<ByteBuffer>) response;

        try {
            /* Scan response */
            Response r = scanResponse(cmd.expectsResponse());
            // When expectsResponse is false, scanResponse does exactly one scan and keeps that
            // word whatever its valid bit, so the future gets a single 4-byte word.
            resp.set(r.coalesce());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ChannelException("Thread interrupted reading response packet.");
        }
    }

    void flushBuffers(int channel) throws InterruptedException, ChannelException {
        // Picks a fresh random token for each flush, so an echo left over from an earlier flush is
        // not mistaken for this one.
        this.flushBuffers(channel, rand.nextInt());
    }

    /*
     * Scan a random sync command until it comes through, indicating that the
     * buffers are flushed.
     */
    void flushBuffers(int channel,
                      int randSyncInt) throws InterruptedException, ChannelException {
        // This deadline covers the whole read loop. Each scanResponse inside it has its own
        // 60-second limit, so one slow call can run past this one.
        final long MS_TIMEOUT = 10000;

        /* Only if we are not in Recover Update Firmware mode */
        if (!RUFmode) {
            /* clear error in out buffer */
            commands.add(Command.build(channel, 0, 0, 0x0, ACT.ERR, null));
            /* add sync command with unique identifier */
            commands.add(Command.build(channel, 0, 0, CommandType.NOOP.code, ACT.WRITE, null));
            // Builds the header 0xF0001001 (channel 15, id 0, length 1, code SYNC) followed by the
            // token word, and build tags the token word EOP.
            commands.add(Command.build(0xF, 0, 1, CommandType.SYNC.code, ACT.WRITE, randSyncInt));
            processCommands();
        }
        // In RUF mode no commands are sent, and the deadline applies only to the dummy scans
        // below.
        long timeoutThreshold = System.currentTimeMillis() + MS_TIMEOUT;

        /* Scan response */
        int flushCount = 0;
        boolean buffersFlushed = false;

        while (!buffersFlushed) {
            if (System.currentTimeMillis() < timeoutThreshold) {
                /*
                 * COMMANDS with RUF packets are not echo-ed back on the
                 * RESPONSE_CHAIN, so we need to scan enough times to flush the
                 * buffers.
                 */
                Response resp = scanResponse(!RUFmode);
                // Each scanResponse(false) is a single scan, so the buffers count as flushed after
                // 32 scans.
                if (RUFmode) {
                    flushCount++;
                    if (flushCount >= BUFFER_SIZE) {
                        buffersFlushed = true;
                    }
                } else {
                    /* get the last SYNC random integer */
                    if (resp.words.size() > 1 && resp.getHeader().channel == 0xF) {
                        // The second word of a channel-15 response holds the echoed token. Any
                        // other response, such as the echoes of the ERR or NOOP words or stale
                        // packets, is read and discarded.
                        ResponseWord packet = resp.words.get(1);
                        int responsePayload = packet.getValue();
                        buffersFlushed = ((responsePayload & 0xffffffff) == randSyncInt);
                    }
                }
            } else {
                break;
            }
        }
        /* fail if the flush did not finish within the timeout */
        if (!buffersFlushed){
            // Also reached when the deadline passes before the token is seen.
            throw new ChannelException("Could not flush buffers, please power cycle device.");
        }
    }


    /* Get Buffer size on Command chain */
    int getSpaceInBuffer(int channel) throws InterruptedException, ChannelException{
        ByteBuffer resp = ByteBuffer.allocateDirect(4);
        Command cmd;
        // In RUF mode the header word is all zeros, whatever channel is given.
        if (RUFmode) {
            cmd = Command.build(0, 0, 0, 0, ACT.NOP, null);
        } else {
            cmd = Command.build(channel, 0, 0, CommandType.NOOP.code, ACT.NOP, null);
        }
        scanCommand(cmd, resp);
        // The first four bytes read back, in little-endian order, are taken as the used word
        // count. For example, a reading of 5 gives 32 - 5 = 27 free words.
        return BUFFER_SIZE - resp.getInt();
    }

    private void scanCommand(Command c,
                             ByteBuffer resp) throws InterruptedException, ChannelException {
        dbgPrintln("Scanning: " + c.toString());
        // The batch count is the command's word count, with each word taking 5 bytes of the
        // buffer.
        scan(COMMAND_CHAIN, c.toBuffer(), resp, c.getScansRequired());
    }

    /**
     * Parse response, until EOP comes through the response FIFO
     * @return the words read
     * @throws ChannelException
     */
    private Response scanResponse(boolean expectsValidResponse) throws InterruptedException,
                                                                       ChannelException {
        if (outOfSync) {
            throw new ChannelException("Out of sync with RESPONSE FIFO.");
        }

        Response ret = new Response();
        ResponseTimer timer = new ResponseTimer(System.currentTimeMillis());

        try {
            boolean cont = true;
            do {
                timer.updateCurrentTime();
                final ResponseWord pack = scanResponseWord();
                // When a valid response is expected, invalid (idle) words are skipped rather than
                // returned.
                if (!expectsValidResponse || pack.isValid()) {
                    ret.queueWordRx(pack);
                }
                // In RUF mode the first valid word ends the response. In normal mode the loop
                // keeps going until a word is both valid and EOP. When no valid response is
                // expected, the while condition stops the loop after one scan.
                if (RUFmode) {
                    cont = !pack.isValid();
                } else {
                    cont = !pack.isValid() || !pack.isEop();
                }
            } while (expectsValidResponse && cont);
        } catch (TimeoutException e) {
            // Marks the channel out of sync, because a late response may still arrive and would be
            // misread as the answer to a later packet.
            outOfSync = true;
            throw new ChannelException("Expected but never received valid response packet.");
        }

        dbgPrintln("Scanning: " + ret.toString());
        return ret;
    }

    private ResponseWord scanResponseWord() throws InterruptedException, ChannelException {
        // 32 bytes is more than the 5 bytes a 34-bit response word occupies. ResponseWord reads
        // only the first five.
        final ByteBuffer rd = ByteBuffer.allocateDirect(BUFFER_SIZE);
        // A null write buffer means only read-back data is wanted from the response chain.
        singleScan(RESPONSE_CHAIN, null, rd);
        return new ResponseWord(rd);
    }

    private void processCommands() throws InterruptedException, ChannelException {
        // Caps the number of batch passes at 4095. Passes where the FIFO has no room still count
        // toward this cap.
        int commandResponseTimeout = 0xFFF;

        /* Check if there are any remaining words in command chain */
        cmdFifoSpace = getSpaceInBuffer(0);

        // Each pass sends at most cmdFifoSpace words and then re-reads the free space. For
        // example, with 27 free words and queued commands of 3 and 30 words, the first pass sends
        // 3 + 24 words and the last 6 wait for the next pass.
        while (!commands.isEmpty() && commandResponseTimeout-- > 0) {
            int totalSize = 0;
            // Each command word is serialized as 5 bytes: a 4-byte value plus 1 action byte.
            final ByteBuffer batchedReadBuffer = ByteBuffer.allocateDirect(cmdFifoSpace * 5);
            final ByteBuffer batchedWriteBuffer = ByteBuffer.allocateDirect(cmdFifoSpace * 5);

            // batch commands into a single scanned command

            while (totalSize < cmdFifoSpace && !commands.isEmpty()) {
                // Words are polled out of the head command itself, so a command cut off by a full
                // batch resumes where it stopped on the next pass.
                Command curCmd = commands.peek();
                while (totalSize < cmdFifoSpace) {
                    CommandWord word = curCmd.poll();
                    batchedWriteBuffer.put(word.toBuffer());
                    totalSize++;
                    // A fully sent command leaves the queue only here, once its last word has been
                    // written.
                    if (curCmd.getPackets().isEmpty()) {
                        commands.poll();
                        break;
                    }
                }
            }

            // With zero free space nothing is scanned, and updateCmdSpaceAvail falls back to
            // polling getSpaceInBuffer.
            if (totalSize > 0) {
                batchedWriteBuffer.flip();
                scan(COMMAND_CHAIN, batchedWriteBuffer, batchedReadBuffer, totalSize);
            }

            updateCmdSpaceAvail(batchedReadBuffer);
        }

        // Reached after 4095 passes without emptying the queue, and the channel is marked out of
        // sync.
        if (commandResponseTimeout <= 0) {
            outOfSync = true;
            throw new ChannelException("Unable to process command packets -- no FIFO space free.");
        }
    }

    /*
     * Scan write data on the designated chain and return performed read
     * operations.
     */
    private void singleScan(int chain,
                            ByteBuffer write,
                            ByteBuffer read) throws InterruptedException, ChannelException {
        // A null batch selects a plain accessDr instead of the batched async access.
        scan(chain, write, read, null);
    }

    /*
     * Scan write data on the designated chain and return performed read
     * operations.
     */
    private void scan(int chain,
                      ByteBuffer write,
                      ByteBuffer read,
                      Integer batch) throws InterruptedException, ChannelException {
        try {
            // Holding the lock from IR select through the DR scan keeps another user from
            // switching the IR in between. The finally block releases it.
            jtag.lock(5000);
            jtag.accessIr(chain);

            if (batch != null) {
                // Shifts batch consecutive CHAIN_LENGTH-bit words in a single call.
                jtag.accessDrAsync(CHAIN_LENGTH, 0, write, 0, read, batch);
            } else {
                jtag.accessDr(CHAIN_LENGTH, write, read);
            }

            if (read != null) {
                // After the flip, limit marks the bytes that were read, and little-endian order
                // matches how CommandWord and Response encode words.
                read.flip();
                read.order(ByteOrder.LITTLE_ENDIAN);
            }
        } finally {
            jtag.unlock();
        }
    }

    private void updateCmdSpaceAvail(ByteBuffer readBuffer) throws InterruptedException, ChannelException {
        // The int in the last four bytes read back is taken as the used count. With fewer than
        // four bytes, the space is polled again with a separate NOP scan.
        int pos = readBuffer.limit();
        if (pos >= 4) {
            cmdFifoSpace = BUFFER_SIZE - readBuffer.getInt(pos - 4);
        } else {
            cmdFifoSpace = getSpaceInBuffer(0);
        }
    }

    /**
     * Holds one packet as a queue of tagged words. The header is parsed once from the first word,
     * and commandSize keeps the original word count even as words are polled.
     */
    private static class Command {
        private final PacketHeader header;
        private final Queue<CommandWord> words;
        private final int commandSize;

        /**
         * Kept per command because the constructor needs it before the outer flag is consulted.
         */
        private boolean RUFmode = false;

        private Command(ByteBuffer command) {
            this.words = new LinkedList<>();

            /* an all-ones first word marks a RUF packet and is skipped */
            RUFmode = (command.getInt(0) == 0xffffffff);

            if (RUFmode) {
                // A relative read that consumes the all-ones marker, so the RUF header is the word
                // after it.
                command.getInt();
            }

            ACT act = ACT.WRITE;
            boolean CommandFirstWord = true;

            // Trailing bytes that do not make a whole word are left unread.
            while (command.remaining() >= 4) {
                if (RUFmode) {
                    // In RUF mode the first word is tagged RUF_CMD and every later one RUF_DATA,
                    // with no EOP word.
                    act = CommandFirstWord ? ACT.RUF_CMD : ACT.RUF_DATA;
                    CommandFirstWord = false;
                } else {
                    // Every word is WRITE except the last whole word, which is EOP. For example, a
                    // 12-byte packet gives WRITE, WRITE, EOP.
                    act = command.remaining() >= 8 ? ACT.WRITE : ACT.EOP;
                }
                this.words.add(new CommandWord(command.getInt(), act));
            }

            this.commandSize = words.size();
            // Null only when no whole word was present. isValid then reports false.
            this.header = (commandSize > 0) ? PacketHeader.parse(words.peek().val) : null;
        }

        /**
         * Used by build, and requires a non-empty queue because the header is parsed from its
         * head.
         */
        private Command(Queue<CommandWord> packets) {
            this.words = packets;
            this.header = PacketHeader.parse(words.peek().val);
            this.commandSize = words.size();
        }

        private CommandType getCommandType() {
            return CommandType.fromCode(this.header.code);
        }

        /**
         * In RUF mode any non-empty packet is accepted. No length check applies.
         */
        private boolean isValid() {
            if (RUFmode) {
                return (this.header != null);
            } else
                return (this.header != null) && (this.header.length == commandSize - 1);
        }

        private int getScansRequired() {
            return commandSize;
        }

        private CommandWord poll() {
            return this.words.poll();
        }

        private boolean expectsResponse() {
            // Only the command type and the words still queued are checked. In sendPacket this
            // runs after processCommands has drained the queue, so the loop sees no words and the
            // type alone decides.
            if (!getCommandType().expectResp) {
                return false;
            }
            for (CommandWord packet : this.words) {
                // Compares enum constants, not action bytes, so RUF_CMD counts as expecting a
                // response even though it shares byte 0x03 with ERR.
                if (!ACT.expectResp(packet.act)) {
                    return false;
                }
            }
            return true;
        }

        private Queue<CommandWord> getPackets() {
            return this.words;
        }

        private ByteBuffer toBuffer() {
            // 5 bytes per word, matching CommandWord.toBuffer.
            ByteBuffer ret = ByteBuffer.allocateDirect(getPackets().size() * 5);
            for (CommandWord word : getPackets()) {
                ret.put(word.toBuffer());
            }
            ret.flip();
            return ret;
        }

        /**
         * Builds a header word from the fields, followed by args. A null args produces the header
         * word alone.
         */
        private static Command build(int channel,
                                     int id,
                                     int length,
                                     int code,
                                     ACT act,
                                     int... args) {
            final int[] all;

            if (args != null) {
                all = new int[args.length + 1];
                all[0] = new PacketHeader(channel, id, length, code).asHeaderInt();
                System.arraycopy(args, 0, all, 1, args.length);
            } else {
                all = new int[1];
                all[0] = new PacketHeader(channel, id, length, code).asHeaderInt();
            }
            final Queue<CommandWord> packets = new LinkedList<>();
            for (int i = 0; i < all.length; i++) {
                // If we are looking at the last element in the array, set ACTION to EOP
                if (act == ACT.WRITE && i == all.length - 1) {
                    // With a single header word and WRITE, that one word becomes EOP, as in the
                    // NOOP sent by flushBuffers.
                    act = ACT.EOP;
                }
                packets.add(new CommandWord(all[i], act));
            }
            return new Command(packets);
        }

        @Override
        public String toString() {
            // Works on a copy so printing does not consume the words still to be sent.
            final Queue<CommandWord> qCopy = new LinkedList<>(this.words);
            String ret = String.format("Command (%d)\n",
                                       qCopy.size());
            final CommandWord hdr = qCopy.poll();
            ret += String.format("\t%-5s ",
                                 hdr.act);
            ret += PacketHeader.parse(hdr.val).toString();
            for (CommandWord word = qCopy.poll(); word != null; word = qCopy.poll()) {
                ret += String.format("\n\t%-5s 0x%04X",
                                     word.act,
                                     word.val);
            }
            ret += "\n";
            return ret;
        }
    }

    /**
     * One 32-bit value paired with its action byte.
     */
    private static class CommandWord {
        private final int val;
        private final ACT act;

        private CommandWord(int val,
                            ACT act) {
            this.val = val;
            this.act = act;
        }

        private ByteBuffer toBuffer() {
            // The layout is the value in little-endian order followed by the action byte.
            final ByteBuffer buf = ByteBuffer.allocateDirect(5);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putInt(val);
            buf.put(act.action);
            buf.flip();
            return buf;
        }

    }

    /**
     * Collects the response words read back and turns them into the packet handed to the future.
     */
    private static class Response {
        private List<ResponseWord> words = new ArrayList<>();
        private boolean responseGenerated = false;

        private synchronized void queueWordRx(ResponseWord packet) {
            words.add(packet);
        }

        /**
         * One-shot: a second call throws. Each word becomes 4 little-endian bytes, so 3 words give
         * a 12-byte buffer.
         */
        private synchronized ByteBuffer coalesce() {
            if (responseGenerated) {
                throw new UnsupportedOperationException("Cannot reprocess a response packet.");
            }
            final ByteBuffer buf = ByteBuffer.allocateDirect(words.size() * 4);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            for (ResponseWord packet : words) {
                buf.putInt(packet.getValue());
            }
            buf.flip();
            responseGenerated = true;
            return buf;
        }

        /**
         * Returns null on an empty response. flushBuffers checks for at least two words before
         * calling it.
         */
        private synchronized PacketHeader getHeader() {
            if (words.size() > 0) {
                return PacketHeader.parse(words.get(0).getValue());
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            String ret = String.format("Response (%d)\n\t",
                                       words.size());
            if (!words.isEmpty()) {
                ret += PacketHeader.parse(words.get(0).getValue()).toString();
            }

            for (int i = 1; i < words.size(); i++) {
                ret += String.format("\n\t0x%04X",
                                     words.get(i).getValue());
            }

            ret += "\n";
            return ret;
        }
    }

    /**
     * Wraps one raw response scan. Bit 0 is the valid flag, bit 1 is EOP, and bits 2 to 33 carry
     * the 32-bit value.
     */
    private static class ResponseWord {
        private final ByteBuffer raw;

        private ResponseWord(ByteBuffer raw) {
            this.raw = raw;
        }

        private int getValue() {
            // The arithmetic shift can copy the sign bit into the top, and the mask clears it,
            // leaving 30 clean bits.
            final int lowBits = (raw.getInt(0) >> 2) & 0x3FFFFFFF;
            final int highBits = raw.get(4) & 0x03;
            // For example, first int 0x00000007 and byte 4 equal to 0x02 give low bits 1 and high
            // bits 2, so the value is 0x80000001, with both valid and EOP set.
            return (highBits << 30) | lowBits;

        }

        private boolean isValid() {
            return (raw.get(0) & 0x01) != 0;
        }

        private boolean isEop() {
            return (raw.get(0) & 0x02) != 0;
        }
    }

    static class PacketHeader {
        final int channel;
        final int id;
        final int length;
        final int code;

        /**
         * For example, 0xF0001001 parses as channel 15, id 0, length 1, code 1 (SYNC).
         */
        static PacketHeader parse(int headerWord) {
            final int channel = (headerWord >> 28) & 0x0F;
            final int id = (headerWord >> 24) & 0x0F;
            final int length = (headerWord >> 12) & 0x7FF;
            // Only 11 bits of code survive, so bit 11 of the word is dropped.
            final int code = (headerWord & 0xFFF) & 0x7FF;
            return new PacketHeader(channel, id, length, code);
        }

        private PacketHeader(int channel, int id, int length, int code) {
            this.channel = channel;
            this.id = id;
            this.length = length;
            this.code = code;
        }

        private int asHeaderInt() {
            // Fields are ORed in without masking, so a value wider than its slot spills into the
            // field next to it.
            return (this.channel << 28) | (this.id << 24) | (this.length << 12) | this.code;
        }

        @Override
        public String toString() {
            return String.format("0x%08X (channel %d id %d length %d code %s)",
                                 asHeaderInt(),
                                 channel,
                                 id,
                                 length,
                                 CommandType.fromCode(code));
        }
    }

    /**
     * sendPacket accepts only futures of this type and completes them with the coalesced response.
     */
    private static class ConfigResponseFuture extends SimpleFuture<ByteBuffer> {

        @SuppressWarnings("unused")
        private int expectSize;

        private ConfigResponseFuture(int expectSize) {
            this.expectSize = expectSize;
        }

    }

    /**
     * Action bytes sent alongside each command word.
     */
    private enum ACT {
        NOP((byte) 0x00),
        WRITE((byte) 0x01),
        EOP((byte) 0x02),
        ERR((byte) 0x03),
        /* Boot protocol */
        RUF_CMD((byte) 0x03),
        /**
         * The boot-protocol actions reuse the bytes of ERR and WRITE, but they are distinct
         * constants.
         */
        RUF_DATA((byte) 0x01);

        private final byte action;

        private ACT(byte action) {
            this.action = action;
        }

        private static boolean expectResp(ACT act) {
            return act != NOP && act != ERR;
        }

    }

    enum CommandType {
        UNK(-1, true),
        NOOP(0x0, true),
        SYNC(0x1, true);

        private int code;
        private boolean expectResp; // Do we expect a response from the
        // device?

        private CommandType(int code,
                            boolean expectResp) {
            this.code = code;
            this.expectResp = expectResp;
        }

        /**
         * A linear search over the constants. Any unmatched code gives UNK, and parsed codes are
         * never negative, so UNK's -1 never matches.
         */
        static CommandType fromCode(int code) {
            for (CommandType t : values()) {
                if (t.code == code) {
                    return t;
                }
            }
            return UNK;
        }
    }

    /**
     * Deadlines are fixed when the timer is created, at the start of one scanResponse call: the
     * warning comes after 10 seconds and the timeout after 60.
     */
    private static class ResponseTimer {
        private final long warningTimeoutMsg;
        private final long missingResponseTimeout;
        private long currentTimeMs;
        private boolean hasWarned;

        private ResponseTimer(long currentTimeMs) {
            this.currentTimeMs = currentTimeMs;
            warningTimeoutMsg = currentTimeMs + MS_WARNING_TIMEOUT;
            missingResponseTimeout = currentTimeMs + MS_RESPONSE_TIMEOUT;
            hasWarned = false;
        }

        /**
         * Checked once before each scan, so a scan that itself blocks is not cut short. The
         * warning is logged at most once per timer.
         */
        private void updateCurrentTime() throws TimeoutException {
            this.currentTimeMs = System.currentTimeMillis();
            if (!hasWarned && this.currentTimeMs > warningTimeoutMsg) {
                SystemConsole.logWarning("No end of packet seen from RESPONSE chain in 10 seconds. Retrying for another 50 seconds.");
                hasWarned = true;
            }
            if (this.currentTimeMs > missingResponseTimeout) {
                throw new TimeoutException();
            }
        }
    }

    private void dbgPrintln(final String s) {
        // DEBUG is a false constant, so nothing is printed. Callers still build the argument
        // string.
        if (DEBUG) {
            SystemConsole.out.println(s);
        }
    }
}
