/*
 * Declares the device database's lookups; most take the same arguments as an SQLQueryBuilder
 * constructor, and every query method except isInstalledFamily and getPropertyNames can throw
 * DeviceDBException. Comparator supplies the operator that SQLQueryBuilder places between a
 * property column and its bound value.
 */
package com.torrazo.infrastructure.devices;

import java.util.Collection;
import java.util.List;

/**
 * Read access to the device database: families, devices and their properties.
 */
public interface IDeviceDB {

   /** How a property value is compared in a filter. */
   enum Comparator {
      EQUAL("="),
      NOT_EQUAL("<>"),
      LESS_THAN("<"),
      GREATER_THAN(">");

      private final String operator;

      private Comparator(String operator) {
         this.operator = operator;
      }

      /** The SQL operator. */
      public String getOperator() {
         return operator;
      }
   }

   /**
    * DevFamilyManager passes a family's display name here, and answers no failure itself since
    * this method declares none.
    */
   boolean isInstalledFamily(String familyName);

   List<String> getEntities(EntityType entityType) throws DeviceDBException;

   List<String> getRelatedEntities(EntityType originEntityType, EntityType destinationEntityType,
         String bindingEntity) throws DeviceDBException;

   List<String> getPropertyNames();

   /**
    * DevFamilyManager asks this for DEVICE, a part and "speedgrade", keeping only the first value
    * or "" when none come back.
    */
   List<String> getPropertyValueForEntity(EntityType entityType, String entityName, String propertyName)
         throws DeviceDBException;

   List<String> getPropertyValuesForEntities(EntityType entityType, Collection<String> entityNames,
         String propertyName) throws DeviceDBException;

   List<String> getPropertyValues(String propertyName) throws DeviceDBException;

   List<String> getEntitiesWhere(EntityType entityType, String propertyName, Comparator comparator,
         String propertyValue) throws DeviceDBException;

   List<String> getSubsetMatchingFilter(Collection<String> entities, EntityType entityType, String propertyName,
         Comparator comparator, String propertyValue) throws DeviceDBException;

   List<String> filterEntities(Collection<String> entities, EntityType entityType, String propertyName,
         Comparator comparator, String propertyValue) throws DeviceDBException;

   /**
    * Unlike the single-column lookups, results come back as rows, each a list of that row's column
    * values.
    */
   List<List<String>> customQuery(String sql) throws DeviceDBException;
}
