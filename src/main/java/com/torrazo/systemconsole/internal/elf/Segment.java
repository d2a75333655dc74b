/*
 * Models one ELF segment as its program header plus the run of sections it holds. The constructor
 * finds the first section whose file offset and lower virtual address both equal the segment's. It
 * then takes consecutive sections, subtracting each section's size from the segment's memory size,
 * until that budget is used up or the list ends.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.elf.IProgramHdr;
import com.torrazo.systemconsole.elf.ISection;
import com.torrazo.systemconsole.elf.ISegment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Segment 
        implements ISegment
{
    Segment(IProgramHdr hdr, List<Section> all)
    {
        this.hdr = hdr;
        int nleft = hdr.getMemorySize();
        int n = all.size();
        // With a memory size of 768 and matching sections of 512 and 512, both are taken, because
        // 256 is still left after the first. When no section matches, the start index equals the
        // list size and nothing is taken.
        for(int i = getStartSectionIndex(hdr, all); 
            i < n && nleft > 0; 
            nleft -= all.get(i).getSectionSize(), i++) 
        {
            sections.add(all.get(i));
        }
    }
    
    int getStartSectionIndex(IProgramHdr hdr, List<Section> all)
    {
        int index = 0;
        int offset = hdr.getOffset();
        long addr = hdr.getVirtualAddress().getLowerValue();
        for(ISection section : all) {
            if( section.getSectionFileOffset() == offset &&
                section.getSectionVirtualAddress().getLowerValue() == addr) 
            {
                return index;
            }
            index++;
        }
        return all.size();
    }
    public List<ISection> getSections()
    {
        return new ArrayList<ISection>(sections);
    }
        public int getMemorySize()
    {
        return hdr.getMemorySize();
    }
    public int getOffset()
    {
        return hdr.getOffset();
    }
    public IAddress getPhysicalAddress()
    {
        return hdr.getPhysicalAddress();
    }
    public IProgramHdr.SegmentType getType()
    {
        return hdr.getType();
    }
    public IAddress getVirtualAddress()
    {
        return hdr.getVirtualAddress();
    }
    
    private final IProgramHdr hdr;
    private final List<Section> sections = 
            new LinkedList<Section>();
}
