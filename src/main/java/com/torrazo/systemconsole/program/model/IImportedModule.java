/*
 * Describes an imported module by its Integer import reference, scope and declaration position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IImportedModule extends IProgramObject {
	
	Integer getImport();

	IProgramObject getSibling();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();

	Integer getStartScope();
}
