/*
 * Describes an interface type with its accessibility, name, scope, sibling, and declaration file,
 * line and column.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IInterfaceType extends IType {
	
	Accessibility getAccessibility();

	String getDescription();

	String getInterfaceTypeName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();

	IProgramObject getSibling();

	Integer getStartScope();
}
