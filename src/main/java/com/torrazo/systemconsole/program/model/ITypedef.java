/*
 * Read-only view of a DWARF typedef entry: declaration position, access, visibility, name and,
 * through getType, the aliased type.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_typedef
 */
public interface ITypedef extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getAbstractOrigin();

	Accessibility getAccessibility();

	Object getAllocated();

	Object getAssociated();

	Object getDataLocation();

	Boolean getDeclaration();

	String getDescription();

	/**
	 * Own name, alongside the simple and fully qualified names declared by IType.
	 */
	String getTypedefName();

	IProgramObject getSibling();

	Integer getStartScope();

	IType getType();

	Visibility getVisibility();
}
