/*
 * Holds one named HDL constant: the name is fixed at construction, and the value and description
 * are filled in later through the setters.
 */
package com.torrazo.megacore.tse.hdlconstants;

public class HDLConstant<T> {
	private String constantName;
	private T constantValue;
	private String constantDescription;

	public HDLConstant(String constantName) {
		super();
		this.constantName = constantName;
	}

	public String getConstantName() {
		return constantName;
	}

	public void setConstantName(String constantName) {
		this.constantName = constantName;
	}

	public T getValue() {
		return constantValue;
	}

	public void setValue(T constantValue) {
		this.constantValue = constantValue;
	}

	public String getConstantDescription() {
		return constantDescription;
	}

	public void setConstantDescription(String constantDescription) {
		this.constantDescription = constantDescription;
	}
	
	@SuppressWarnings("unchecked")
	public Class getValueType() {
		// Returns null until a value is set; otherwise it returns the runtime class of the stored
		// object, for example Boolean for a constant holding true.
		if (constantValue == null) return null;
		return constantValue.getClass();
	}
}
