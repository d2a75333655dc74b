package com.torrazo.infrastructure.devices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device database's schema: a family table (name, install_dir) and a device table holding
 * each device's name and its data columns, the properties a device is configured by.
 */
public class SQLSchema {

   public static final String DEVICE_TABLE = "device";

   private static final List<String> DATA_COLUMNS = Arrays.asList("family", "packageid", "speedgrade");

   /**
    * @return the property names, the data columns of the device table.
    */
   public static List<String> getDataColumns() {
      return new ArrayList<String>(DATA_COLUMNS);
   }
}
