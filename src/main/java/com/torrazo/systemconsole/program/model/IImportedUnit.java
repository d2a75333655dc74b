/*
 * Describes an imported unit by its Integer import reference alone.
 */
package com.torrazo.systemconsole.program.model;

public interface IImportedUnit extends IProgramObject {
	
	Integer getImport();
}
