/*
 * Contract for objects that take an IValidator and report, as a boolean, whether they accepted it.
 */
package com.torrazo.megacore.tse.model.validators;

public interface IAcceptValidator {

    boolean acceptValidator(IValidator validator);
}
