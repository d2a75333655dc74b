package com.torrazo.sopcmodel.custominstruction;

/**
 * Kinds of custom instruction.
 */
public final class CustomInstruction {

   /** How many clocks a custom instruction takes. */
   public enum ClockCycleType {
      /** Done in the same clock. */
      COMBINATORIAL,
      /** A fixed number of clocks (clockCycle). */
      MULTICYCLE,
      /** Any number of clocks, ended by the done signal. */
      VARIABLE,
      /** Extended (selected by n) instructions. */
      EXTENDED
   }

   private CustomInstruction() {
   }
}
