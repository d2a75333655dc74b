package com.torrazo.sopcmodel.clock;

/**
 * Port roles of a clock interface. In the older SOPC style a clock input also carries the reset
 * of its domain.
 */
public final class Clock {

   public static final String TYPE = "clock";

   /** Role of the clock signal. */
   public static final String CLOCK = "clk";

   /** Role of an active-high reset. */
   public static final String RESET = "reset";

   /** Role of an active-low reset. */
   public static final String RESET_N = "reset_n";

   private Clock() {
   }
}
