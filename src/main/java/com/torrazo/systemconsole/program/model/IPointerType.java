/*
 * Describes a pointer type by the IType from getType, its address class, specification and name.
 */
package com.torrazo.systemconsole.program.model;

public interface IPointerType extends IType {
	
	Integer getAddressClass();

	IProgramObject getSpecification();

	Object getAssociated();

	Object getDataLocation();

	Object getAllocated();

	IProgramObject getSibling();

	IType getType();

	String getPointerTypeName();
}
