package com.torrazo.systemconsole.dwarf;

/**
 * Pairs a decoded value with its Form. The value is an untyped Object.
 */
public interface IAttributeValue {
	/**
	 * Query the Form of this value
	 * 
	 * @return the form of this value
	 */
	Form getForm();

	/**
	 * Query the value of this attribute
	 * 
	 * @return the value of this attribute
	 */
	Object getValue();
}
