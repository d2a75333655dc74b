package com.torrazo.sopcmodel.components.atlantic;

/**
 * Whether a packet interface has an empty signal: AUTO when a beat holds more than one symbol,
 * or always (YES) or never (NO).
 */
public enum EUseEmpty {
    AUTO,
    YES,
    NO
}
