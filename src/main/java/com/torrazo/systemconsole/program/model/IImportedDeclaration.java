/*
 * Describes an imported declaration: an Integer import reference, accessibility, name, scope and
 * declaration position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IImportedDeclaration extends IProgramObject {
	
	Integer getImport();

	IProgramObject getSibling();

	Accessibility getAccessibility();

	String getDescription();

	String getImportedDeclarationName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();

	Integer getStartScope();
}
