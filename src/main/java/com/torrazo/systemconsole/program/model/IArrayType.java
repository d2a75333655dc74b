/*
 * Describes an array type in the program model: getType gives the referenced type, getOrdering the
 * storage order, and the other getters the size, stride, scope, visibility and declaration
 * position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IArrayType extends IType {

	Accessibility getAccessibility();

	Boolean getDeclaration();

	Ordering getOrdering();

	Object getAssociated();

	Integer getBitStride();

	Object getDataLocation();

	Integer getStartScope();

	Object getAllocated();

	Integer getByteSize();

	IProgramObject getSpecification();

	IProgramObject getAbstractOrigin();

	IType getType();

	String getDescription();

	Visibility getVisibility();

	IProgramObject getSibling();

	String getArrayTypeName();	
	
	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
