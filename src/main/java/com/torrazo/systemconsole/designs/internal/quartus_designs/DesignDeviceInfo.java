/*
 * Holds a design's device part number, turning an empty name into null, so getDeviceName returns
 * either null or a non-empty string.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.designs.core.IDesign;

public class DesignDeviceInfo implements IDesign.IDesignDeviceInfo {
  public DesignDeviceInfo(String name) {
    if (name != null && name.length() == 0) {
      name = null;
    }
    this.devicePartNumber = name;
  }

  @Override
  public String getDeviceName() {
    return devicePartNumber;
  }

  private final String devicePartNumber;
}
