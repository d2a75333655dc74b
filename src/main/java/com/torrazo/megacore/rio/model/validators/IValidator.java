package com.torrazo.megacore.rio.model.validators;

import com.torrazo.megacore.rio.model.RioParameters;

/**
 * Checks one RioParameters set; true means it passes.
 */
public interface IValidator {
	
	/**
	 * Visitor pattern
	 * @param param the parameters to validate
	 * @return whether the parameters are valid
	 */
	public boolean validate(RioParameters param);
	
}
