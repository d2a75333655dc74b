/*
 * Describes an inheritance entry: the IType from getType, accessibility, virtuality, a data-member
 * ILocation and the declaration position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IInheritance extends IProgramObject {
	
	Accessibility getAccessibility();

	ILocation getDataMemberLocation();

	Virtuality getVirtuality();

	IProgramObject getSibling();

	IType getType();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
