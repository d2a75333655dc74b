package com.torrazo.sopcmodel.interrupt;

/**
 * Port roles of an interrupt interface.
 */
public final class Interrupt {

   public static final String TYPE = "interrupt";

   /** Role of an active-high interrupt request (one bit per request at a receiver). */
   public static final String IRQ = "irq";

   /** Role of an active-low interrupt request. */
   public static final String IRQ_N = "irq_n";

   /** Role of the number of the highest-priority request (priority-encoded receivers). */
   public static final String IRQ_NUMBER = "irqnumber";

   private Interrupt() {
   }
}
