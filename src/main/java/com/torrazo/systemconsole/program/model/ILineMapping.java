package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IRegion;

import java.io.File;

/**
 * Extends IRegion, so each mapping is an address region tied to one source line.
 */
public interface ILineMapping extends IRegion {
	
	/**
	 * Returns the compile unit that contains this line mapping
	 */
	public ICompileUnit getCompilationUnit();

	/**
	 * Returns the line number of this line mapping
	 */
	public int getLineNumber();
	
	/**
	 * Returns the file associated with this line mapping
	 */
	File getFile();
}
