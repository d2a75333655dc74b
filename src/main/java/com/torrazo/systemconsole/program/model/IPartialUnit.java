/*
 * Describes a partial unit that mirrors ICompileUnit's attribute getters, such as compile
 * directory, producer, language, statement list and address span. It lacks the function, variable,
 * line-mapping and memory-region lookups of ICompileUnit.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

public interface IPartialUnit extends IProgramObject {
	
	String getCompDir();

	String getProducer();

	Integer getMacroInfo();

	IStatementProgram getStmtList();

	String getDescription();

	IProgramObject getBaseTypes();

	Boolean getUseUTF8();

	Language getLanguage();

	IAddress getLowPc();

	IAddress getHighPc();

	Object getRanges();

	IAddress getSegment();

	IdentifierCase getIdentifierCase();

	String getPartialUnitName();
}
