/*
 * Reports a FAILURE code together with the buffer that was involved, which callers can read back
 * through getBuffer.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import java.nio.ByteBuffer;

public class JtagFailureException extends JtagException {
    private final ByteBuffer buffer;

    public JtagFailureException(ByteBuffer buffer) {
        super("Hardware mismatch", JtagException.AjiError.FAILURE);
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
