/*
 * Builds a CSCParams from string parameters looked up by name, rounds and clamps the requested
 * coefficients through its validate step, and returns the resulting integer coefficients as
 * strings. All settings must be set before validate runs, because it reads the bit widths and
 * signedness to do this.
 */
package com.torrazo.vip.csc;

import java.util.Map;
import java.util.TreeMap;

public class CSCHelper {

	public Map<String, String> computeDerivedParams(Map<String, String> paramsFromTcl) {

		CSCParams cscParams = new CSCParams();

		// Integer.parseInt raises NumberFormatException if a key is missing or its text is not a
		// number; a flag is true only when its value equals 1.
		cscParams.setInputBits(Integer.parseInt(paramsFromTcl.get("INPUT_BITS_PER_SYMBOL")));
		cscParams.setInputSigned(Integer.parseInt(paramsFromTcl.get("INPUT_DATA_TYPE_SIGNED")) == 1);
		cscParams.setOutputSigned(Integer.parseInt(paramsFromTcl.get("OUTPUT_DATA_TYPE_SIGNED")) == 1);

		cscParams.setCoeffBits(Integer.parseInt(paramsFromTcl.get("COEFFICIENT_INT_BITS")));
		cscParams.setCoeffSigned(Integer.parseInt(paramsFromTcl.get("COEFFICIENT_SIGNED")) == 1);

		cscParams.setSummandBits(Integer.parseInt(paramsFromTcl.get("SUMMAND_INT_BITS")));
		cscParams.setSummandSigned(Integer.parseInt(paramsFromTcl.get("SUMMAND_SIGNED")) == 1);

		cscParams.setFracBits(Integer.parseInt(paramsFromTcl.get("COEF_SUM_FRACTION_BITS")));
		cscParams.setBinaryPointRightShift(Integer.parseInt(paramsFromTcl.get("MOVE_BINARY_POINT_RIGHT")));
		cscParams.setRemoveFracBitsMode(Integer.parseInt(paramsFromTcl.get("REMOVE_FRACTION_METHOD")));
		cscParams.setSignToUnsignMethod(Integer.parseInt(paramsFromTcl.get("SIGN_TO_UNSIGN_METHOD")));

		for (int row = 0; row < cscParams.getNumRows(); row++) {
			for (int col = 0; col < cscParams.getNumCols(); col++) {
				String coeffName = cscParams.coeffNames[col];
				String coeffId = Integer.toString(row);
				// The key joins the column letter and the row, e.g. row 2, column 1 gives
				// REQ_FCOEFF_B2.
				String reqCoeffName = "REQ_FCOEFF_" + coeffName + coeffId;
				cscParams.setRequestedCoeff(row, col, Float.parseFloat(paramsFromTcl.get(reqCoeffName)));
			}
		}

		cscParams.validate();

		// The TreeMap keeps the twelve COEFFICIENT_ keys sorted, from COEFFICIENT_A0 to
		// COEFFICIENT_S2; the output ranges that validate computes are not copied into it.
		Map<String, String> result = new TreeMap<String, String>();

		for (int row = 0; row < cscParams.getNumRows(); row++) {
			for (int col = 0; col < cscParams.getNumCols(); col++) {
				String coeffName = cscParams.coeffNames[col];
				String coeffId = Integer.toString(row);
				String achievedCoeffName = "COEFFICIENT_" + coeffName + coeffId;
				String achievedCoeffValue = Integer.toString(cscParams.getAchievedCoeff(row, col));
				result.put(achievedCoeffName, achievedCoeffValue);
			}
		}

		return result;
	}

}
