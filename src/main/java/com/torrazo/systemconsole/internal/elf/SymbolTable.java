/*
 * Splits a symbol table section into fixed-size symbol entries, each created with the string table
 * used for its name. The section region is kept in step by forwarding marksUpdate and changeUpdate
 * to it after the base composite region has processed them.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.internal.elf.buffer.CompositeRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SymbolTable 
        extends CompositeRegion<Symbol> 
{
    public SymbolTable(ElfFactory factory, Section syms, StringTable strtab)
            throws IOException
    {
        super(factory.getDocument(), syms.getSectionFileOffset(),syms.getSectionSize());
        this.syms = syms;
        int size = syms.getEntrySize();
        // A zero entry size would make the division throw and stop the loop from advancing, and a
        // negative size would step backwards, so both are rejected.
        if(size <= 0) {
            throw new IOException("Invalid symbol table entry size: " + size);
        }
        int count = syms.getSectionSize() / size;
        List<Symbol> symbols = new ArrayList<Symbol>(count);
        // Entries are created from the section's file offset, one entry size apart, until the
        // region end is reached.
        for(long offs = syms.getSectionFileOffset();
            offs < getEnd();
            offs += size) 
        {
            symbols.add(factory.createSymbol(offs, strtab));
        }
        
        addRegions(symbols);
    }
    
    
    public void marksUpdate(long offset,
            int lenBefore, 
            int lenAfter)
    {
        super.marksUpdate(offset, lenBefore, lenAfter);
        syms.marksUpdate(offset, lenBefore, lenAfter);
    }

    public void changeUpdate(long offset,
            int lenBefore, 
            int lenAfter)
    {
        super.changeUpdate(offset, lenBefore, lenAfter);
        syms.changeUpdate(offset, lenBefore, lenAfter);
    }

    private Section syms;
}
