package com.torrazo.sopcmodel.avalon;

/**
 * Units of an Avalon address or burst count: whole data words or single symbols (bytes).
 */
public enum EAddrBurstUnits {
   WORDS,
   SYMBOLS
}
