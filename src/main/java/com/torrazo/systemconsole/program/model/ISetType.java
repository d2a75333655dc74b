/*
 * Read-only accessors for a DWARF set type entry: declaration position, access, size, name and the
 * referenced type via getType.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_set_type
 */
public interface ISetType extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getAbstractOrigin();

	Accessibility getAccessibility();

	Object getAllocated();

	Object getAssociated();

	/**
	 * Boxed Integer, so a null result must be checked before unboxing.
	 */
	Integer getByteSize();

	Object getDataLocation();

	Boolean getDeclaration();

	String getDescription();

	String getSetTypeName();

	Integer getStartScope();

	IProgramObject getSibling();

	IType getType();

	Visibility getVisibility();
}
