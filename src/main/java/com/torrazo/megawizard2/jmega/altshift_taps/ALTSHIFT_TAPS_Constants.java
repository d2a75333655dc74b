/*
 * Shared names and values for the wizard in this package. They cover the keys of its internal
 * dialog properties and the choices offered for width, tap count and tap distance. They also hold
 * the block-type words that follow RAM_BLOCK_TYPE_HINT in the LPM hint, and the limits that
 * validation checks.
 */
package com.torrazo.megawizard2.jmega.altshift_taps;

public interface ALTSHIFT_TAPS_Constants {

  // Names of the internal dialog properties
  public static final String WIDTH_INTERNAL = "WIDTH_INTERNAL";
  public static final String NUMBER_OF_TAPS_INTERNAL = "NUMBER_OF_TAPS_INTERNAL";
  public static final String TAP_DISTANCE_INTERNAL = "TAP_DISTANCE_INTERNAL";
  public static final String RAM_BLOCK_TYPE_INTERNAL = "RAM_BLOCK_TYPE_INTERNAL";
  /**
   * Five boolean block selections. When data is retrieved, exactly one of them is set true, chosen
   * from the LPM hint.
   */
  public static final String AUTO_BLOCK_INTERNAL = "AUTO_BLOCK_INTERNAL";
  public static final String MLAB_BLOCK_INTERNAL = "MLAB_BLOCK_INTERNAL";
  public static final String M9K_BLOCK_INTERNAL = "M9K_BLOCK_INTERNAL";
  public static final String M20K_BLOCK_INTERNAL = "M20K_BLOCK_INTERNAL";
  public static final String M144K_BLOCK_INTERNAL = "M144K_BLOCK_INTERNAL";

  

  // Default choices offered in the combo boxes
  // For width
  public static final Integer[] WIDTH_ALT_VALUES = {1, 2, 3, 4, 5, 6, 7, 8, 12, 16, 24, 32, 48,
      64, 96, 128, 192, 256};
  // For number of taps
  public static final Integer[] NUMBER_OF_TAPS_ALT_VALUES = {1, 2, 3, 4, 5, 6, 7, 8, 12, 16, 24,
      32, 48, 64, 96, 128};

  
  // For tap distance
  public static final Integer[] TAP_DISTANCE_ALT_VALUES = {3, 4, 5, 6, 7, 8, 16, 32, 64, 128, 256};

  // These string values are the contents of the LPM_HINT options
  public static final String RAM_BLOCK_TYPE_HINT = "RAM_BLOCK_TYPE=";
  /**
   * Each value is appended to RAM_BLOCK_TYPE_HINT, so AUTO gives "RAM_BLOCK_TYPE=AUTO". Reading a
   * hint back maps M4K to the M9K selection and M-RAM to M144K.
   */
  public static final String AUTO_VALUE = "AUTO";
  public static final String M512_VALUE = "M512";
  public static final String M4K_VALUE = "M4K";
  public static final String MRAM_VALUE = "M-RAM";
  public static final String MLAB_VALUE = "MLAB";
  public static final String M9K_VALUE = "M9K";
  public static final String M20K_VALUE = "M20K";
  public static final String M144K_VALUE = "M144K";
  
  /**
   * A tap distance below 3 is a validation error, matching the lowest entry of
   * TAP_DISTANCE_ALT_VALUES.
   */
  public static final int TAP_DISTANCE_MIN = 3;
  /**
   * With M9K selected on a family that has M512 blocks, a tap distance under 32 draws a warning
   * quoting 128.
   */
  public static final int ALTSHIFT_TAPS_M4K_EFFICIENT = 32;
  public static final int ALTSHIFT_TAPS_M4K_OPTIMAL = 128;
}
