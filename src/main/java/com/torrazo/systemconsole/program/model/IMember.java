/*
 * Describes a data member: its type, accessibility, visibility, byte size, bit size and offset,
 * mutable flag, declaration position, and the ILocation from getDataMemberLocation.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IMember extends IProgramObject {
	
	Accessibility getAccessibility();

	IType getType();

	Boolean getDeclaration();

	Integer getBitOffset();

	Integer getBitSize();

	Object getMutable();

	ILocation getDataMemberLocation();

	Integer getByteSize();

	String getDescription();

	Visibility getVisibility();

	IProgramObject getSibling();

	String getMemberName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
