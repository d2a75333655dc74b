/*
 * Exposes one 32-bit ELF program header entry as a region at an offset the caller supplies.
 * Getters read fields at fixed offsets within the entry. Addresses are masked to unsigned 32-bit
 * values before they are wrapped in Address32, and the type word is decoded into a SegmentType.
 */
package com.torrazo.systemconsole.internal.elf.elf32;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.elf.IProgramHdr;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.elf.ProgramHeader;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;

/**
 * 32-bit ELF Program header.
 *
 */
class Elf32_Phdr extends  ProgramHeader  { 

   
   // Offsets in the 32-bit program header.
   static final int p_type = 0x00 ;
   static final int p_offset = 0x04 ;
   static final int p_vaddr = 0x08 ;
   static final int p_paddr = 0x0c ;
   static final int p_filesz = 0x10 ;
   static final int p_memsz = 0x14 ;
   static final int p_flags = 0x18 ;
   static final int p_align = 0x1c ;
   
   // Length of structure.
   static final int LENGTH = p_align + Elf32Sizes.Elf32_Word;

   Elf32_Phdr(IBufferDocument doc, long offs) {
      // The entry spans 0x1c + 4 = 32 bytes, starting at offs.
      super(doc, offs, LENGTH);
      
   }

   @Override
   public int getMemorySize() {
      // The raw signed int is returned, so sizes at or above 0x80000000 come back negative.
      return readInt(p_memsz);
   }

   @Override
   public int getOffset() {
      return readInt(p_offset);
   }

   @Override
   public IAddress getPhysicalAddress() {
      long addr = readInt(p_paddr) & MASK32;
      return new Address32(addr);
   }

   @Override
   public IProgramHdr.SegmentType getType() {
      int type = readInt(p_type);
      return IProgramHdr.SegmentType.decode(type);
   }

   @Override
   public IAddress getVirtualAddress() {
      long addr = readInt(p_vaddr) & MASK32;
      return new Address32(addr);
   }

}
