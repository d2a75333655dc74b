/*
 * Stand-in for the board ID register block of the stand-in board's system controller, seen through
 * its virtual JTAG node (the legacy "System_max_ID" node of StandInConnectionProvider) as a slave of
 * 16 read-only 32-bit words. In the legacy layout the last word holds the board ID (BOARD_ID).
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

class StandInBoardId extends StandInXcvrReconfig {
    static final int BOARD_ID = 0x5A1;

    StandInBoardId() {
        super("The board ID registers are read-only");
        registers.putInt((WORDS - 1) * 4, BOARD_ID);
    }
}
