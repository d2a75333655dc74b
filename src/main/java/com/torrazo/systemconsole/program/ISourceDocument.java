package com.torrazo.systemconsole.program;

import com.torrazo.systemconsole.core.ISystemObject;
import com.torrazo.systemconsole.program.model.ICompileUnit;
import com.torrazo.systemconsole.program.model.ILineMapping;

import java.io.File;
import java.util.List;

/**
 * Associate the source code mapping between a DWARF compile unit and a file in the real world.
 */
public interface ISourceDocument extends ISystemObject {

    /**
     * Return the compilation unit that this source matches.
     * 
     * @return compilation unit.
     */
    public ICompileUnit getCompilationUnit();

    /**
     * Get the underlying file.
     * 
     * @return file representing the document.
     */
    public File getFile();

    /**
     * Get the number of lines in the source document.
     * 
     * @return number of lines.
     */
    public int getLineCount();

    /**
     * Get the text at a given line.
     * 
     * @param index
     *            line number.
     * @return line contents.
     */
    public String getLineText(int index);

    /**
     * Get the set of addresses that are associated with a given line.
     * 
     * @param line
     *            line number.
     * @return list of ILineMapping to compiler address information.
     */
    public List<ILineMapping> getAddressInfoAtLine(int line);

}
