/*
 * Holds the section header table as a composite region of header entries created at consecutive
 * entry offsets. addHeaders appends zero-filled entries at the table's end and registers headers
 * over them. changeUpdate writes the table's current start and entry count back into the ELF
 * header before the base region processes the change, so the file header keeps pointing at the
 * table.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.internal.elf.buffer.CompositeRegion;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SectionHeaderTable 
        extends CompositeRegion<SectionHeader>
{
    public SectionHeaderTable(ElfFactory factory)
            throws IOException
    {
        super(factory.getDocument(), 
                factory.getHeader().getSectionHeaderTableOffset(), 
                factory.getHeader().getSectionHeaderCount() * 
                    factory.getHeader().getSectionHeaderEntrySize());
        this.factory = factory;
        Header h = factory.getHeader();
        int count = h.getSectionHeaderCount();
        long offs = h.getSectionHeaderTableOffset();
        int size = h.getSectionHeaderEntrySize();
        List<SectionHeader> hdrs = 
                new ArrayList<SectionHeader>(count);
        for(int i = 0; i < count; i++) {
            hdrs.add(factory.createSectionHeader(offs));
            offs += size;
        }
        addRegions(hdrs);
    }
    
    public List<SectionHeader> addHeaders(int count)
            throws IOException
    {
    	// offs is relative to the table start, so new entries begin right after the existing ones.
    	// For example, start 4096, length 640, entry size 64 and count 2 give new headers at 4736
    	// and 4800.
    	long offs = getLength();
        int elemSize = factory.getHeader().getSectionHeaderEntrySize();
        ByteBuffer b = ByteBuffer.allocate(count * elemSize);
        // Inserts count times entry size zero bytes at the table end, removing nothing, before any
        // header is created over them.
        doc.replace(getEnd(), 0, b);
        List<SectionHeader> added = new ArrayList<SectionHeader>(count);
        for(int i = 0; i < count; i++) {
            added.add(factory.createSectionHeader(getStart() + offs));
            offs += elemSize;
        }
        addRegions(added);
        return added;
    }
    public void changeUpdate(long offset,
            int lenBefore, 
            int lenAfter)
    {
        Header hdr = factory.getHeader();
        if(hdr.getSectionHeaderTableOffset() != getStart()) {
            hdr.setSectionHeaderTableOffset(getStart());
        }
        // The count comes from the registered elements, so headers added through addHeaders are
        // reflected in the file header.
        int count = getElements().size();
        if(hdr.getSectionHeaderCount() != count) {
            hdr.setSectionHeaderCount(count);
        }
        super.changeUpdate(offset, lenBefore, lenAfter);
    }
    private ElfFactory factory;
}
