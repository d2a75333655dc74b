/*
 * Builds the coefficient component from the parameter map, calls generate() and then
 * getCustomCoeffs(), and returns the messages merged with the reduced coefficients as COEFF_0,
 * COEFF_1 and so on.
 */
package com.torrazo.vip.firAlgoCore.helper;

import java.util.HashMap;
import java.util.Map;

public class FirCoeffGenerator {

	public FirCoeffGenerator() {
	}

	public Map<String, String> generateCoeffs(Map<String, String> paramsFromTcl) {
		FirCoeffComponent coeffComponent = new FirCoeffComponent(paramsFromTcl);
		Map<String, String> messages = coeffComponent.generate();
		int[] coeffs = coeffComponent.getCustomCoeffs();
		Map<String, String> coefficients = new HashMap<String, String>();

		for (int i = 0; i < coeffs.length; ++i) {
			coefficients.put("COEFF_" + Integer.toString(i),
					Integer.toString(coeffs[i]));
		}

		// Pads with "0" through COEFF_80, giving 81 keys for a 9x9 grid.
		for (int i = coeffs.length; i < 9 * 9; ++i) {
			coefficients.put("COEFF_" + Integer.toString(i), "0");
		}

		Map<String, String> derivedParams = new HashMap<String, String>();

		derivedParams.putAll(messages);
		derivedParams.putAll(coefficients);

		return derivedParams;
	}
}
