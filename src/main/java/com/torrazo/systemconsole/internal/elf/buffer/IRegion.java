package com.torrazo.systemconsole.internal.elf.buffer;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Region from which data can be read or written.
 *
 */
public interface IRegion {
   long getStart();
   /**
    * Exclusive end, equal to getStart() plus getLength().
    */
   long getEnd();
   int getLength();
   ByteBuffer getBuffer();
   List<IRegion> getSubRegions();
}
