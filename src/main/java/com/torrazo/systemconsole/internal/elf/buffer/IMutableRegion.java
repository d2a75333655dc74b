package com.torrazo.systemconsole.internal.elf.buffer;

import java.util.List;

/**
 * Mutable version of IRegion
 * 
 * Provides methods to notify the region of updates to the underlying
 * data or positioning of the data within the buffer.
 */
public interface IMutableRegion extends IRegion {
   /**
    * Update the region.  Only called as a result of the buffer
    * changing.
    * 
    * This method is invoked when the offset or size of the buffer are changed.
    * 
    * @param offset The offset of the change.  This offset is complete
    *        (i.e. it is not relative to this region's offset).
    * @param lenBefore The length of region being overwritten.
    * @param lenAfter The length of the new data for replace operations.  This is
    *                 the same as lenBefore for "non-replace" operations such as inserts
    *                 and deletes.
    */
   void marksUpdate(long offset, int lenBefore, int lenAfter);
   
   
   /**
    * Update the region.  Irrespective of the buffer changing...
    * 
    * This method is invoked when the offset or size of the buffer are changed.
    * 
    * The element is notified if it is modified by the changes to the underlying
    * file.  Note that this call can also be made on a change in position of the
    * parent and so care (e.g. by notifying the sub-regions) needs to be taken
    * to avoid loops.  Also note that regions that start earlier inside the buffer
    * do not need to be notified.  Similarly, regions that start later and where 
    * len==0 do not need to be notified.
    * 
    * @param offset The offset of the change.
    * @param lenBefore The length of region being overwritten.
    * @param lenAfter The length of the new data for replace operations.  This is
    *                 the same as lenBefore for "non-replace" operations such as inserts
    *                 and deletes.
    */
   void changeUpdate(long offset, int lenBefore, int lenAfter);
   
   /**
    * Return all the sub-regions of the current region.
    * 
    * @return The sub-regions of this one.
    */
   List<IMutableRegion> getMutableSubRegions();

}
