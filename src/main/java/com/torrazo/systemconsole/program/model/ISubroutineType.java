/*
 * Read-only view of a DWARF subroutine type entry, with declaration position, access, address
 * class, prototyped flag and a referenced type via getType.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_subroutine_type
 */
public interface ISubroutineType extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getAbstractOrigin();

	Accessibility getAccessibility();

	Integer getAddressClass();

	Object getAllocated();

	Object getAssociated();

	Object getDataLocation();

	Boolean getDeclaration();

	String getDescription();

	String getSubroutineTypeName();

	/**
	 * A Boolean rather than boolean, so null is a third possible result.
	 */
	Boolean getPrototyped();

	IProgramObject getSibling();

	Integer getStartScope();

	IType getType();

	Visibility getVisibility();
}
