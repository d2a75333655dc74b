package com.torrazo.sopcmodel.reset;

/**
 * Port roles of a reset interface and the edges on which a reset is synchronous to its clock.
 */
public final class Reset {

   public static final String TYPE = "reset";

   /** Role of an active-high reset. */
   public static final String RESET = "reset";

   /** Role of an active-low reset. */
   public static final String RESET_N = "reset_n";

   /** Edges of a reset that are synchronous to the associated clock. */
   public enum Edges {
      NONE,
      DEASSERT,
      BOTH
   }

   private Reset() {
   }
}
