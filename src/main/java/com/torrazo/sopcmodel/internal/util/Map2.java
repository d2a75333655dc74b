/*
 * Stores values under a pair of keys as a LinkedHashMap of LinkedHashMaps, with the outer map
 * keyed by key1 and the inner one by key2. Iteration follows the first insertion of each key1,
 * then of each key2 within it.
 */
package com.torrazo.sopcmodel.internal.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map keyed by a pair of keys, kept in insertion order.
 */
public class Map2<K1, K2, V> {

   /** One entry: its two keys and value. */
   public static class Entry2<K1, K2, V> {
      private final K1 key1;
      private final K2 key2;
      private final V value;

      Entry2(K1 key1, K2 key2, V value) {
         this.key1 = key1;
         this.key2 = key2;
         this.value = value;
      }

      public K1 getKey1() {
         return key1;
      }

      public K2 getKey2() {
         return key2;
      }

      public V getValue() {
         return value;
      }
   }

   private final Map<K1, Map<K2, V>> map = new LinkedHashMap<K1, Map<K2, V>>();

   public V get(K1 key1, K2 key2) {
      Map<K2, V> inner = map.get(key1);
      return (inner == null) ? null : inner.get(key2);
   }

   /** @return the value the pair had, or null */
   public V put(K1 key1, K2 key2, V value) {
      Map<K2, V> inner = map.get(key1);
      // The inner map is made on the first put for a key1, so get returns null both for a missing
      // pair and for a stored null.
      if (inner == null) {
         inner = new LinkedHashMap<K2, V>();
         map.put(key1, inner);
      }
      // Putting an existing pair again replaces its value but keeps its place in the order.
      return inner.put(key2, value);
   }

   public List<Entry2<K1, K2, V>> entries() {
      // Builds a new list of entry snapshots: put(a,x,1), put(b,y,2), put(a,z,3) give (a,x,1),
      // (a,z,3), (b,y,2).
      List<Entry2<K1, K2, V>> result = new ArrayList<Entry2<K1, K2, V>>();
      for (Map.Entry<K1, Map<K2, V>> e : map.entrySet()) {
         for (Map.Entry<K2, V> f : e.getValue().entrySet()) {
            result.add(new Entry2<K1, K2, V>(e.getKey(), f.getKey(), f.getValue()));
         }
      }
      return result;
   }
}
