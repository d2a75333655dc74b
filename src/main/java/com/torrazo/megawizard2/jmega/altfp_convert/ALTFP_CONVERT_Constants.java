/*
 * Holds the shared constants for the converter wizard. It defines the OPERATION values that the
 * GUI matches case-insensitively to pick a symbol memo, string keys for mode and width settings,
 * and integer width bounds.
 */
package com.torrazo.megawizard2.jmega.altfp_convert;

public interface ALTFP_CONVERT_Constants {
  //Enumerated parameter values
  public final static String I2F_MODE_VALUE = "INT2FLOAT";
  /**
   * The GUI tests OPERATION against each of these five values, and a value matching none of them
   * leaves the memo label as "Unknown".
   */
  public final static String F2I_MODE_VALUE = "FLOAT2INT";
  public final static String F2F_MODE_VALUE = "FLOAT2FLOAT";
  public final static String FL2FI_MODE_VALUE = "FLOAT2FIXED";
  public final static String FI2FL_MODE_VALUE = "FIXED2FLOAT";

  /**
   * Each key's string equals its own constant name.
   */
  public static final String INT32_MODE = "INT32_MODE";
  public static final String INT64_MODE = "INT64_MODE";
  public static final String INT_CUSTOM_MODE = "INT_CUSTOM_MODE";
  public static final String IFP32_MODE = "IFP32_MODE";
  public static final String IFP64_MODE = "IFP64_MODE";
  public static final String IFP_EXTENDED_MODE = "IFP_EXTENDED_MODE";
  public static final String OFP32_MODE = "OFP32_MODE";
  public static final String OFP64_MODE = "OFP64_MODE";
  public static final String OFP_EXTENDED_MODE = "OFP_EXTENDED_MODE";
  public static final String IFP_DATA_WIDTH = "IFP_DATA_WIDTH";
  public static final String OFP_RESULT_WIDTH = "OFP_RESULT_WIDTH";
  
  /**
   * The custom width bounds span 43 to 64, and WIDTH63 falls inside that span.
   */
  public final static int WIDTH_CUSTOM_MIN = 43;
  public final static int WIDTH_CUSTOM_MAX = 64;
  public final static int WIDTH32 = 32;
  public final static int WIDTH64 = 64;
  public final static int WIDTH63 = 63;
  public final static int EXP_WIDTH8 = 8;
  public final static int EXP_WIDTH11 = 11;



  //Fractional width for the internal precision manifest constant 
  public final static String WIDTH_FRACTIONAL_INTERNAL = "WIDTH_FRACTIONAL_INTERNAL";





}
