package com.torrazo.systemconsole.internal.elf.buffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Region of the file to which data can be read or written.
 *
 */
public class Region implements IMutableRegion {

   /**
    * Reads sign-extend, and these masks recover the unsigned field. Example: readShort of 0xFFFF
    * gives -1, and -1 & MASK16 is 65535.
    */
   protected static final long MASK32 = 0x00000000ffffFFFFl;
   protected static final int MASK16 = 0x0000ffff;
   protected static final int MASK8 = 0x000000ff;
    
   
   protected final IBufferDocument doc;

   /**
    * pos is an absolute document offset and len a byte count. Both change only in marksUpdate.
    */
   long pos;
   int len;

   protected Region (IBufferDocument doc, long pos, int len) {
      this.doc = doc;
      this.pos = pos;
      this.len = len;
   }
   
    public IBufferDocument getDocument() {
       return doc;
    }
   
    @Override
    public final List<IRegion> getSubRegions() {
       List<IMutableRegion> children = getMutableSubRegions();
       return new ArrayList<IRegion>(children);
    }
    
    @Override
    public List<IMutableRegion> getMutableSubRegions() {
       return Collections.emptyList();
    }
    
    /**
     * Marks the region as updated.  
     * 
     * This method needs to adjust the offset of the buffer if the
     * start of the buffer moves and needs to adjust the length of
     * the region if data is inserted or removed inside the region.
     *  
     *  Note that if a region's start point moves beyond the 
     *  beginning of previous "neighboring" regions, this does NOT
     *  automatically adjust the parent regions buffer; it is the caller's
     *  responsibility to either set the buffer to null or to adjust the
     *  offset of the parent region.
     */
    @Override
    public void marksUpdate(long offset, 
          int lenBefore, int lenAfter) {
       // A change at or before the start shifts the region, and one inside it or at its end
       // resizes it. Example: pos 100, len 20, insert 8 bytes at 110 gives len 28. The same insert
       // at 100 gives pos 108.
       int adjust = lenAfter - lenBefore;
       // replace that overlaps (or just moves) offset
       if (offset <= pos) {
          // shift position up and add whatever the delta is...
          pos += adjust;
          // The cached slice has the old bounds, so it is dropped and remapped on the next
          // getBuffer.
          buff = null;  // force recalculation of buffer at next access.
        } 
       // delete or insert inside this region
       else if (offset > pos && offset <= getEnd()) {
          len += adjust;
          buff = null;
       }
       // Every child receives the same absolute offset and applies its own test.
       for (IMutableRegion mr: getMutableSubRegions()) {
          mr.marksUpdate(offset, lenBefore, lenAfter);
       }
    }
    
    @Override
    public void changeUpdate(long offset, 
          int lenBefore, int lenAfter) {
       // Does not alter this region. It only decides whether to pass the notice down, and an
       // in-place overwrite inside the region (adjust 0) stops here.
       int adjust = lenAfter - lenBefore;
       boolean changed = false;
       // replace that overlaps (or just moves) offset
       if (offset <= pos) {
          changed = true;
       } 
       // delete or insert inside this region
       else if (offset > pos && offset <= getEnd() && adjust != 0) {
          changed = true;
       }
       if (changed) {
          for (IMutableRegion mr: getMutableSubRegions()) {
             mr.changeUpdate(offset, lenBefore, lenAfter);
          }
       }
    }
    
    @Override
    public long getStart() {
       return pos;
    }
    
    @Override
    public long getEnd() {
       return pos + len;
    }
   
    @Override
    public int getLength() {
       return len;
    }

    private ByteBuffer buff;
    
    @Override
    public ByteBuffer getBuffer() {
       // Mapped lazily and cached until marksUpdate clears it.
       if (buff == null) {
          buff = map();
       }
       // Rewound on each access, but callers share this one buffer and its position.
       buff.rewind();
       return buff;
    }
    
    protected ByteBuffer map() {
       // Slices the document afresh, picking up its current byte order.
       return doc.getBuffer(pos, len);
    }
    
    /**
     * Offsets in these helpers are relative to the region start. Absolute get and put leave the
     * position unchanged.
     */
    protected void writeInt(int offs, int value) {
       ByteBuffer b = getBuffer();
       b.putInt(offs, value);
    }
    
    protected void writeShort(int offs, short value) {
       ByteBuffer b = getBuffer();
       b.putShort(offs, value);
    }
    
    protected int readInt(int offs) {
       ByteBuffer b = getBuffer();
       return b.getInt(offs);       
    }
    
    protected short readShort(int offs) {
       ByteBuffer b = getBuffer();
       return b.getShort(offs);
    }
    
    
    protected byte readByte(int offs) {
       ByteBuffer b = getBuffer();
       return b.get(offs);
    }

    
}
