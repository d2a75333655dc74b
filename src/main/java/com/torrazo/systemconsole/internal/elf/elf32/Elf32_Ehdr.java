/*
 * Reads and writes the fields of the 32-bit ELF file header, treated as a region fixed at offset 0
 * of the document. Each accessor works through the region's slice at a fixed field offset, so
 * values follow the byte order set on the document. Unsigned fields are masked after the signed
 * read.
 */
package com.torrazo.systemconsole.internal.elf.elf32;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.elf.Header;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;

/**
 * 32-bit ELF header.
 *
 */
class Elf32_Ehdr extends Header {

    
    /**
     * ELF header field positions in the file.
     */
    static final int  e_type = 0x10 ;
    static final int  e_machine = 0x12 ;
    static final int e_version = 0x14 ;
    static final int e_entry = 0x18 ;
    static final int e_phoff = 0x1c ;
    static final int e_shoff = 0x20 ;
    static final int e_flags = 0x24 ;
    static final int e_ehsize = 0x28 ;
    static final int e_phentsize = 0x2a ;
    static final int e_phnum = 0x2c ;
    static final int e_shentsize = 0x2e ;
    static final int e_shnum = 0x30 ;
    static final int e_shstrndx = 0x32 ;
    
    /**
     * The last field starts at 0x32 and is 2 bytes wide, so the header spans 0x34, or 52, bytes.
     */
    static final int LENGTH = e_shstrndx + Elf32Sizes.Elf32_Section ;    
   
    
    public Elf32_Ehdr(IBufferDocument doc) {
        super(doc, 0, LENGTH);
    }

    @Override
    public IAddress getEntryAddress() {
        long addr = readInt(e_entry);
        // readInt sign-extends into the long, so a stored 0x80000000 would read as
        // 0xFFFFFFFF80000000; the mask brings it back to 0x80000000.
        addr &= MASK32;
        return new Address32(addr);
    }

    @Override
    public int getProgramHeaderCount() {
        // Masking with MASK16 turns a stored 0xFFFF, which reads as short -1, into 65535.
        return readShort(e_phnum) & MASK16;
    }

    @Override
    public long getProgramHeaderOffset() {
        return readInt(e_phoff) & MASK32;
    }
    
    @Override
    public void setProgramHeaderOffset(long offs) {
        // The cast keeps only the low 32 bits of the offset.
        writeInt(e_phoff, (int)offs);
    }

    @Override
    public int getProgramHeaderSize() {
        return readShort(e_phentsize) & MASK16;
    }

    @Override
    public int getHeaderSize() {
        return readShort(e_ehsize) & MASK16;
    }

    @Override
    public int getSectionHeaderCount() {
        return readShort(e_shnum) & MASK16;
    }

    
    @Override
    public void setSectionHeaderCount(int count) {
        // Only the low 16 bits of count are stored.
        writeShort(e_shnum, (short)count);
    }

    @Override
    public int getSectionHeaderEntrySize() {
        return readShort(e_shentsize) & MASK16;
    }

    @Override
    public long getSectionHeaderTableOffset() {
        return readInt(e_shoff) & MASK32;
    }

    @Override
    public void setSectionHeaderTableOffset(long offset) {
        writeInt(e_shoff, (int)offset);
    }

    @Override
    public int getSectionNameStringTableIndex() {
        return readShort(e_shstrndx) & MASK16;
    }
}
