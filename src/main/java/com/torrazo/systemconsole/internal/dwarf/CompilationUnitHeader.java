package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.IDebugInformationEntry;
import com.torrazo.systemconsole.internal.core.MemoryBuffer;
import com.torrazo.systemconsole.internal.core.SystemObject;
import com.torrazo.systemconsole.internal.dwarf.model.CompileUnit;
import com.torrazo.systemconsole.internal.dwarf.model.TypeConverter;

import java.nio.ByteBuffer;

/**
 * This class represents a Compilation Unit's Header stored in the module's 'debug_info'
 * section.  
 */
public class CompilationUnitHeader extends SystemObject implements IProgramPartAccess {
    /**
     * The 11 bytes are the length (4), the version (2), the abbreviation offset (4) and the
     * address size (1), in the order the constructor reads them.
     */
    static final int HEADER_SIZE = 11;  // The sum of field sizes preceding the DIE entries.
    /**
     * Create a new Compilation unit header using the supplied data.
     * The header is read at the current position of the
     * <code>debug_info</code> buffer, and the buffer is advanced past
     * the end of the DIE entries in this compilation unit.  Only the
     * compilation unit's own DIE is read here; its children are
     * loaded on demand by {@link #load()}.
     * 
     * @param cu_node  the node in the system model that will hold this header. 
     * @param debug_info the DWARF 'debug_info' memory (may be mapped)
     */
    public CompilationUnitHeader(CompileUnit cu_node, MemoryBuffer debug_info) {
        super(cu_node);
        // The interfaces must be registered before the FormReader is built, because reading the
        // unit's first DIE looks this header up on the node for the abbreviations and the address
        // size.
        node.putInterface(CompilationUnitHeader.class, this);
        node.putInterface(IProgramPartAccess.class, this);
        cu = cu_node;
        new TypeConverter(cu_node);
        ByteBuffer b = debug_info.getUnderlyingStorage();
        int offset = b.position();
        length = b.getInt();
        // The length field does not count itself, so the next unit starts after it. For example, a
        // unit at offset 0 with length 0x20 gives next_cu = 0x24.
        int next_cu = b.position() + length;
        version = b.getShort();
        abbreviation_offset = b.getInt();
        address_size = b.get();
        
        // The reader takes its own copy of the buffer at the current position, which is the unit's
        // first DIE, so this must come before the shared buffer is moved below.
        reader = new FormReader(cu, debug_info, next_cu);
        // This leaves the shared buffer at the next compilation unit, so the caller can build the
        // next header from it.
        b.position(next_cu); // align position to next known address.

        IAddress start = debug_info.createAddress(offset);
        IAddress end = debug_info.createAddress(next_cu);
        // The region covers the whole unit, starting at the length field, so getOffset() returns
        // the section offset of the header itself.
        r = debug_info.createSubRegion(null, start, end);
    }
    
    
    public boolean isLoaded() {
        return reader.isLoaded();
    }
    
    
    public void load() {
        reader.load();
    }
    
    /**
     * Return the Compilation unit owning this header.
     */
    public CompileUnit getCompileUnit() {
        return cu;
    }
    
    /**
     * Return the offset of this header in the 'debug_info' section.
     */
    public int getOffset() {
        return (int) r.getStart().getLowerValue();
    }
    
    /**
     * Return the region corresponding to the partition
     * described by this header.
     */
    public IRegion getRegion() {
        return r;
    }
    
    /**
     * Return the DWARF version number from this compile unit header.
     */
    public int getVersion() {
        return version;
    }
    /**
     * Return the offset in
     * the abbreviations section used by this CU's DIE entries.
     */
    public int getAbbreviationOffset() {
        return abbreviation_offset;
    }
    
    
    /**
     * Return the address size encoded with this compile unit header, in bytes.
     */
    public int getAddressSize() {
        return address_size;
    }

    
    @Override
    public IDebugInformationEntry getAbsoluteDIE(int offset ){
        DWARF dwarf = node.getInterface(DWARF.class);
        return dwarf.getDie(offset);
    }
    
    
    @Override
    public IDebugInformationEntry getRelativeDIE(int relativeOffset) {
        int hdrOffset = getOffset();
        // Relative offsets count from the first byte of the header, which is the same base
        // getOffset() uses.
        int offset = hdrOffset + relativeOffset;
        return getAbsoluteDIE(offset);
    }
    
    
    @Override
    public LineNumberInfo.StatementProgram getStatementProgram(int offset) {
        DWARF dwarf = node.getInterface(DWARF.class);
        return dwarf.getStatementProgram(offset);
    }
    
    /**
     * Return <code>true</code> if and only if this
     * entry represents identical content.  Only the fields
     * produced by the header are compared.  No information
     * produced by loading the compilation unit is considered.
     * 
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object arg0) {
        if (arg0 instanceof CompilationUnitHeader) {
            CompilationUnitHeader ch = (CompilationUnitHeader) arg0;
            return r.equals(ch.r) 
            && length == ch.length
            && version == ch.version
            && abbreviation_offset == ch.abbreviation_offset
            && address_size == ch.address_size;
        }
        return false;
    }
    
    
    /**
     * Compute the hashCode for this class.
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Both the region and the abbreviation offset take part in equals(), so equal headers
        // always get equal hash codes.
        return r.hashCode() ^ abbreviation_offset;
    }
    
    private IRegion r;
    private int length;
    private int version;
    private int abbreviation_offset;
    private int address_size;
    private final CompileUnit cu;
    private FormReader reader;
}
