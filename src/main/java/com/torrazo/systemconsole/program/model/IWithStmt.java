/*
 * Read-only view of a DWARF with statement entry: its code span as low and high pc or ranges, a
 * location, an address class and an IType.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

/**
 * DW_TAG_with_stmt
 */
public interface IWithStmt extends IProgramObject {

	Accessibility getAccessibility();

	Integer getAddressClass();

	Boolean getDeclaration();

	IAddress getHighPc();

	ILocation getLocation();

	IAddress getLowPc();

	Object getRanges();

	IAddress getSegment();

	IProgramObject getSibling();

	IType getType();

	Visibility getVisibility();
}
