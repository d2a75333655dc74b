package com.torrazo.systemconsole.internal.plugin.jtag;

public class JNILock {
}
