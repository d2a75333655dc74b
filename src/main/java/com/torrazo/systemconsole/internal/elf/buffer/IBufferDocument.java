package com.torrazo.systemconsole.internal.elf.buffer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Document interface for mutable ELF files.
 *
 */
public interface IBufferDocument {
   /**
    * Write the buffer contents to a file.
    * 
    * @param file The file to write to.
    * 
    * @throws IOException Thrown on I/O errors.
    */
   void writeTo(File file) throws IOException;
   
   /**
    * Byte order used for multi-byte values. AbstractBuffer copies it onto each slice returned by
    * getBuffer.
    */
   ByteOrder getByteOrder();
   
   /**
    * Set this before regions map their buffers, since earlier slices keep the order they were
    * created with.
    */
   void setByteOrder(ByteOrder order);
   
   /**
    * Replace the specified section of the file with the given data.
    * 
    * @param offset The offset where the substitution is to be made.
    * @param len The length of the substitution.
    * @param buffer The buffer with data to substitute.
    */
   void replace(long offset, int len, ByteBuffer buffer);
   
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
   ByteBuffer getBuffer(long offset, int len);
   
   /**
    * Return length of the data.
    * 
    * @return The length of the data.
    */
   int getLength();
   
   /**
    * Return the entire document as a top-level region.
    * 
    * @return The entire object.
    */
   IRegion getRoot(); 
   
   /**
    * Releases the file. The read-write implementation keeps no file open after construction, so
    * there it does nothing.
    */
   void close()  throws IOException;
}
