/*
 * Describes a class type: accessibility, visibility, size, scope, declaration flag, specification
 * and abstract-origin links, and the file, line and column of its declaration.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IClassType extends IType {
		
	Accessibility getAccessibility();

	Boolean getDeclaration();

	Object getAssociated();

	Integer getStartScope();

	Object getDataLocation();

	Object getAllocated();

	Integer getByteSize();

	IProgramObject getSpecification();

	IProgramObject getAbstractOrigin();

	String getDescription();

	Visibility getVisibility();

	IProgramObject getSibling();

	String getClassTypeName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
