package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.dwarf.IDebugInformationEntry;

/**
 * This interface specifies callbacks used to 
 * support access to elements from the DWARF 
 * debug information records carried by a
 * compile unit.
 * 
 */
public interface IProgramPartAccess {
    /**
     * Return a DIE whose offset is specified relative
     * to the DWARF data for this compilation unit.
     */
    IDebugInformationEntry getRelativeDIE(int offset);
    
    /**
     * Return a DIE at the specified offset relative to the
     * module in which the compilation unit was read.
     */
    IDebugInformationEntry getAbsoluteDIE(int offset);
    
    /**
     * Return the line number statement program data at the specified
     * section offset.
     */
    LineNumberInfo.StatementProgram getStatementProgram(int offset);

}
