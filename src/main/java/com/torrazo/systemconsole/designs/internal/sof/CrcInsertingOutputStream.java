/*
 * Passes every byte to the wrapped stream and feeds the same bytes to a CrcHelper. On the first
 * close it appends the low 16 bits of the CRC, low byte first, and then closes the wrapped stream.
 */
package com.torrazo.systemconsole.designs.internal.sof;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes through and, on close, appends the CRC of everything written, low byte first: the
 * counterpart of CrcCheckingInputStream.
 */
public class CrcInsertingOutputStream extends FilterOutputStream {
    private final CrcHelper crc = new CrcHelper();
    private boolean closed = false;

    CrcInsertingOutputStream(final OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        // Single bytes go through the array form, so each byte reaches the CRC exactly once.
        write(new byte[] { (byte) b }, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        crc.update(b, off, len);
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        // The flag stops a second close from appending the CRC again, while super.close still
        // runs. Example: a CRC of 0x1234 writes 0x34 and then 0x12.
        if (!closed) {
            closed = true;
            int c = crc.getCrc();
            out.write(c & 0xFF);
            out.write((c >> 8) & 0xFF);
        }
        super.close();
    }
}
