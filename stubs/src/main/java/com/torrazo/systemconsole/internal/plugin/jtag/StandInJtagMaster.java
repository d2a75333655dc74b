/*
 * Stand-in for a JTAG to Avalon master bridge in the stand-in device (see
 * StandInConnectionProvider): the virtual JTAG node of its JTAG PHY (node version 0) and what sits
 * behind it. The PHY's data register carries an idle-coded byte stream (JTAGPhy), the stream
 * carries packets (PacketStreamEncoder), and the packets on channel 0 are transactions of a
 * packets-to-master (TransactionType) on a memory of 4 GiB that holds zeros until written. The
 * PHY reports purpose 0 (a host connection to the master), a running clock and a released reset
 * (version 1 also FIFOs of 2 KiB); its loopback register is one bit long.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.internal.core.phyhelper.PacketStreamEncoder;
import com.torrazo.systemconsole.internal.plugin.jtag.phy.JTAGPhy;
import com.torrazo.systemconsole.internal.plugin.jtag.phy.JtagPhy2;
import com.torrazo.systemconsole.internal.plugin.jtag.phy.JtagPhyDrAccess;
import com.torrazo.systemconsole.internal.transaction.TransactionType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

class StandInJtagMaster implements StandInVirtualJtag.StandInSldNode {
    static final int PURPOSE = 0;
    /** log2 of the FIFO sizes a PHY of version 1 and later reports (2 KiB). */
    static final int FIFO_SIZE_CODE = 11;
    static final int PAGE = 4096;

    private final JTAGPhy.IdleDecoderPipe downstream = new JTAGPhy.IdleDecoderPipe(8192, 8);
    private final JTAGPhy.IdleEncoderPipe upstream = new JTAGPhy.IdleEncoderPipe(8192, 64, false);
    private final PacketStreamEncoder packets = new PacketStreamEncoder(false);
    private final Map<Long, byte[]> memory = new HashMap<Long, byte[]>();
    private boolean clock;
    private final int version;

    StandInJtagMaster(int version) {
        this.version = version;
    }

    private static long bits(ByteBuffer b, int length) {
        long v = 0;
        for (int i = 0; i < Math.min(8, b.capacity()); i++) {
            v |= (b.get(i) & 0xffL) << (8 * i);
        }
        return length >= 64 ? v : v & ((1L << length) - 1);
    }

    private static void put(ByteBuffer read, long v) {
        for (int i = 0; i < read.capacity() && i < 8; i++) {
            read.put(i, (byte) (v >>> (8 * i)));
        }
    }

    public synchronized void shift(int overlay, int length, ByteBuffer write, ByteBuffer read) {
        switch (overlay) {
        case JtagPhy2.DATA_MODE:
            data(write, read);
            break;
        case JtagPhy2.LOOPBACK_MODE:
            // One bit of delay: each bit comes out one clock after it went in, after the zero held.
            int carry = 0;
            for (int i = 0; i < read.capacity(); i++) {
                int b = write.get(i) & 0xff;
                read.put(i, (byte) ((b << 1) | carry));
                carry = b >> 7;
            }
            break;
        case JtagPhy2.DEBUG_MODE:
            clock = !clock;
            put(read, (1 << JtagPhy2.RESET_TO_SAMPLE_OFFSET) | ((clock ? 1 : 0) << JtagPhy2.CLOCK_TO_SAMPLE_OFFSET)
                    | (1 << JtagPhy2.CLOCK_SENSOR_OFFSET));
            break;
        case JtagPhy2.INFO_MODE:
            if (version == 0) {
                // A version 0 PHY reports its purpose in bit 0 of this register and nothing else.
                put(read, PURPOSE);
            } else {
                put(read, ((long) FIFO_SIZE_CODE << JtagPhy2.DOWNSTREAM_FIFO_SIZE_OFFSET)
                        | ((long) FIFO_SIZE_CODE << JtagPhy2.UPSTREAM_FIFO_SIZE_OFFSET)
                        | ((long) PURPOSE << JtagPhy2.PURPOSE_OFFSET));
            }
            break;
        default:
            // control and management registers capture zeros
            bits(write, length);
        }
    }

    /** A data scan: the downstream bytes go in, the upstream bytes waiting (or idles) come out. */
    private void data(ByteBuffer write, ByteBuffer read) {
        int header = (write.get(0) & 0xff) | (write.get(1) & 0xff) << 8;
        int writeLength = Math.min(JtagPhyDrAccess.decodeWriteDataLength(header), write.capacity() - JtagPhy2.HEADER_SIZE);
        int readLength = Math.min(JtagPhyDrAccess.decodeReadDataLength(header), read.capacity() - JtagPhy2.HEADER_SIZE);
        byte[] in = new byte[writeLength];
        for (int i = 0; i < writeLength; i++) {
            in[i] = write.get(JtagPhy2.HEADER_SIZE + i);
        }
        try {
            downstream.receiveInboundBuffer(in);
            InputStream bytes = downstream.getSink();
            int n = bytes.available();
            if (n > 0) {
                byte[] b = new byte[n];
                n = bytes.read(b, 0, n);
                packets.decode(b, 0, n, new PacketStreamEncoder.IDecodeCallbacks() {
                    public int getExpectedReceiveSize(int channel) {
                        return 0;
                    }

                    public void processResponsePacket(int channel, ByteBuffer packet) {
                        if (channel == 0) {
                            respond(transaction(packet));
                        }
                    }
                });
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] out = new byte[readLength];
        upstream.fillOutboundBuffer(out);
        for (int i = 0; i < readLength; i++) {
            read.put(JtagPhy2.HEADER_SIZE + i, out[i]);
        }
    }

    private void respond(ByteBuffer response) {
        ByteBuffer enc = packets.encode(0, response);
        try {
            while (enc.hasRemaining()) {
                upstream.getSource().write(enc.get());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] page(long address) {
        long key = address / PAGE;
        byte[] p = memory.get(key);
        if (p == null) {
            p = new byte[PAGE];
            memory.put(key, p);
        }
        return p;
    }

    /** Runs one request (code, reserved byte, 16-bit size, 32-bit address, data; big-endian) and gives its response. */
    ByteBuffer transaction(ByteBuffer request) {
        ByteBuffer r = request.duplicate().order(ByteOrder.BIG_ENDIAN);
        int code = r.get() & 0xff;
        r.get();
        int size = r.getShort() & 0xffff;
        long address = r.getInt() & 0xffffffffL;
        TransactionType type = TransactionType.fromTypeValue(code);
        if (type == TransactionType.BurstingReadSequentialAddress) {
            ByteBuffer data = ByteBuffer.allocate(size);
            for (int i = 0; i < size; i++) {
                long a = (address + i) & 0xffffffffL;
                data.put(page(a)[(int) (a % PAGE)]);
            }
            data.flip();
            return data;
        }
        int written = 0;
        if (type == TransactionType.BurstingWriteSequentialAddress) {
            for (; written < size && r.hasRemaining(); written++) {
                long a = (address + written) & 0xffffffffL;
                page(a)[(int) (a % PAGE)] = r.get();
            }
        }
        ByteBuffer resp = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        resp.put((byte) (code | 0x80)).put((byte) 0).putShort((short) written);
        resp.flip();
        return resp;
    }
}
