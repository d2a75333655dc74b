package com.torrazo.sopcmodel.atlantic;

import java.math.BigInteger;

/**
 * Bit-width arithmetic of the streaming components.
 */
public final class AtlanticUtilities {

   private AtlanticUtilities() {
   }

   /** Bits needed to hold value: 0 for 0 (and below), 1 for 1, 8 for 255, 9 for 256. */
   public static int bitsToRepresent(int value) {
      if (value <= 0) {
         return 0;
      }
      return 32 - Integer.numberOfLeadingZeros(value);
   }

   /** The largest value of bits bits: 0 for 0 bits, 255 for 8. */
   public static int maxValueForBits(int bits) {
      if (bits <= 0) {
         return 0;
      }
      if (bits >= 31) {
         return Integer.MAX_VALUE;
      }
      return (1 << bits) - 1;
   }

   /** The largest value of bits bits, for any width. */
   public static BigInteger maxBigIntForBits(int bits) {
      if (bits <= 0) {
         return BigInteger.ZERO;
      }
      return BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE);
   }

   public static boolean isPowerOfTwo(int value) {
      return value > 0 && (value & (value - 1)) == 0;
   }

   /** True when the descriptor names at least one error bit. */
   public static boolean isErrorDefined(String[] errorDescriptor) {
      if (errorDescriptor == null) {
         return false;
      }
      for (String s : errorDescriptor) {
         if (s != null && s.trim().length() > 0) {
            return true;
         }
      }
      return false;
   }
}
