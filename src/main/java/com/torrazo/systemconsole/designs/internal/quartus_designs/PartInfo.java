/*
 * Pairs a part's set of integer IDs with its pcf string for PgmPartsCache lookups; the ID set is
 * held only as a read-only view.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import java.util.Collections;
import java.util.Set;

class PartInfo implements PgmPartsCache.IPartInfo {

   PartInfo(Set<Integer> ids, String pcf) {
      _pcf = pcf;
      _ids = Collections.unmodifiableSet(ids);
   }

   @Override
   public Set<Integer> getIds() {
      return _ids;
   }

   @Override
   public String getPcf() {
      return _pcf;
   }

   private final Set<Integer> _ids;
   private final String _pcf;

}
