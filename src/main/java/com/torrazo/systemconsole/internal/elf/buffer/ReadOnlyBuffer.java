/*
 * Loads a whole file into a direct buffer once, at construction, and serves it read-only. The
 * document length is the buffer's capacity, which matches the file size, and replace always
 * throws.
 */
package com.torrazo.systemconsole.internal.elf.buffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class ReadOnlyBuffer extends AbstractBuffer {

      
   private FileChannel fc;
   
   public ReadOnlyBuffer(File f) throws IOException {
   
      FileInputStream fis = new FileInputStream (f);
      fc = fis.getChannel();
      boolean ok = false;
      try {
         buff = ByteBuffer.allocateDirect((int)f.length());
         fc.read(buff);
         ok = true;
      } finally {
         // The channel is closed here only when allocating or reading failed; on success it stays
         // open until close is called.
         if (!ok) {
            fc.close();
         }
      }
   }
      
   
   @Override
   public int getLength() {
      return buff.capacity();
   }

   /**
    * This operation is not supported.
    */
   @Override
   public void replace(long offset, int len, ByteBuffer buffer) {
      throw new IllegalArgumentException ("Read-only file");
   }
   
   @Override
   public void close() throws IOException {
      fc.close();
   }

}
