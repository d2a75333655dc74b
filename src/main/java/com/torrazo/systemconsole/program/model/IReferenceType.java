/*
 * Describes a reference type by the IType from getType, its address class and its name.
 */
package com.torrazo.systemconsole.program.model;

public interface IReferenceType extends IType {
		
	Integer getAddressClass();

	Object getAssociated();

	Object getDataLocation();

	Object getAllocated();

	IProgramObject getSibling();

	IType getType();

	String getReferenceTypeName();
}
