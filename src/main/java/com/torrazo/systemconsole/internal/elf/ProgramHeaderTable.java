/*
 * Reads the program header table of an ELF document as a composite region and builds one segment
 * per program header. The region runs from the table offset for count times entry size bytes. A
 * header is created at each consecutive entry offset and registered as a child region, and each
 * header is then paired with the supplied sections to form a segment; getSegments hands out a copy
 * of that list.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.elf.ISegment;
import com.torrazo.systemconsole.internal.elf.buffer.CompositeRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProgramHeaderTable 
        extends CompositeRegion<ProgramHeader>
{
    public ProgramHeaderTable(ElfFactory factory, List<Section> sections)
            throws IOException
    {
        super(factory.getDocument(), 
                factory.getHeader().getProgramHeaderOffset(), 
                factory.getHeader().getProgramHeaderCount() * 
                    factory.getHeader().getProgramHeaderSize());
        this.factory = factory;
        Header hdr = factory.getHeader();
        int count = hdr.getProgramHeaderCount();
        int size = hdr.getProgramHeaderSize();
        List<ProgramHeader> hdrs = new ArrayList<ProgramHeader>(count);
        long offs = hdr.getProgramHeaderOffset();
        // Entry offsets step by the entry size: offset 64, entry size 56 and count 3 give headers
        // at 64, 120 and 176.
        for(int i = 0; i < count; i++) {
            ProgramHeader phdr = factory.createProgramHeader(offs);
            offs += size;
            hdrs.add(phdr);
        }
        addRegions(hdrs);
        
        // Must follow addRegions, because createSegments reads the headers back through
        // getElements.
        createSegments(sections);
    }

    public List<ISegment> getSegments()
    {
        return new ArrayList<ISegment>(segments);
    }
    
    void createSegments(List<Section> sections)
            throws IOException
    {
        List<ProgramHeader> hdrs = getElements();
        segments = new ArrayList<Segment>(hdrs.size());
        for(ProgramHeader hdr : hdrs) {
            Segment seg = factory.createSegment(hdr, sections);
            segments.add(seg);
        }
    }
    private List<Segment> segments = null;
    private ElfFactory factory;
}
