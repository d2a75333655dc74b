/*
 * Base for one symbol table entry stored as a region of the buffer document; subclasses implement
 * the symbol accessors.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.elf.ISymbol;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;
import com.torrazo.systemconsole.internal.elf.buffer.Region;

public abstract class Symbol 
        extends Region
        implements ISymbol
{
    public Symbol(IBufferDocument fio, long pos, int len)
    {
        super(fio, pos, len);
    }
}
