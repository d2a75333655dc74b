package com.torrazo.systemconsole.internal.plugin.jtag.aji;

/**
 * The JTAG client library as one resource: calls into it are serialised by synchronizing on
 * this class.
 */
final class JTAG {
    private JTAG() {
    }
}
