package com.torrazo.infrastructure.devices;

/**
 * The kinds of entity in the device database. Each kind is listed by name in its own table, and
 * each device row names its entities of every kind in one column.
 */
public enum EntityType {
   FAMILY("family", "family"),
   DEVICE(SQLSchema.DEVICE_TABLE, "name");

   private final String table;
   private final String deviceColumn;

   private EntityType(String table, String deviceColumn) {
      this.table = table;
      this.deviceColumn = deviceColumn;
   }

   /** The table that lists the entities of this kind in its "name" column. */
   String getTable() {
      return table;
   }

   /** The column of the device table that holds the entity of this kind for each device. */
   String getDeviceColumn() {
      return deviceColumn;
   }
}
