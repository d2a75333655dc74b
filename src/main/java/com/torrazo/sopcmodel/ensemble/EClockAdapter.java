package com.torrazo.sopcmodel.ensemble;

/**
 * The clock-crossing adapter the interconnect uses between clock domains (system assignment
 * qsys_mm.clockCrossingAdapter): a handshake synchronizer, a dual-clock FIFO, or chosen per
 * crossing.
 */
public enum EClockAdapter {
   HANDSHAKE,
   FIFO,
   AUTO
}
