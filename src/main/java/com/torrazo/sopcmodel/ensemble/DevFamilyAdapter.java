package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

/**
 * Reads a device family from the text a system or module stores for it.
 */
public class DevFamilyAdapter {

   private DevFamilyAdapter() {
   }

   /** The family named by value (any of its names), or UNKNOWN when none is. */
   public static IDeviceFamily.EDeviceFamily getEDeviceFamily(String value) {
      IDeviceFamily family = DeviceFamily.getDeviceFamily(value);
      return (family == null) ? IDeviceFamily.EDeviceFamily.UNKNOWN : family.getDeviceFamily();
   }
}
