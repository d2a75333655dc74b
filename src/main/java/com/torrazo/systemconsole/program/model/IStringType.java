/*
 * Read-only accessors for a DWARF string type entry, covering declaration position, access, size,
 * naming and scope.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_string_type
 */
public interface IStringType extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getAbstractOrigin();

	Accessibility getAccessibility();

	Object getAllocated();

	Object getAssociated();

	Integer getByteSize();

	Object getDataLocation();

	Boolean getDeclaration();

	String getDescription();

	String getStringTypeName();

	IProgramObject getSibling();

	Integer getStartScope();

	/**
	 * String length is kept apart from getByteSize and, as a boxed Integer, its type allows null.
	 */
	Integer getStringLength();

	Visibility getVisibility();
}
