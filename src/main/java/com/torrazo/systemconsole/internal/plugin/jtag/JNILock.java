package com.torrazo.systemconsole.internal.plugin.jtag;

/**
 * The one lock every call into the native JTAG libraries (UART, processor debug) is made under,
 * as those libraries are not safe to enter from several threads at once.
 */
public final class JNILock {
    private static final JNILock INSTANCE = new JNILock();

    private JNILock() {
    }

    public static JNILock getInstance() {
        return INSTANCE;
    }
}
