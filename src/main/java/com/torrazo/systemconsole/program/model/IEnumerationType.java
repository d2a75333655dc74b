/*
 * Describes an enumeration type: the IType from getType, its byte size and bit and byte strides,
 * accessibility, visibility, scope, specification and abstract origin, and its declaration
 * position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IEnumerationType extends IType {
	
	Accessibility getAccessibility();

	IType getType();

	Boolean getDeclaration();

	Object getAssociated();

	Integer getBitStride();

	Object getDataLocation();

	Integer getStartScope();

	Object getAllocated();

	Integer getByteSize();

	Integer getByteStride();

	IProgramObject getSpecification();

	IProgramObject getAbstractOrigin();

	String getDescription();

	Visibility getVisibility();

	IProgramObject getSibling();

	String getEnumerationTypeName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
