/*
 * Holds a region's child regions in a list that is created on the first add and kept sorted by
 * start offset. Reads return an empty list or a read-only view. getMutableSubRegions returns a
 * copy, which Region.marksUpdate walks, so each shift in the document's bytes is passed on to
 * every child.
 */
package com.torrazo.systemconsole.internal.elf.buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A region with a variable number of sub-data regions.
 *
 */
public class CompositeRegion<T extends Region> extends Region {

   private List<T> table;
   
   public CompositeRegion (IBufferDocument doc,
                           long        pos,
                           int         len)
   {
      super (doc, pos, len);
   }
   
   public List<T> getElements() {
      if (table == null) {
         return Collections.emptyList();
      }
      return Collections.unmodifiableList(table);
   }
   
   public void addRegions(List<T> regions) {
      if (table == null) {
         table = new ArrayList<T>(regions.size());
      }
      table.addAll(regions);
      // The whole list is sorted again after each addAll, so elements stay ordered by getStart
      // even when the added list is unsorted or its items fall among existing ones.
      Collections.sort(table, regionSorter);
   }
   
   public void removeRegions(List<T> regions) {
      
      if (table != null) {
         table.removeAll(regions);
      }
   }
   
   @Override
   public List<IMutableRegion> getMutableSubRegions() {
      List<T> elems = getElements();
      return new ArrayList<IMutableRegion>(elems);
   }
   
   private static Comparator<IRegion> regionSorter = new Comparator<IRegion>() {
      
      @Override
      public int compare(IRegion o1, IRegion o2) {
         return (int)(o1.getStart() - o2.getStart());
      }
   };
   
}
