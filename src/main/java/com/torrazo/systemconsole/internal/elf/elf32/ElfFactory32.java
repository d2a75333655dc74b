/*
 * Builds the 32-bit ELF structure objects. Each create method wraps fio in the matching 32-bit
 * class, either at the offset passed in or, for the header, at offset 0. Callers working through
 * ElfFactory therefore get 32-bit field layouts without naming these types.
 */
package com.torrazo.systemconsole.internal.elf.elf32;

import com.torrazo.systemconsole.internal.elf.ElfFactory;
import com.torrazo.systemconsole.internal.elf.Header;
import com.torrazo.systemconsole.internal.elf.IStringTable;
import com.torrazo.systemconsole.internal.elf.ProgramHeader;
import com.torrazo.systemconsole.internal.elf.SectionHeader;
import com.torrazo.systemconsole.internal.elf.Symbol;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;

import java.io.IOException;

public class ElfFactory32 extends ElfFactory {

   public ElfFactory32(IBufferDocument fio) throws IOException {
      super(fio);
   }

   @Override
   public Header createHeader() {
      // No offset is passed because Elf32_Ehdr always places itself at offset 0.
      return new Elf32_Ehdr(fio);
   }

   @Override
   public SectionHeader createSectionHeader(long offs) {
      return new Elf32_Shdr(fio, offs);
   }

   @Override
   public ProgramHeader createProgramHeader(long offs) {
      return new Elf32_Phdr(fio, offs);
   }

   @Override
   public Symbol createSymbol(long offset, IStringTable names) {
      return new Elf32_Sym(fio, offset, names);
   }

}
