/*
 * Connects to a JTAG server on the loopback address, checks its welcome frame, then polls with
 * get-records requests until matching endpoint records arrive or a deadline passes. readPacket
 * reassembles every frame in the shared rxbuffer and sorts it by a 4-bit stream number. The
 * stream-0 reply gives the record count and data size, while the record bytes arrive on stream 4
 * and are joined before parsing.
 */
package com.torrazo.systemconsole.lightclient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Queries the local JTAG server for published endpoint records.
 *
 * Welcome packet (no authentication):
 * - "JTAG Server\r\n"
 * - version max    int32
 * - auth type      int32 = 0
 *
 * Packets are framed as [len12:stream4] payload; stream 4 carries fifo data.
 */
public class StandaloneAJIRecordFinder {
    private static final String JTAG_SERVER_SIGNATURE = "JTAG Server\r\n";

    /** Returns published endpoints of specified type if they exists */
    public static List<IJtagRecord> getPublishedRecords(IJtagRecord.Type type) {
        return new StandaloneAJIRecordFinder().getRecords(type);
    }

    private final InetSocketAddress server;
    private final ByteBuffer rxbuffer;
    StandaloneAJIRecordFinder() {
        this(1309);
    }
    StandaloneAJIRecordFinder(int jtagPort) {
        server = new InetSocketAddress("127.0.0.1", jtagPort);
        // Fits the largest frame: 3 plus a 12-bit length of up to 4095 gives 4098 bytes.
        rxbuffer = ByteBuffer.allocate(4098);
        rxbuffer.order(ByteOrder.BIG_ENDIAN);
    }
    /**
     * Synchronized because every call reuses rxbuffer. Returns null if the connection fails, the
     * welcome is rejected, a reply is malformed or any exception is thrown; otherwise it returns a
     * list, possibly empty.
     */
    synchronized List<IJtagRecord> getRecords(IJtagRecord.Type type) {
        List<IJtagRecord> result = null;
        SocketChannel channel = null;
        try {
            channel = SocketChannel.open(server);
            channel.finishConnect();
            rxbuffer.clear();
            ByteBuffer welcome = readPacket(channel, 0, null);

            // welcome
            String signature = getString(welcome);
            if (!JTAG_SERVER_SIGNATURE.equals(signature) || welcome.remaining() < 8)
                return null;
            int maxVer = welcome.getInt();
            if (maxVer < 9)
                return null;
            int useVer = Math.min(maxVer, 10);
            int authType = welcome.getInt();
            if (authType != 0)
                return null;

            // getRecords
            long timeout = System.currentTimeMillis() + 5000;
            boolean first = true;
            while (true) {
                List<IJtagRecord> r = getRecordsCommand(channel, useVer, type.getToken(), first);
                if (r == null)
                    break;
                // Retries every 250 ms while the list is empty; an empty list is accepted only
                // once the 5 s deadline has passed and never on the first pass.
                if (r.size() > 0 || (System.currentTimeMillis() - timeout > 0 && !first)) {
                    result = r;
                    break;
                }
                Thread.sleep(250);
                first = false;
            }
        }
        catch (Exception e) {
            // Restores the interrupt flag; a BufferUnderflowException from truncated data also
            // ends up here, leaving result null.
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
        } finally {
            if (channel != null) try { channel.close(); } catch (Exception e) {}
        }

        return result;
    }

    private List<IJtagRecord> getRecordsCommand(SocketChannel channel, int useVer, String type, boolean first) throws IOException, TimeoutException {
        ByteBuffer request = ByteBuffer.allocate(256);
        request.order(ByteOrder.BIG_ENDIAN);
        request.position(2);
        if (first) {
            request.putInt(0xfe00_0008); // packetV1009 len8
            request.putInt(useVer);      // setVersionV1009
        }
        int start = request.position();
        request.putInt(0x8800_0000); // packetV1003 len0
        request.putInt(first ? 1 : 0);
        if (first)
            putString(request, type);
        // Patches the sub-packet length, counting its 4-byte header; for a first request with
        // "SYSTEMCONSOLE@" this is 4 + 4 + 1 + 14 = 23.
        request.putShort(start + 2, (short) (request.position() - start));
        // The frame length field is the total size minus 3, matching readPacket's 3 + length; in
        // the example, position 33 gives a field of 30 with stream bits 0.
        request.putShort(0, (short) (request.position() - 3));

        request.flip();
        channel.write(request);

        List<ByteBuffer> fifos = new ArrayList<ByteBuffer>();

        ByteBuffer response = readPacket(channel, 0, fifos);
        if (first) { // ignore version
            int svHeader = response.getInt();
            // Skips the rest of the version reply, whose low 16 bits give its size including the
            // header just read.
            response.position(response.position() + (svHeader&0xffff) - 4);
        }
        int grHeader = response.getInt();
        if ((grHeader & 0xff_00_00_00) != 0)
            return null;
        // A nonzero top byte means failure, and at least 12 bytes are needed for the header, count
        // and fifo size.
        if ((grHeader & 0x00_00_ff_ff) < 12)
            return null;

        int count = response.getInt();
        int fifoSize = response.getInt();
        if (count == 0)
            return Collections.emptyList();

        if (fifoSize < 0)
            return null;

        List<ByteBuffer> chunks = new ArrayList<ByteBuffer>(fifos);
        int received = 0;
        for (ByteBuffer f : fifos)
            received += f.remaining();
        // Reads stream-4 frames until the announced size is reached; overshooting it is rejected.
        while (received < fifoSize) {
            fifos.clear();
            readPacket(channel, -1, fifos);
            ByteBuffer f = fifos.get(0);
            received += f.remaining();
            chunks.add(f);
        }
        if (received > fifoSize)
            return null;

        ByteBuffer fifo = ByteBuffer.allocate(fifoSize);
        for (ByteBuffer f : chunks) {
            fifo.put(f);
        }
        fifo.flip();
        if (fifo.remaining() < fifoSize)
            return null;

        List<IJtagRecord> result = new ArrayList<IJtagRecord>();
        // Parsing runs until the data is used up, not by count; each record is a type string, a
        // number count, the numbers, a flag int and a name string.
        while (fifo.remaining() > 0) {
            String recordType = getString(fifo);
            int n = fifo.getInt();
            if (n < 0 || n > fifo.remaining() / 4)
                return null;
            int[] numbers = new int[n];
            for (int i = 0; i < n; i++)
                numbers[i] = fifo.getInt();
            int flags = fifo.getInt();
            String recordName = getString(fifo);

            // skip records of other types
            if (!recordType.equals(type))
                continue;
            IJtagRecord r = StandaloneAJIRecord.createRemoteRecord(recordType, numbers, recordName, flags);
            if (r != null)
                result.add(r);
        }
        return result;
    }

    private ByteBuffer readPacket(SocketChannel channel, int mux, List<ByteBuffer> fifos) throws IOException, TimeoutException {
        while (true) {
            // Below 2 buffered bytes the length is unknown, so expect is set to capacity to force
            // a read; otherwise a header of 0x401F, say, means stream 4 and a frame of 3 + 31 = 34
            // bytes.
            int expect = rxbuffer.position() < 2 ? rxbuffer.capacity() : (3 + (rxbuffer.getShort(0) & 0xfff));
            if (rxbuffer.position() < expect) {
                if (channel.read(rxbuffer) < 0)
                    throw new IOException("Connection closed");
                continue;
            }
            int stream = (rxbuffer.getShort(0) & 0xf000) >> 12;
            ByteBuffer result = null;
            int valid = rxbuffer.position();
            if (stream == mux || stream == 4) {
                rxbuffer.limit(expect);
                rxbuffer.position(2);
                result = ByteBuffer.allocate(expect - 2);
                result.put(rxbuffer);
                result.flip();
            }
            rxbuffer.limit(valid);
            rxbuffer.position(expect);
            // Restores the valid region, then compact moves any bytes of the next frame to the
            // front.
            rxbuffer.compact();
            if (stream == mux)
                return result;
            // With mux -1, which no stream matches, the first stream-4 frame is returned; frames
            // on other streams are discarded.
            if (stream == 4) {
                if (fifos != null)
                    fifos.add(result);
                if (mux == -1)
                    return result;
            }
        }
    }

    /**
     * Reads a length byte, then that many bytes, each as the char with the same 0–255 code;
     * putString writes the same layout, keeping only low bytes.
     */
    private String getString(ByteBuffer buffer) {
        int length = buffer.get() & 0xff;
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            result.append((char) (buffer.get() & 0xff));
        return result.toString();
    }

    private void putString(ByteBuffer buffer, String type) {
        buffer.put((byte) type.length());
        for (int i = 0; i < type.length(); i++)
            buffer.put((byte) type.charAt(i));
    }
}
