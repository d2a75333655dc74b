/*
 * Builds, once at class load, one read-only DeviceFamily object for each listed family constant,
 * and fills two lookup tables: one keyed by enum constant and one keyed by a normalized name. Each
 * family is registered under both its display name and its constant name, and alias adds variant
 * names that point at a family already registered. A name lookup normalizes the query the same
 * way, so spacing, underscores and case do not matter. getDeviceFamilies walks the constant table
 * to list the real families. Both tables are filled only in the static initializer and are only
 * read afterwards.
 */
package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The device families, one object each: their display names and the features (memory blocks,
 * LVDS I/O, transceivers) designs may rely on. A family is found by its enum constant or by name
 * (display name, constant name, with or without spaces, in any case).
 */
public class DeviceFamily implements IDeviceFamily {

   /**
    * EnumMap iterates in the enum's declaration order, which gives getDeviceFamilies its order.
    * Both maps are declared above the static block so they exist before it fills them.
    */
   private static final Map<EDeviceFamily, DeviceFamily> BY_FAMILY = new EnumMap<EDeviceFamily, DeviceFamily>(EDeviceFamily.class);
   /**
    * Keys are results of key(). Several keys (display name, constant name, aliases) can share one
    * object, and a later put under an existing key replaces the earlier entry.
    */
   private static final Map<String, DeviceFamily> BY_NAME = new HashMap<String, DeviceFamily>();

   static {
      // NONE and UNKNOWN get no features, so supportsFeature returns false for every feature on
      // them.
      add(EDeviceFamily.NONE, "None");
      add(EDeviceFamily.UNKNOWN, "Unknown");
      add(EDeviceFamily.STRATIX, "Stratix", EDeviceFeature.M512_MEMORY, EDeviceFeature.M4K_MEMORY, EDeviceFeature.MRAM_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.STRATIXGX, "Stratix GX", EDeviceFeature.M512_MEMORY, EDeviceFeature.M4K_MEMORY, EDeviceFeature.MRAM_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_3G_BLOCK);
      add(EDeviceFamily.STRATIXII, "Stratix II", EDeviceFeature.M512_MEMORY, EDeviceFeature.M4K_MEMORY, EDeviceFeature.MRAM_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.STRATIXIIGX, "Stratix II GX", EDeviceFeature.M512_MEMORY, EDeviceFeature.M4K_MEMORY, EDeviceFeature.MRAM_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      add(EDeviceFamily.STRATIXIIGXLITE, "Arria GX", EDeviceFeature.M512_MEMORY, EDeviceFeature.M4K_MEMORY, EDeviceFeature.MRAM_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_3G_BLOCK);
      add(EDeviceFamily.STRATIXIII, "Stratix III", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.M9K_MEMORY, EDeviceFeature.M144K_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.STRATIXIV, "Stratix IV", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.M9K_MEMORY, EDeviceFeature.M144K_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      add(EDeviceFamily.STRATIXV, "Stratix V", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      add(EDeviceFamily.ARRIAII, "Arria II GX", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.M9K_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      add(EDeviceFamily.ARRIAIIGZ, "Arria II GZ", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.M9K_MEMORY, EDeviceFeature.M144K_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      add(EDeviceFamily.ARRIAV, "Arria V", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      add(EDeviceFamily.ARRIAVGZ, "Arria V GZ", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      add(EDeviceFamily.ARRIA10, "Arria 10", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      add(EDeviceFamily.CYCLONE, "Cyclone", EDeviceFeature.M4K_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.CYCLONEII, "Cyclone II", EDeviceFeature.M4K_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.CYCLONEIII, "Cyclone III", EDeviceFeature.M9K_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.TARPON, "Cyclone III LS", EDeviceFeature.M9K_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.STINGRAY, "Cyclone IV GX", EDeviceFeature.M9K_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_3G_BLOCK);
      add(EDeviceFamily.CYCLONEIVE, "Cyclone IV E", EDeviceFeature.M9K_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.CYCLONEV, "Cyclone V", EDeviceFeature.MLAB_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_3G_BLOCK);
      add(EDeviceFamily.MAX10FPGA, "MAX 10 FPGA", EDeviceFeature.M9K_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.HARDCOPY, "HardCopy Stratix", EDeviceFeature.M512_MEMORY, EDeviceFeature.M4K_MEMORY, EDeviceFeature.MRAM_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.HARDCOPYII, "HardCopy II", EDeviceFeature.M512_MEMORY, EDeviceFeature.M4K_MEMORY, EDeviceFeature.MRAM_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.HARDCOPYIII, "HardCopy III", EDeviceFeature.M9K_MEMORY, EDeviceFeature.M144K_MEMORY, EDeviceFeature.LVDS_IO);
      add(EDeviceFamily.HARDCOPYIV, "HardCopy IV", EDeviceFeature.M9K_MEMORY, EDeviceFeature.M144K_MEMORY, EDeviceFeature.LVDS_IO, EDeviceFeature.TRANSCEIVER_6G_BLOCK);
      // Names of family variants that are the same family here.
      alias("Stratix IV GX", EDeviceFamily.STRATIXIV);
      // Aliases must come after the add of their family, because alias reads BY_FAMILY and would
      // store null under the name if that add had not run yet.
      alias("Stratix IV E", EDeviceFamily.STRATIXIV);
      alias("Stratix V GX", EDeviceFamily.STRATIXV);
      alias("Stratix V GT", EDeviceFamily.STRATIXV);
      alias("Arria II", EDeviceFamily.ARRIAII);
      alias("Arria V GX", EDeviceFamily.ARRIAV);
      alias("Cyclone V GX", EDeviceFamily.CYCLONEV);
      alias("Cyclone V E", EDeviceFamily.CYCLONEV);
      alias("HardCopy IV GX", EDeviceFamily.HARDCOPYIV);
      alias("HardCopy IV E", EDeviceFamily.HARDCOPYIV);
      // With this alias, "MAX 10", "max_10" and "MAX10FPGA" all reach the same family.
      alias("MAX 10", EDeviceFamily.MAX10FPGA);
   }

   private final EDeviceFamily family;
   private final String displayName;
   private final Set<EDeviceFeature> features;

   /**
    * Private, so objects exist only through add, one for each registered constant.
    */
   private DeviceFamily(EDeviceFamily family, String displayName, Set<EDeviceFeature> features) {
      this.family = family;
      this.displayName = displayName;
      // The set is wrapped read-only, so getFeatures cannot be used to change a family's features.
      this.features = Collections.unmodifiableSet(features);
   }

   private static void add(EDeviceFamily family, String displayName, EDeviceFeature... features) {
      Set<EDeviceFeature> set = EnumSet.noneOf(EDeviceFeature.class);
      // The varargs features are copied into an EnumSet, so duplicates collapse and an empty
      // argument list gives an empty set.
      Collections.addAll(set, features);
      DeviceFamily f = new DeviceFamily(family, displayName, set);
      BY_FAMILY.put(family, f);
      // Registers the display name and the constant name. For example, "Stratix II GX" and
      // STRATIXIIGX both give the key "stratixiigx", while STRATIXIIGXLITE is found by "arriagx"
      // and by "stratixiigxlite".
      BY_NAME.put(key(displayName), f);
      BY_NAME.put(key(family.name()), f);
   }

   private static void alias(String name, EDeviceFamily family) {
      BY_NAME.put(key(name), BY_FAMILY.get(family));
   }

   private static String key(String name) {
      // Removes every whitespace character and underscore, then lowercases with the root locale so
      // the result does not depend on the machine's language; "Stratix_IV GX" becomes
      // "stratixivgx".
      return name.replaceAll("[\\s_]", "").toLowerCase(Locale.ROOT);
   }

   /** The family object of a constant (never null). */
   public static IDeviceFamily getDeviceFamily(EDeviceFamily family) {
      // A null constant is treated as UNKNOWN.
      return BY_FAMILY.get(family == null ? EDeviceFamily.UNKNOWN : family);
   }

   /** The family of a name, or null when no family has that name. */
   public static IDeviceFamily getDeviceFamily(String name) {
      // The query is normalized by key() just like the stored names, and null returns null without
      // a lookup. For example, " cyclone iv e " and "CYCLONEIVE" both give the Cyclone IV E
      // family.
      return (name == null) ? null : BY_NAME.get(key(name));
   }

   /** The real families (not NONE or UNKNOWN), in constant order. */
   public static List<IDeviceFamily> getDeviceFamilies() {
      List<IDeviceFamily> result = new ArrayList<IDeviceFamily>();
      for (DeviceFamily f : BY_FAMILY.values()) {
         // NONE and UNKNOWN are registered for lookups but are not real families, so they are left
         // out.
         if (f.family != EDeviceFamily.NONE && f.family != EDeviceFamily.UNKNOWN) {
            result.add(f);
         }
      }
      return result;
   }

   @Override
   public EDeviceFamily getDeviceFamily() {
      return family;
   }

   @Override
   public String getName() {
      // Returns the constant's name, for example STRATIXIIGXLITE, not the display name "Arria GX";
      // toString gives the display name.
      return family.name();
   }

   @Override
   public String getDisplayName() {
      return displayName;
   }

   @Override
   public Collection<EDeviceFeature> getFeatures() {
      return features;
   }

   @Override
   public boolean supportsFeature(EDeviceFeature feature) {
      return features.contains(feature);
   }

   @Override
   public Collection<ESpeedGrade> getSpeedGrades() {
      // No speed grades are recorded per family, and the empty set returned is immutable.
      return Collections.emptySet();
   }

   @Override
   public String toString() {
      return displayName;
   }
}
