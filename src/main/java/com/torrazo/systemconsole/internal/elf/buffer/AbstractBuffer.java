package com.torrazo.systemconsole.internal.elf.buffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Implementation of the fundamental Document interface operations
 * that are common to both read/writable and read-only documents.
 *
 */
public abstract class AbstractBuffer implements IBufferDocument {

   /**
    * Must be set through setRoot before ReadWriteBuffer.replace changes existing data, because
    * replace notifies root without checking for null.
    */
   protected Region root;
   protected ByteBuffer buff;
   
   @Override
   public void writeTo(File file) throws IOException {
           // Writes only the first getLength() bytes. Capacity beyond that is spare room for
           // growth and must not reach the file.
           FileOutputStream out = new FileOutputStream (file);
           try {
           FileChannel fc = out.getChannel();
           // Position and limit are reset here because getBuffer and replace leave them wherever
           // their last call put them.
           buff.position(0);
           buff.limit(getLength());
           
           fc.write(buff);
           fc.force(false);
           fc.close();
           } finally {
              out.close();
           }
   }
   
   
   public void setRoot(Region r) {
      this.root = r;
   }
   
   @Override
   public IRegion getRoot() {
      return root;
   }
   

   /**
    * Return a ByteBuffer for accessing a region of the file.
    *      
    * A new buffer is returned reflecting the given region.  This
    * buffer is rewound.
    * 
    * Note that the underlying buffer is sliced, not cloned.
    * 
    * @param offset The start offset of the region.
    * @param len The length of the region.
    * 
    * @return The requested ByteBuffer.
    */
   @Override
   public ByteBuffer getBuffer(long offset, int len) {
      // The slice shares content with buff, so writes through it change the document. Offsets are
      // cast to int, which limits documents to int range.
      int limit = (int)offset + len;
      buff.limit(limit);
      buff.position((int)offset);
      ByteBuffer b = buff.slice();
      // slice() does not carry the byte order over, so it is copied here. Without this, multi-byte
      // reads would be big-endian.
      b.order(buff.order());
      return b;
   }
   
   /**
    * Set the byteorder.
    * 
    * @param order The byte ordering.
    */
   @Override
   public void setByteOrder(ByteOrder order) {
      // Only affects slices taken after this call. Slices already handed out keep the order they
      // were made with.
      buff.order(order);
   }
   
   @Override
   public ByteOrder getByteOrder() {
      return buff.order();
   }
   
   
   
}
