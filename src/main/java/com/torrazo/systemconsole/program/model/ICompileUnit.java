package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.program.IProgram;

import java.io.File;
import java.util.List;

/**
 * Top-level unit that links back to its program and lists its functions, variables and line
 * mappings.
 */
public interface ICompileUnit extends IProgramObject {
	
	String getCompDir();

	String getProducer();

	Integer getMacroInfo();

	IStatementProgram getStmtList();

	String getCompileUnitName();

	IProgramObject getBaseTypes();

	Boolean getUseUTF8();

	Language getLanguage();

	IAddress getLowPc();

	IAddress getHighPc();

	Object getRanges();

	IAddress getSegment();

	IdentifierCase getIdentifierCase();
	
	IProgram getProgram();
	
	List<ISubprogram> getFunctions();

	List<IVariable> getVariables();
	
	/**
	 * Returned as a File, whereas getCompDir returns the directory as a String.
	 */
	File getCompilationLocation();
	
	ISubprogram getFunctionAtAddress(IAddress address);
	
	/**
	 * Returns one mapping for the given address; getAllLineMappings returns the whole list.
	 */
	ILineMapping getLineMapping(IAddress occurrence);
	
	List<ILineMapping> getAllLineMappings();

	/**
	 * Get the memory region associated with the Compile Unit.  This memory region will have a segment
	 * address tailored according to the compile unit's base address calculations.
	 */
	IRegion getMemoryRegion();	
}
