package com.torrazo.infrastructure.devices;

import com.torrazo.infrastructure.devices.IDeviceDB.Comparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Builds the SELECT for one device database question. Every query reads one column; entity names
 * and property values are bound as parameters, and property names, which name columns, must be
 * data columns of the schema.
 */
public class SQLQueryBuilder {

   /** The column a query reads, and the values bound in order to its parameters. */
   public static class SelectedColumn {
      private final String name;
      private final List<String> values;

      SelectedColumn(String name, List<String> values) {
         this.name = name;
         this.values = values;
      }

      public String getName() {
         return name;
      }

      public List<String> getValues() {
         return values;
      }
   }

   private String sql;
   private SelectedColumn selected;

   /** The entities of a type. */
   public SQLQueryBuilder(EntityType entityType) {
      select("name", entityType.getTable(), null, Collections.<String>emptyList());
   }

   /** The entities of the destination type that share a device with the binding entity of the origin type. */
   public SQLQueryBuilder(EntityType originEntityType, EntityType destinationEntityType, String bindingEntity) {
      select(destinationEntityType.getDeviceColumn(), SQLSchema.DEVICE_TABLE,
            originEntityType.getDeviceColumn() + " = ?", Collections.singletonList(bindingEntity));
   }

   /** The values of a property for one entity. */
   public SQLQueryBuilder(EntityType entityType, String entityName, String propertyName) throws DeviceDBException {
      select(property(propertyName), SQLSchema.DEVICE_TABLE, entityType.getDeviceColumn() + " = ?",
            Collections.singletonList(entityName));
   }

   /** The values of a property for several entities. */
   public SQLQueryBuilder(EntityType entityType, Collection<String> entityNames, String propertyName)
         throws DeviceDBException {
      select(property(propertyName), SQLSchema.DEVICE_TABLE, in(entityType, entityNames),
            new ArrayList<String>(entityNames));
   }

   /** All values of a property. */
   public SQLQueryBuilder(String propertyName) throws DeviceDBException {
      select(property(propertyName), SQLSchema.DEVICE_TABLE, null, Collections.<String>emptyList());
   }

   /** The entities of a type with a device whose property compares so with the value. */
   public SQLQueryBuilder(EntityType entityType, String propertyName, Comparator comparator, String propertyValue)
         throws DeviceDBException {
      select(entityType.getDeviceColumn(), SQLSchema.DEVICE_TABLE, where(propertyName, comparator),
            Collections.singletonList(propertyValue));
   }

   /** The given entities of a type with a device whose property compares so with the value. */
   public SQLQueryBuilder(Collection<String> entities, EntityType entityType, String propertyName,
         Comparator comparator, String propertyValue) throws DeviceDBException {
      List<String> values = new ArrayList<String>(entities);
      values.add(propertyValue);
      select(entityType.getDeviceColumn(), SQLSchema.DEVICE_TABLE,
            in(entityType, entities) + " AND " + where(propertyName, comparator), values);
   }

   public String getSQL() {
      return sql;
   }

   public SelectedColumn columnSelected() {
      return selected;
   }

   private void select(String column, String table, String condition, List<String> values) {
      sql = "SELECT DISTINCT " + column + " FROM " + table + (condition == null ? "" : " WHERE " + condition)
            + " ORDER BY " + column;
      selected = new SelectedColumn(column, values);
   }

   private static String property(String propertyName) throws DeviceDBException {
      if (!SQLSchema.getDataColumns().contains(propertyName)) {
         throw new DeviceDBException("Unknown property: " + propertyName);
      }
      return propertyName;
   }

   private static String where(String propertyName, Comparator comparator) throws DeviceDBException {
      return property(propertyName) + " " + comparator.getOperator() + " ?";
   }

   private static String in(EntityType entityType, Collection<String> entityNames) {
      StringBuilder marks = new StringBuilder();
      for (int i = 0; i < entityNames.size(); i++) {
         marks.append(i == 0 ? "?" : ", ?");
      }
      return entityType.getDeviceColumn() + " IN (" + marks + ")";
   }
}
