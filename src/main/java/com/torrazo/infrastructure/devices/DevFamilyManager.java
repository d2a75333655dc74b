package com.torrazo.infrastructure.devices;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFeature;
import com.torrazo.sopcmodel.ensemble.DevFamilyAdapter;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * Device families from the family table (DeviceFamily). The installed ones are those the device
 * database (DeviceDB) finds installed; without a database every known family counts as installed.
 * The default family is the first installed family. The parts of a family and their speed
 * grades come from the device database (DeviceDB); without it the one part listed is the unknown
 * device, which has no speed grade.
 */
public class DevFamilyManager implements IDevFamilyManager {

   public static final String UNKNOWN_DEVICE = "Unknown";

   /** Families whose logic is built of ALMs but that have no MLAB memory (those with MLABs all have ALMs). */
   private static final EnumSet<EDeviceFamily> ALM_WITHOUT_MLAB = EnumSet.of(EDeviceFamily.STRATIXII,
         EDeviceFamily.STRATIXIIGX, EDeviceFamily.STRATIXIIGXLITE, EDeviceFamily.HARDCOPYII,
         EDeviceFamily.HARDCOPYIII, EDeviceFamily.HARDCOPYIV);

   private static final DevFamilyManager INSTANCE = new DevFamilyManager();

   public static IDevFamilyManager getInstance() {
      return INSTANCE;
   }

   protected DevFamilyManager() {
   }

   private static EDeviceFamily family(String name) {
      return (name == null) ? EDeviceFamily.UNKNOWN : DevFamilyAdapter.getEDeviceFamily(name.trim());
   }

   public boolean isValidDeviceFamily(String family) {
      return family(family) != EDeviceFamily.UNKNOWN || isUnknownFamily(family);
   }

   public boolean isUnknownFamily(String family) {
      return family != null && family.trim().equalsIgnoreCase(EDeviceFamily.UNKNOWN.name());
   }

   public boolean isInstalledFamily(String family) {
      EDeviceFamily f = family(family);
      if (f == EDeviceFamily.UNKNOWN) {
         return false;
      }
      IDeviceDB db = deviceDB();
      return db == null || db.isInstalledFamily(DeviceFamily.getDeviceFamily(f).getDisplayName());
   }

   public String getDefaultFamily() {
      List<String> installed = getInstalledFamilies();
      return installed.isEmpty() ? EDeviceFamily.UNKNOWN.name() : installed.get(0);
   }

   public String getUnknownDeviceName() {
      return UNKNOWN_DEVICE;
   }

   public List<String> getInstalledFamilies() {
      List<String> result = new ArrayList<String>();
      for (IDeviceFamily f : DeviceFamily.getDeviceFamilies()) {
         if (isInstalledFamily(f.getDisplayName())) {
            result.add(f.getDisplayName());
         }
      }
      return result;
   }

   public String getPreferredName(String family) {
      EDeviceFamily f = family(family);
      return (f == EDeviceFamily.UNKNOWN) ? family : DeviceFamily.getDeviceFamily(f).getDisplayName();
   }

   public Collection<String> getTraits(String family) {
      List<String> traits = new ArrayList<String>();
      EDeviceFamily f = family(family);
      if (f == EDeviceFamily.UNKNOWN) {
         return traits;
      }
      IDeviceFamily df = DeviceFamily.getDeviceFamily(f);
      for (EDeviceFeature feature : df.getFeatures()) {
         traits.add(feature.name());
      }
      if (df.supportsFeature(EDeviceFeature.MLAB_MEMORY) || ALM_WITHOUT_MLAB.contains(f)) {
         traits.add("HAS_ALM_SUPPORT");
      }
      return traits;
   }

   public List<String> getListedDeviceFamilies() {
      return getInstalledFamilies();
   }

   public List<String> getListedPartNames(String family) {
      List<String> parts = new ArrayList<String>();
      if (isValidDeviceFamily(family)) {
         IDeviceDB db = deviceDB();
         try {
            if (db != null) {
               parts.addAll(db.getRelatedEntities(EntityType.FAMILY, EntityType.DEVICE, getPreferredName(family)));
            }
         } catch (DeviceDBException e) {
         }
         if (parts.isEmpty()) {
            parts.add(UNKNOWN_DEVICE);
         }
      }
      return parts;
   }

   public String getSpeedGradeOfPart(String family, String part) {
      IDeviceDB db = deviceDB();
      try {
         List<String> grades = (db == null) ? null : db.getPropertyValueForEntity(EntityType.DEVICE, part, "speedgrade");
         return (grades == null || grades.isEmpty()) ? "" : grades.get(0);
      } catch (DeviceDBException e) {
         return "";
      }
   }

   /** The suite's device database, opened once; null when the install has none. */
   private IDeviceDB deviceDB() {
      if (deviceDB == null) {
         try {
            deviceDB = new DeviceDB();
         } catch (DeviceDBException e) {
            return null;
         }
      }
      return deviceDB;
   }

   private IDeviceDB deviceDB;
}
