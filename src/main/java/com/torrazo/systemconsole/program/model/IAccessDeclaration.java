/*
 * Read-only view of an access declaration: its accessibility, name, sibling, and declaration file,
 * line and column.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IAccessDeclaration extends IProgramObject {

	Accessibility getAccessibility();

	String getDescription();

	String getAccessDeclarationName();

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getSibling();

}
