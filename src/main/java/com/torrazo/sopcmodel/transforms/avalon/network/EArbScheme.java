package com.torrazo.sopcmodel.transforms.avalon.network;

/**
 * Arbitration scheme of a crossbar output (the multiplexer's ARBITRATION_SCHEME parameter is
 * the lower-case name).
 */
public enum EArbScheme {
   ROUND_ROBIN,
   FIXED_PRIORITY,
   NONE;

   @Override
   public String toString() {
      return name().toLowerCase();
   }
}
