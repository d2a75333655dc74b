package com.torrazo.hdlwriter.internal;

/**
 * Polarities of single-bit ports a writer tool can invert between.
 */
public enum EPortPriority {
    ACTIVE_HIGH,
    ACTIVE_LOW
}
