/*
 * Read-only view of a DWARF variable entry. It restates getLocation and getType from
 * IProgramVariable, marked @Override, and adds declaration, scope, endianness and constant-value
 * accessors.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

import java.io.File;

public interface IVariable extends IProgramVariable {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getAbstractOrigin();

	Accessibility getAccessibility();

	/**
	 * Object-typed; the class of the constant is left to the implementation.
	 */
	Object getConstValue();

	Boolean getDeclaration();

	String getDescription();

	Endianity getEndianity();

	Boolean getExternal();

	@Override
	ILocation getLocation();

	String getVariableName();

	IAddress getSegment();

	IProgramObject getSibling();

	IProgramObject getSpecification();

	Integer getStartScope();

	@Override
	IType getType();

	Visibility getVisibility();
}
