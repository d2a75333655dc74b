/*
 * Holds the property keys for the precision flags, dimension and block count, plus the default and
 * upper dimension bounds.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_inv;

public interface ALTFP_MATRIX_INV_Constants {

	public static final String SINGLE_PRECISION_INTERNAL = "SINGLE_PRECISION_INTERNAL";

	public static final String DOUBLE_PRECISION_INTERNAL = "DOUBLE_PRECISION_INTERNAL";

	public static final String SINGLE_EXTENDED_PRECISION_INTERNAL = "SINGLE_EXTENDED_PRECISION_INTERNAL";

	public static final String DIMENSION_INTERNAL = "DIMENSION_INTERNAL";

	public static final String BLOCKS_INTERNAL = "BLOCKS_INTERNAL";

	/**
	 * The initial dimension is 4 and the initial block count is half of it, 2; validation reports
	 * an error for any dimension above 64.
	 */
	public static final int DIMENSION_DEFAULT_MIN = 4;

	public static final int DIMENSION_DEFAULT_MAX = 64;

}
