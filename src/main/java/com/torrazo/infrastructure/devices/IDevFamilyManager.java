package com.torrazo.infrastructure.devices;

import java.util.Collection;
import java.util.List;

/** What is known about device families: which names are families and which are installed. */
public interface IDevFamilyManager {

   /** True for the name (display or enum name) of a known family. */
   boolean isValidDeviceFamily(String family);

   /** True for the placeholder family name ("Unknown"). */
   boolean isUnknownFamily(String family);

   /** True when devices of the family can be used here. */
   boolean isInstalledFamily(String family);

   /** The family a new system gets. */
   String getDefaultFamily();

   /** The device name used when a system's device is not valid. */
   String getUnknownDeviceName();

   /** Display names of the installed families. */
   List<String> getInstalledFamilies();

   /** The display name of the family a name stands for; an unknown name comes back as given. */
   String getPreferredName(String family);

   /** Names of what the family offers: its features, and HAS_ALM_SUPPORT for families built of ALMs. */
   Collection<String> getTraits(String family);

   /** Display names of the families offered for choice. */
   List<String> getListedDeviceFamilies();

   /** The parts of the family offered for choice. */
   List<String> getListedPartNames(String family);

   /** The speed grade of a part of the family ("" when the part has no known grade). */
   String getSpeedGradeOfPart(String family, String part);
}
