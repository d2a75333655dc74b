/*
 * Read-only accessors for a DWARF structure type entry: declaration position, access, visibility,
 * size, name and scope.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_structure_type
 */
public interface IStructureType extends IType {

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

	String getStructureTypeName();

	IProgramObject getSibling();

	/**
	 * Returns an IProgramObject, not an IType, so callers needing type methods must check and
	 * cast.
	 */
	IProgramObject getSpecification();

	Integer getStartScope();

	Visibility getVisibility();
}
