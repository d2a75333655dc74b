package com.torrazo.systemconsole.internal.elf.buffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Buffer managed in memory.
 *
 */
public class ReadWriteBuffer extends AbstractBuffer {

   
   /**
    * Count of valid bytes. The buffer's capacity is usually larger, leaving room to grow.
    */
   int length;
   ByteOrder order;
   
   public ReadWriteBuffer(File f, long sizeEst) throws IOException {
      
      FileInputStream fis = new FileInputStream (f);
      try {
      FileChannel fc = fis.getChannel();
      // Sized for the larger of the estimate and the file, so inserts up to sizeEst need no
      // resize.
      long needed = Math.max (sizeEst, f.length());
      // resizeBuffer copies from the current buffer. length is still 0 and root still null, so
      // nothing is copied or notified.
      buff = ByteBuffer.allocate(0);
      resizeBuffer(needed);
      fc.read(buff);
      length = (int) f.length();
      fc.force(false);
      fc.close();
      } finally {
         fis.close();
      }
      
   }

   /**
    * Replace a range in the ByteBuffer with the specified contents.
    * 
    * If the resulting data no longer fits into the buffer, the
    * buffer will be resized.
    * 
    * 
    * @param offset The offset where the substitution is to be made.
    * @param len The length of the range being replaced.
    * @param buffer The buffer with data to substitute.
    */
   @Override
   public void replace(long offset, int len, ByteBuffer buffer) {

      int insertLength = buffer.remaining();
      // Changes starting at or past the end of the data notify no region.
      boolean update = offset < length;   // does the change touch existing data?
      
      // Copy out the data following the range being replaced.
      buff.limit(length);
      // The tail after the replaced range is saved first, because longer new data would overwrite
      // it in place.
      buff.position((int)(offset + len));
      ByteBuffer copy = ByteBuffer.allocate(buff.remaining());
      copy.put(buff);
      copy.rewind();

      // Example: replacing 4 bytes with 10 gives adjust 6, so length grows by 6.
      int adjust = insertLength - len;
      long needed = length + adjust;
      
      // Resize happens before writing so that both the new data and the saved tail fit.
      if (needed > buff.capacity()) {
         resizeBuffer(needed);
      }
      // Write in the new data...
      buff.limit(buff.capacity());
      buff.position((int)offset);
      buff.put(buffer);
      buff.put(copy);
      length += adjust;
      
      if (update) {
         // Notify the core document of the change...
         root.marksUpdate(offset, len, insertLength);
         root.changeUpdate(offset, len, insertLength);
      }
   }
   
   /**
    * Resize the buffer to 20% more than needed, copying data to a
    * newly allocated ByteBuffer.   
    * 
    * When resize is invoked, we also mark whole range in
    * document as updated to kick off recalculation of 
    * relative sections in header data...
    * 
    * @param needed The minimum number of bytes required.
    */
   protected void resizeBuffer(long needed) {
      // Example: needed 1000 gives a capacity of 1200.
      int newSize = (int) (needed * 1.2);
      buff.position(0);
      // Only the valid bytes are copied; the spare capacity holds nothing to keep.
      buff.limit(length);
      ByteBuffer old = buff;
      buff = ByteBuffer.allocate (newSize);
      // A new buffer is big-endian; the document keeps its byte order.
      buff.order(old.order());
      buff.put(old);

      if (root != null) {
         // Equal lengths from offset 0 move no region but clear every cached slice, since those
         // slices still point into the old buffer.
         root.marksUpdate(0, length, length);
      }
   }


   @Override
   public void close() throws IOException { } 
   
   @Override
   public int getLength() {
      return length;
   }
}
