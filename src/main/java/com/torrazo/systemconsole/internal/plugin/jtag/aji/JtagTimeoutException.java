/*
 * Signals a JTAG TIMEOUT, with a fixed message.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.aji;

public class JtagTimeoutException extends JtagException {
    public JtagTimeoutException() {
        super("Hardware mismatch", JtagException.AjiError.TIMEOUT);
    }
}
