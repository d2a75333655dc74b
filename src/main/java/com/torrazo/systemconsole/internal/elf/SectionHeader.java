/*
 * Base for one section header entry held as a region of the buffer document. Subclasses encode the
 * fields, including the name-offset, file-offset and size setters that Section uses to keep the
 * header current.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.elf.ISectionHdr;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;
import com.torrazo.systemconsole.internal.elf.buffer.Region;

public abstract class SectionHeader 
        extends Region
        implements ISectionHdr
{

    protected SectionHeader(IBufferDocument fio, long pos, int len)
    {
        super(fio, pos, len);
    }
    public abstract void setSectionNameOffset(int nameOffset);
    public abstract void setSectionFileOffset(long fileOffset);
    public abstract void setSectionSize(int size);
}
