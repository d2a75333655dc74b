/*
 * Stand-in for the native JTAG UART wrapper (the JTAG client library's "atlantic" link to a JTAG
 * UART node). It opens the JTAG UART of the stand-in device (see StandInConnectionProvider): the
 * program the stand-in board runs echoes every byte it receives, so bytes written come back to be
 * read, through a FIFO of FIFO_SIZE bytes that accepts no more while it is full.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import java.io.IOException;
import java.util.ArrayDeque;

public class UART {
    static final int FIFO_SIZE = 64;

    private final ArrayDeque<Byte> fifo = new ArrayDeque<Byte>();
    private boolean open = true;

    private UART() {
    }

    /** Opens the UART with the SLD instance number on the device (1-based) of the cable. */
    public static UART open(String server, String cable, int device, int instance) throws IOException {
        if (server != null || !StandInConnectionProvider.CABLE_NAME.equals(cable) || device != 1
                || instance != StandInConnectionProvider.UART_INSTANCE) {
            throw new IOException(String.format("No JTAG UART %d on device %d of cable \"%s\"", instance, device, cable));
        }
        return new UART();
    }

    /** Bytes taken (0 while the FIFO is full), or -1 when closed. */
    public synchronized int write(byte[] b, int offs, int len) {
        if (!open) {
            return -1;
        }
        int n = Math.min(len, FIFO_SIZE - fifo.size());
        for (int i = 0; i < n; i++) {
            fifo.add(b[offs + i]);
        }
        return n;
    }

    /** Bytes read (0 when none are waiting), or -1 when closed. */
    public synchronized int read(byte[] b, int offs, int len) {
        if (!open) {
            return -1;
        }
        int n = Math.min(len, fifo.size());
        for (int i = 0; i < n; i++) {
            b[offs + i] = fifo.poll();
        }
        return n;
    }

    public synchronized int available() {
        return open ? fifo.size() : 0;
    }

    public synchronized void close() {
        open = false;
        fifo.clear();
    }
}
