package com.torrazo.sopcmodel.transforms.mm;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The arbitration shares the masters of one slave get, keyed by master ID, in the order added.
 */
public class ArbitrationMap {

   /** Connection property holding a master's share of its slave. */
   public static final String ARBITRATION_SHARES = "arbitrationShares";

   private final Map<Integer, ArbitrationEntry> entries = new LinkedHashMap<Integer, ArbitrationEntry>();

   public void addArbitrationEntry(int masterId, ArbitrationEntry entry) {
      entries.put(masterId, entry);
   }

   public ArbitrationEntry getArbitrationEntry(int masterId) {
      return entries.get(masterId);
   }

   public Set<Integer> getMasterIds() {
      return entries.keySet();
   }

   /** One master's share, read from its connection (1 where the connection sets none). */
   public static class ArbitrationEntry {
      private final int arbitrationShares;

      public ArbitrationEntry(IConnection connection) {
         Integer value = connection == null ? null : ElementUtils.getValueOrNull(connection, ARBITRATION_SHARES, Integer.class);
         this.arbitrationShares = (value != null) ? value : 1;
      }

      public Integer getArbitrationShares() {
         return arbitrationShares;
      }
   }
}
