/*
 * Describes a DWARF procedure, which exposes only an ILocation for evaluation.
 */
package com.torrazo.systemconsole.program.model;

public interface IDwarfProcedure extends IProgramObject {

	ILocation getLocation();
	
}
