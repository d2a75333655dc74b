/*
 * Property keys and numeric presets shared by the module extension and the GUI. They cover the
 * mode flags, the result width and the internal exponent width. They also give the custom
 * total-width range, the fixed 32- and 64-bit layouts, the pipeline latencies picked by mantissa
 * width, and the exponent bounds.
 */
package com.torrazo.megawizard2.jmega.altfp_inv;

public interface ALTFP_INV_Constants {
  // Property names
  public static final String FP32_MODE = "FP32_MODE";
  public static final String FP64_MODE = "FP64_MODE";
  public static final String FP_EXTENDED_MODE = "FP_EXTENDED_MODE";
  public static final String OF_CHKBOX = "OF_CHKBOX";
  public static final String WIDTH_EXP_INTERNAL = "WIDTH_EXP_INTERNAL";
  public static final String FP_RESULT_WIDTH = "FP_RESULT_WIDTH";

  /**
   * Inclusive bounds of the custom total width, 43 to 64, which is 22 values and matches the
   * 22-slot array built in ALTFP_INV_ModuleExt.
   */
  public static final int WIDTH_CUSTOM_MIN = 43;
  public static final int WIDTH_CUSTOM_MAX = 64;

  // preset values
  public static final int WIDTH32 = 32;
  public static final int WIDTH64 = 64;
  public static final int EXP_WIDTH8 = 8;
  public static final int EXP_WIDTH11 = 11;

  public static final int LATENCY_MAN23 = 20;
  public static final int LATENCY_MAN52 = 27;

  /**
   * Latency 20 is used when the mantissa is under 40 bits and 27 when it is 40 or more.
   */
  public static final int LATENCY_MANlt40 = 20;
  public static final int LATENCY_MANgt39 = 27;

  public static final int WIDTH_EXP_MIN = 11;
  public static final int WIDTH_EXP_MAX = 31;
  public static final int WIDTH_MAN_MIN = 31;

}
