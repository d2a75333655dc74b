/*
 * Read-only accessors for a DWARF union type entry: declaration position, access, visibility,
 * size, name and scope.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_union_type
 */
public interface IUnionType extends IType {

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

	String getUnionTypeName();

	IProgramObject getSibling();

	/**
	 * Returns an IProgramObject rather than an IType, so type methods need a check and cast.
	 */
	IProgramObject getSpecification();

	Integer getStartScope();

	Visibility getVisibility();
}
