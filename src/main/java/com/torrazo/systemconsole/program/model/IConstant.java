/*
 * Describes a named constant: its type, byte order, accessibility, visibility, external flag,
 * scope and declaration position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IConstant extends IProgramObject {
	
	/**
	 * The value comes back as an Object, so callers must check its runtime type.
	 */
	Object getConstValue();

	IType getType();

	Accessibility getAccessibility();

	Boolean getDeclaration();

	Endianity getEndianity();

	Integer getStartScope();

	Boolean getExternal();

	String getDescription();

	Visibility getVisibility();

	IProgramObject getSibling();

	String getConstantName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();	
}
