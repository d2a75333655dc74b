/*
 * Specializes ElfFactory for 64-bit ELF files, handing the buffer document to the base class. Each
 * overridden create method accepts its arguments but returns no object.
 */
package com.torrazo.systemconsole.internal.elf.elf64;

import com.torrazo.systemconsole.internal.elf.ElfFactory;
import com.torrazo.systemconsole.internal.elf.Header;
import com.torrazo.systemconsole.internal.elf.IStringTable;
import com.torrazo.systemconsole.internal.elf.ProgramHeader;
import com.torrazo.systemconsole.internal.elf.SectionHeader;
import com.torrazo.systemconsole.internal.elf.Symbol;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;

import java.io.IOException;

/**
 * ELF factory for 64-bit files. None of the structures are created yet; every method returns null.
 */

public class ElfFactory64 extends ElfFactory {

    /**
     * All setup happens in the ElfFactory constructor, and any IOException it throws reaches the
     * caller unchanged.
     */
    public ElfFactory64(IBufferDocument fio) throws IOException {
        super(fio);
    }

    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.internal.elf.ElfFactory#createHeader()
     */
    @Override
    public Header createHeader() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.internal.elf.ElfFactory#createSectionHeader(long)
     */
    @Override
    public SectionHeader createSectionHeader(long offs) {
        // The offs argument is ignored, so the result is null whatever offset is passed.
        return null;
    }

    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.internal.elf.ElfFactory#createProgramHeader(long)
     */
    @Override
    public ProgramHeader createProgramHeader(long offs) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.torrazo.systemconsole.internal.elf.ElfFactory#createSymbol(long, com.torrazo.systemconsole.internal.elf.IStringTable)
     */
    @Override
    public Symbol createSymbol(long offs, IStringTable names) {
        // Neither offs nor names is read, so a null string table causes no error here.
        return null;
    }

    
}
