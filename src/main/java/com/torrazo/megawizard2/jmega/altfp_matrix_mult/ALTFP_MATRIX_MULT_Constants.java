/*
 * Holds the string keys under which the module extension stores its internal precision flags and
 * its working row and column counts as model properties. The extension and the GUI's symbol memo
 * look those properties up by these keys.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_mult;

public interface ALTFP_MATRIX_MULT_Constants
{
   /**
    * Internal Parameter
    */
   public static final String SINGLE_PRECISION_INTERNAL = "SINGLE_PRECISION_INTERNAL";
   public static final String DOUBLE_PRECISION_INTERNAL = "DOUBLE_PRECISION_INTERNAL";
   public static final String SINGLE_PRECISION_COMPLEX_INTERNAL = "SINGLE_PRECISION_COMPLEX_INTERNAL";
   public static final String SINGLE_EXTENDED_PRECISION_INTERNAL = "SINGLE_EXTENDED_PRECISION_INTERNAL";
   public static final String COLUMNS_AA_INTERNAL = "COLUMNS_AA_INTERNAL";
   public static final String ROWS_AA_INTERNAL = "ROWS_AA_INTERNAL";
   public static final String COLUMNS_BB_INTERNAL = "COLUMNS_BB_INTERNAL";
}
