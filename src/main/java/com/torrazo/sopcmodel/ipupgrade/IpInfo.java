/*
 * Holds a fixed name and version pair. Its equals and hashCode both use the two fields and allow
 * nulls, so two equal pairs find each other as hash keys.
 */
package com.torrazo.sopcmodel.ipupgrade;

import com.torrazo.sopcmodel.util.IIpInfo;

/**
 * An IP core by name and version (or version range), a key of the IP migration table.
 */
public class IpInfo implements IIpInfo {

   private final String name;
   private final String version;

   public IpInfo(String name, String version) {
      this.name = name;
      this.version = version;
   }

   public String getName() {
      return name;
   }

   public String getVersion() {
      return version;
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof IpInfo)) {
         return false;
      }
      IpInfo i = (IpInfo) o;
      // Only another IpInfo can be equal, and a null field matches only a null field.
      return eq(name, i.name) && eq(version, i.version);
   }

   private static boolean eq(Object a, Object b) {
      return (a == null) ? b == null : a.equals(b);
   }

   @Override
   public int hashCode() {
      // A null field counts as 0, so IpInfo(null, null) hashes to 0.
      return (name == null ? 0 : name.hashCode()) * 31 + (version == null ? 0 : version.hashCode());
   }

   @Override
   public String toString() {
      return name + " " + version;
   }
}
