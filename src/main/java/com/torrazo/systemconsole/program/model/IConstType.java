/*
 * Describes a const-qualified type that wraps the IType returned by getType.
 */
package com.torrazo.systemconsole.program.model;

public interface IConstType extends IType {
		
	IType getType();

	Object getAssociated();

	Object getDataLocation();

	Object getAllocated();

	IProgramObject getSibling();

	String getConstTypeName();
}
