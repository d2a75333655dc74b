/*
 * Describes the inclusion of a common block, reached through getCommonReference, with its
 * visibility and declaration position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface ICommonInclusion extends IProgramObject {
	
	Boolean getDeclaration();

	Visibility getVisibility();

	Object getCommonReference();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();

	IProgramObject getSibling();
}
