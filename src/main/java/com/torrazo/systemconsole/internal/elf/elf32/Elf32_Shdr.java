/*
 * Reads and writes the ten 4-byte fields of one 32-bit ELF section header, a 40-byte entry at an
 * offset the caller supplies. Each getter and setter works on its field at a fixed offset inside
 * the region's slice, in the document's byte order. The type goes through SectionType decode and
 * getValue, and the virtual address goes through Address32.
 */
package com.torrazo.systemconsole.internal.elf.elf32;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.elf.ISectionHdr;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.elf.SectionHeader;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;

/**
 * 32-bit section header.
 *
 */
class Elf32_Shdr extends SectionHeader {

   static final int sh_name = 0x00 ;
   static final int sh_type = 0x04 ;
   static final int sh_flags = 0x08 ;
   static final int sh_addr = 0x0c ;
   static final int sh_offset = 0x10 ;
   static final int sh_size = 0x14 ;
   static final int sh_link = 0x18 ;
   static final int sh_info = 0x1c ;
   static final int sh_addralign = 0x20 ;
   static final int sh_entsize = 0x24 ;
   
   /**
    * The last field sits at 0x24 and is 4 bytes wide, which gives 40 bytes per entry.
    */
   static final int LENGTH = sh_entsize + Elf32Sizes.Elf32_Word;

   
   public Elf32_Shdr(IBufferDocument doc, long pos) {
      super(doc, pos, LENGTH);
    }

    @Override
    public int getEntrySize() {
        // Word fields returned as int carry the raw signed value; only the file offset and the
        // virtual address are masked to unsigned.
        return readInt(sh_entsize);
    }
    
    @Override
    public void setEntrySize(int size) {
        writeInt(sh_entsize, size);
    }


    @Override
    public int getSectionAlignment() {
        return readInt(sh_addralign);
    }
    
    @Override
    public void setSectionAlignment(int align) {
        writeInt(sh_addralign, align);
    }


    @Override
    public long getSectionFileOffset() {
        long addr = readInt(sh_offset);
        // Masking keeps an offset such as 0x90000000 positive instead of letting it sign-extend to
        // a negative number.
        addr &= MASK32;
        return addr;
    }
    
    @Override
    public void setSectionFileOffset(long offs) {
        // Only the low 32 bits of offs are written.
        writeInt(sh_offset, (int)offs);
    }


    @Override
    public int getSectionFlags() {
        return readInt(sh_flags);
    }
    
    @Override
    public void setSectionFlags(int flags) {
        writeInt(sh_flags, flags);
    }


    
    @Override
    public int getSectionInfo() {
        return readInt(sh_info);
    }
    
    @Override
    public void setSectionInfo(int info) {
        writeInt(sh_info, info);
    }


    @Override
    public int getSectionLink() {
        return readInt(sh_link);
    }
    
    @Override
    public void setSectionLink(int link) {
        writeInt(sh_link, link);
    }



    @Override
    public int getSectionNameOffset() {
        return readInt(sh_name);
    }

    @Override
    public void setSectionNameOffset(int offs) {
        writeInt(sh_name, offs);
    }


    @Override
    public int getSectionSize() {
        return readInt(sh_size);
    }

    @Override
    public void setSectionSize(int size) {
        writeInt(sh_size, size);
    }


    @Override
    public ISectionHdr.SectionType getSectionType() {
        int type = readInt(sh_type);
        return ISectionHdr.SectionType.decode(type);
    }
    

    @Override
    public void setSectionType(ISectionHdr.SectionType type) {
       // Stores the enum constant's numeric value in the type word, which getSectionType reads and
       // decodes.
       writeInt(sh_type, type.getValue());
    }


    
    @Override
    public IAddress getSectionVirtualAddress() {
        long addr = readInt(sh_addr);
        addr &= MASK32;
        return new Address32(addr);
    }

    @Override
    public void setSectionVirtualAddress(IAddress addr) {
        // Only the lower value of the address is written, cut to 32 bits by the cast.
        writeInt(sh_addr, (int)addr.getLowerValue());
    }
}
