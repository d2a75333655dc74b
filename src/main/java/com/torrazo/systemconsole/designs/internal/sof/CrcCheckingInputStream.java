package com.torrazo.systemconsole.designs.internal.sof;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Note that because of the late bytes retention, this class only gives
 * a valid isCrcGood() result after close(), not after the last byte.
 */
public class CrcCheckingInputStream extends FilterInputStream {
    /**
     * Fed only bytes that leave the two-byte queue, so the trailing checksum never enters its own
     * calculation.
     */
    private final CrcHelper crc = new CrcHelper();
    private boolean crcGood = false;

    /**
     * Latest two bytes read; at end of stream they are the stored checksum.
     */
    private byte[] queue = new byte[2];
    /** Number of valid bytes in queue. */
    private int queued = 0;

    CrcCheckingInputStream(final InputStream in) {
        super(in);
    }

    /**
     * Close this stream.  Verify CRC.
     */
    @Override
    public void close() throws IOException {
        // Fewer than two bytes read means no checksum; crcGood stays false.
        if (queued == 2) {
            int expect = crc.getCrc();
            // Low byte first: bytes 0x34, 0x12 give 0x1234.
            int actual = ((queue[0] & 0xFF) | ((queue[1] & 0xFF) << 8));
            crcGood = (actual == expect);
        }
        super.close();
    }

    public boolean isCrcGood() {
        return crcGood;
    }

    @Override
    public int read() throws IOException {
        final byte[] b = new byte[1];
        int n = read(b, 0, 1);
        return (n < 0) ? -1 : b[0] & 0xFF;
    }

    @Override
    public int read(final byte[] b,
                    int off,
                    final int len) throws IOException {
        int rc = super.read(b, off, len);

        // Older queued bytes go in first to keep stream order; this chunk's last two become the
        // queue.
        if (rc >= 2) {
            // we got at least 2 bytes.
            crc.update(queue, 0, queued);
            crc.update(b, off, rc-2);
            queue[0] = b[off + rc - 2];
            queue[1] = b[off + rc - 1];
            queued = 2;

        } else if (rc == 1) {
            // we got 1 byte:
            if (queued == 2) {
                // The oldest queued byte cannot be in the trailer.
                crc.update(queue, 0, 1);
                queue[0] = queue[1];
                queued = 1;
            }
            queue[queued++] = b[off++];
        }
        return rc;
    }

    private static int SKIP_BUFFER_SIZE = 2048;
    private byte[] skipBuffer;

    @Override
    public long skip(final long n) throws IOException {
        if (n <= 0) {
            return 0;
        }

        // Skipped bytes are read through read() so that they still
        // contribute to the crc; this is slower than a plain skip.
        long remaining = n;
        if (skipBuffer == null) {
            skipBuffer = new byte[SKIP_BUFFER_SIZE];
        }
        byte[] localSkipBuffer = skipBuffer;
        while (remaining > 0) {
            int nr = read(localSkipBuffer, 0, (int) Math.min(SKIP_BUFFER_SIZE, remaining));
            if (nr < 0) {
                break;
            }
            remaining -= nr;
        }
        return n - remaining;
    }
}
