package com.torrazo.sopcmodel.avalon;

/**
 * Units of the Avalon timing parameters (wait, setup and hold times).
 */
public enum TimingUnits {
   Cycles,
   Nanoseconds
}
