/*
 * Reads one 32-bit ELF symbol entry in place from a buffer document, each getter reading its field
 * at a fixed byte offset within the 16-byte record. The name comes from the string table given to
 * the constructor.
 */
package com.torrazo.systemconsole.internal.elf.elf32;

import com.torrazo.systemconsole.internal.elf.IStringTable;
import com.torrazo.systemconsole.internal.elf.Symbol;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;

import java.io.IOException;

/**
 * 32-bit symbol table entry; the name is looked up in the symbol table's string table.
 */
class Elf32_Sym extends Symbol {

    /**
     * Byte offsets within the entry: st_info and st_other are one byte each, st_shndx is two.
     */
    static final int st_name = 0x00 ;
    static final int st_value = 0x04 ;
    static final int st_size = 0x08 ;
    static final int st_info = 0x0c ;
    static final int st_other = 0x0d ;
    static final int st_shndx = 0x0e ;

    /**
     * Entry length: 0x0e + 2 = 0x10, so each symbol is 16 bytes.
     */
    static final int LENGTH = st_shndx + Elf32Sizes.Elf32_Section;

    private final IStringTable names;

    public Elf32_Sym(IBufferDocument doc, long pos, IStringTable names) {
        super(doc, pos, LENGTH);
        this.names = names;
    }

    @Override
    public CharSequence getName() throws IOException {
        // The name field is an offset into the string table, masked with MASK32 before the lookup.
        return names.getName(readInt(st_name) & MASK32);
    }

    @Override
    public long getValue() {
        return readInt(st_value) & MASK32;
    }

    @Override
    public int getSize() {
        // Unlike getValue, the size is not masked: the raw signed 32-bit word is returned.
        return readInt(st_size);
    }

    @Override
    public int getSectionIndex() {
        return readShort(st_shndx) & MASK16;
    }

    @Override
    public SymbolType getSymbolType() {
        // Type and binding are both decoded from the same st_info byte.
        return SymbolType.decode(readByte(st_info));
    }

    @Override
    public SymbolBinding getSymbolBinding() {
        return SymbolBinding.decode(readByte(st_info));
    }
}
