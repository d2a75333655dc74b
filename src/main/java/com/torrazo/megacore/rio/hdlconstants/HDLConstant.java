/*
 * Holds one named HDL constant with a typed value and optional description; the name is given at
 * construction, the rest set later.
 */
package com.torrazo.megacore.rio.hdlconstants;

public class HDLConstant<T> {
	private String constantName;
	private T constantValue;
	private String constantDescription;
	
	public HDLConstant(String constantName) {
		this.constantName = constantName;
	}

	//getters
	public String getConstantName() {
		return constantName;
	}
	
	/**
	 * An unset value returns the string "null", as String.valueOf renders null that way.
	 */
	public String getValue() {
		return String.valueOf(constantValue);
	}	
	
	public String getConstantDescription() {
		return constantDescription;
	}

	/**
	 * Null until setValue stores a non-null value.
	 */
	public Class getValueType() {
		if(constantValue == null)
			return null;
		else
			return constantValue.getClass();
	}
	

	//setters
	public void setConstantName(String constantName) {
		this.constantName = constantName;
	}	

	public void setValue(T constantValue) {
		this.constantValue = constantValue;
	}

	public void setConstantDescription(String constantDescription) {
		this.constantDescription = constantDescription;
	}
	

}
