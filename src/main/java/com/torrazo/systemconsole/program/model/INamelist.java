/*
 * Describes a namelist with its name, accessibility, visibility, declaration flag, abstract origin
 * and declaration position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface INamelist extends IProgramObject {
	
	IProgramObject getSibling();

	Accessibility getAccessibility();

	Boolean getDeclaration();

	IProgramObject getAbstractOrigin();

	String getNamelistName();

	Visibility getVisibility();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
