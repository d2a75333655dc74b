/*
 * Describes a pointer-to-member type: the IType from getType, the containing type as an Integer,
 * an untyped use location, its address class, visibility and declaration position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IPtrToMemberType extends IType {
	
	IType getType();

	Object getUseLocation();

	Integer getAddressClass();

	IProgramObject getAbstractOrigin();

	Object getAssociated();

	Integer getContainingType();

	Object getDataLocation();

	Boolean getDeclaration();

	String getDescription();

	Visibility getVisibility();

	IProgramObject getSibling();

	String getPtrToMemberTypeName();

	Object getAllocated();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
