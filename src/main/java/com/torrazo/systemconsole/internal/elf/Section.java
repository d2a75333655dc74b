/*
 * Exposes one ELF section as a buffer region whose start and length come from its section header,
 * and forwards the header fields to that header. When the document changes, changeUpdate first
 * copies the region's current start and length back into the header where they differ, and only
 * then lets the base region handle the change, so the header keeps describing where the section's
 * bytes lie. The name is held apart from the header and is null until setName is called.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.elf.ISection;
import com.torrazo.systemconsole.elf.ISectionHdr;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;
import com.torrazo.systemconsole.internal.elf.buffer.Region;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Section 
        extends Region
        implements ISection
{
    /**
     * The region bounds are taken from the header's file offset and size at the moment of
     * construction.
     */
    Section(SectionHeader hdr, IBufferDocument fio)
    {
        super(fio, hdr.getSectionFileOffset(), hdr.getSectionSize());
        this.hdr = hdr;
    }
    void setName(CharSequence name)
    {
        this.name = name;
    }
    @Override
    public CharSequence getName()
    {
        return name;
    }
    
    @Override
    public ByteBuffer getPayload()
            throws IOException
    {
        return getBuffer();
    }
    
    @Override
    public void changeUpdate(long offset,
            int lenBefore, 
            int lenAfter)
    {
        // Each field is compared first so the header is written only when it differs. For example,
        // if the region now starts at 1152 while the header still says 1024, the header's file
        // offset is rewritten to 1152.
        if(hdr.getSectionFileOffset() != getStart()) {
            hdr.setSectionFileOffset(getStart());
        }
        if(hdr.getSectionSize() != getLength()) {
            hdr.setSectionSize(getLength());
        }
        // The header is synced before the base update runs, so anything reached from the base
        // update already sees the section's current offset and size.
        super.changeUpdate(offset, lenBefore, lenAfter);
    }
    public int getEntrySize() {
        return hdr.getEntrySize();
    }
    
    
    public int getSectionAlignment() {
        return hdr.getSectionAlignment();
    }
    
    public long getSectionFileOffset() {
        return hdr.getSectionFileOffset();
    }
    
    public int getSectionFlags() {
        return hdr.getSectionFlags();
    }
    
    public int getSectionInfo() {
        return hdr.getSectionInfo();
    }
    
    public int getSectionLink() {
        return hdr.getSectionLink();
    }
    
    public int getSectionNameOffset() {
        return hdr.getSectionNameOffset();
    }
    
    public int getSectionSize() {
        return hdr.getSectionSize();
    }
    
    public ISectionHdr.SectionType getSectionType() {
        return hdr.getSectionType();
    }
    
    public IAddress getSectionVirtualAddress()  {
        return hdr.getSectionVirtualAddress();
    }
    
    public void setEntrySize(int size) {
        hdr.setEntrySize(size);
    }
    
    public void setSectionAlignment(int alignment) {
        hdr.setSectionAlignment(alignment);
    }
    
    public void setSectionFlags(int flags) {
        hdr.setSectionFlags(flags);
    }
    
    public void setSectionInfo(int info) {
        hdr.setSectionInfo(info);
    }
    
    public void setSectionLink(int link) {
        hdr.setSectionLink(link);
    }
    
    public void setSectionNameOffset(int offs){
        hdr.setSectionNameOffset(offs);
    }
    @Override
    public void setSectionType(ISectionHdr.SectionType t) {
        hdr.setSectionType(t);
    }
    
    public void setSectionVirtualAddress(IAddress addr) {
        hdr.setSectionVirtualAddress(addr);
    }
    /**
     * Backs nearly every getter and setter here and is the record changeUpdate keeps in step with
     * the region.
     */
    private SectionHeader hdr;
    private CharSequence name;
}
