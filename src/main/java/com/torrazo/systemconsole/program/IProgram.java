package com.torrazo.systemconsole.program;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.core.ISystemObject;
import com.torrazo.systemconsole.program.model.ICompileUnit;
import com.torrazo.systemconsole.program.model.ILineMapping;
import com.torrazo.systemconsole.program.model.IProgramVariable;
import com.torrazo.systemconsole.program.model.ISubprogram;

import java.io.File;
import java.util.List;

/**
 * Interface for a program being debugged. This class manages a set of compilation units that correspond to compiled source
 * files, the set of program regions.
 * 
 * @see ICompileUnit
 */
public interface IProgram extends IRegion, ISystemObject {
  /**
   * Get the ELF file name associated with the Program.
   * 
   * @return File for the program's elf file.
   */
  public File getFile();

  /**
   * Return the ISubprogram entry for a given address in the application.
   * 
   * @param addr
   *            address of interest
   * @return ISubprogram describing the function at the given address (if any exists).
   */
  ISubprogram getFunctionAtAddress(IAddress addr);

  /**
   * Return the compilation unit that contains a given address in the application.
   * 
   * @param addr
   *            address of interest
   * @return ICompileUnit containing the given address (if any exists).
   */
  public ICompileUnit getCompilationUnitAtAddress(IAddress addr);

  /**
   * Returns a list containing every compile unit of the program.
   * 
   * @return a list containing every program compile unit.
   */
  List<ICompileUnit> getCompilationUnits();


  /**
   * Returns a public (global) function based on its name.
   * 
   * @param name
   *            name (e.g. "func") of subprogram that we'd like to retrieve.
   * @return the ISubprogram for the given name, or null if not found.
   */
  ISubprogram getPublicFunctionByName(String name);

  /**
   * Find the compilation unit that corresponds to a Program file. Matching is done by exact name only.
   * 
   * @param name
   *            name of the source file.
   * @return the matching compilation unit (or null if not found).
   */
  public ICompileUnit getSourceFileByName(String name);

  /**
   * Resolve a global symbol into an address.
   * 
   * @param name
   *            symbol name to resolve
   * @return the address of the symbol, or null if it couldn't be resolved.
   */
  public IAddress getGlobalSymbolLocation(String name);

  /**
   * Get all program variables.
   * 
   * @return list of IProgramVariable.
   * 
   * @see IProgramVariable
   */
  public List<IProgramVariable> getVariables();

  /**
   * Get list of all line mappings in a given line range. The given range is filtered to line numbers that have code
   * present.
   * 
   * @param file
   *            name of file (simple name, no directory, the form used by DWARF).
   * @param lineStart
   *            start of code (inclusive).
   * @param nlines
   *            number of lines in the range.
   */
  public List<ILineMapping> getCodeMappingInRange(String file, int lineStart, int nlines);

  /**
   * Get the document associated with the file and compile unit.
   * 
   * @param file name of the file
   * @param cu compile unit
   * 
   * @return the document for the named file, or null if it cannot be created.
   */
  public ISourceDocument getDocumentForFile(File file, ICompileUnit cu) throws Exception;

  /**
   * Get the document associated with the compilation location of the compile unit.
   * 
   * @param cu compile unit
   * 
   * @return the document for the compile unit, or null if it cannot be created.
   */
  public ISourceDocument getDocumentForCU(ICompileUnit cu) throws Exception;
}
