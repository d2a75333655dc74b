package com.torrazo.megacore.rio.model.validators;

/**
 * Implemented by objects that an IValidator can check.
 */
public interface IAcceptValidator {
	
	/**
	 * Accept validator
	 * @param validator the validator to accept
	 * @return the result of the validation
	 */
	public boolean acceptValidator(IValidator validator);
	
	
}
