/*
 * Computes a 16-bit CRC from a 256-entry lookup table that is filled once when the class loads.
 * Each instance starts at 0xFFFF, update folds in bytes one at a time, and getCrc inverts the
 * result without changing the state, so it can be read at any point.
 */
package com.torrazo.systemconsole.designs.internal.sof;

/**
 * Calculate a 16-bit crc (reflected polynomial 0x8408, initial value 0xFFFF,
 * result inverted).
 */
class CrcHelper {
    private static final int[] table = new int[256];

    private static int tableEntry(int c) {
        for (int j = 0; j < 8; j++) {
            boolean feedback = (c & 0x1) != 0;
            c = c >> 1;
            if (feedback) {
                c = c ^ 0x8408;
            }
        }
        return c;
    }

    static {
        for (int i = 0; i < 256; i++) {
            table[i] = tableEntry(i);
        }
    }

    private int crc = 0xFFFF;

    void update(final byte[] d, int off, final int len) {
        int end = off+len;
        for (int i = off; i < end; i++) {
            // The low byte of the running crc is combined with the data byte to pick a table
            // entry, and the & 0xFF discards the sign extension of a negative byte.
            crc = (crc >> 8) ^ table[(crc ^ d[i]) & 0xFF];
        }
    }

    int getCrc() { return ((~crc) & 0xFFFF); }
}
