/*
 * Describes a packed type that wraps the IType returned by getType.
 */
package com.torrazo.systemconsole.program.model;

public interface IPackedType extends IType {	
	
	Object getAssociated();

	Object getDataLocation();

	IProgramObject getSibling();

	Object getAllocated();

	String getPackedTypeName();

	IType getType();
}
