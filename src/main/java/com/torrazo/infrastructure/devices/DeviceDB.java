package com.torrazo.infrastructure.devices;

import com.torrazo.infrastructure.common.QuartusPrime;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltTempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Provides access the device database. Note that this version only provides read access to the database.
 */
public class DeviceDB implements IDeviceDB {
   /**
    * Name of the Standard Edition sqlite database containing device information.
    */
   public static final String SQLITE_DATABASE_FILE = "device.db";

   /**
    * Name of the Pro Edition sqlite database containing device information.
    */
   public static final String SQLITE_PRO_DATABASE_FILE = "device_pro.db";

   /**
    * Runs the sql queries against the database.
    */
   protected SQLQueryRunner sqlQueryRunner;

   //The following relies on the fact that families have unique names across family_list.txt files.
   private List<String> installedFamilies  = new ArrayList<String>();

   //Caches the entities by type without having to run the same query multiple times.
   private Map<EntityType, List<String>> entitiesByType = new EnumMap<EntityType, List<String>>(EntityType.class);

   /**
    * Constructor, which defaults to packaged sqlite database.
    *
    * @throws DeviceDBEnvironmentException thrown if file copy fails.
    */
   public DeviceDB() throws DeviceDBEnvironmentException {
      String databaseFilePath = getDatabaseFilePath(SQLITE_DATABASE_FILE);

      // The Pro database is used only when the file exists. Otherwise Pro falls back to device.db.
      // Both lookups need the common devinfo path, so a missing path fails here even when the Pro
      // edition is in use.
      if (QuartusPrime.instance().isPro()) {
         String databaseProFilePath = getDatabaseFilePath(SQLITE_PRO_DATABASE_FILE);
         if (AltFile.isExistingFile(databaseProFilePath)) {
            databaseFilePath = databaseProFilePath;
         }
      }

      //Copy to temp directory and open the copy.
      //Obtain the file from the database path
      File databaseFile = new File(databaseFilePath);
      // The temp directory is named after the current time in milliseconds.
      String systemTime = String.valueOf(System.currentTimeMillis());

      //Create a temp directory named after the current time
      AltTempDir altTempDir = new AltTempDir(systemTime);
      //Make sure to delete the directory by default
      altTempDir.setDeleteAutomatically(true);
      //Obtain the directory
      File uniqueDirectoryPath = altTempDir.getCleanDir();
      //Check if copy will succeed
      if (AltFile.copyFile(databaseFilePath, AltFile.ensureTrailingSlash(uniqueDirectoryPath.getAbsolutePath()))){
         //Construct the absolute path to the database copied
         databaseFilePath = AltFile.ensureTrailingSlash(uniqueDirectoryPath.getAbsolutePath());
         // The copy keeps the source file name, so the path becomes the temp directory plus
         // "device.db" or "device_pro.db".
         databaseFilePath += databaseFile.getName();
         // Even when copyFile reports success, the copied file is checked before it is opened.
         if (! AltFile.isExistingFile(databaseFilePath)){
            throw new DeviceDBEnvironmentException(databaseFilePath + " does not exist");
         }

         // The connection must be opened before identifyInstalledFamilies, because that method
         // queries through sqlQueryRunner. Reversing these two calls would fail on a null runner.
         initConnectionToDatabaseFile(databaseFilePath, true);
         identifyInstalledFamilies();
      }

      else{
         throw new DeviceDBEnvironmentException("Unable to copy db file to temp directory");
      }
   }

   /**
    * Constructor taking a custom Sqlite database path. The path is currently ignored and no connection is opened.
    *
    * @param databaseFilePath Path to a custom Sqlite device info file.
    */
   public DeviceDB(String databaseFilePath) {
   }

   /**
    * Initialize connection to database file
    *
    * @param databaseFilePath - path to database file
    * @param readOnly - set read only
    */
   void initConnectionToDatabaseFile(String databaseFilePath, boolean readOnly) throws DeviceDBEnvironmentException {
      // The constructor passes readOnly as true, so only the temp copy is opened, never the
      // packaged file.
      sqlQueryRunner = new SQLQueryRunner();
      sqlQueryRunner.connect(databaseFilePath, readOnly);
   }

   /**
    * Get the default database file path
    *
    * @param databaseFile a db filename
    *
    * @return Full file path to db
    */
   String getDatabaseFilePath(String databaseFile) throws DeviceDBEnvironmentException {
      String databasePath = null;

      String commonDevinfoPath = DevFamilyListPath.getCommonDevinfoPath();

      if (commonDevinfoPath != null) {
         databasePath = AltFile.append(commonDevinfoPath, databaseFile);
      } else {
         // A missing devinfo path throws rather than returning null, so callers never receive a
         // null path.
         throw new DeviceDBEnvironmentException("Can't find common devinfo path.");
      }

      return databasePath;
   }

   /**
    * Identify the families that are installed relying on the fact that families names are unique.
    *
    */
   void identifyInstalledFamilies() throws DeviceDBEnvironmentException {

      try {
         // DISTINCT applies to the name and install_dir pair. A family with two install
         // directories appears twice here and may be added twice. isInstalledFamily is unaffected,
         // because contains only tests presence.
         List<List<String>> distinctFamilies = customQuery("SELECT DISTINCT name, install_dir FROM family");

         for(List<String> family : distinctFamilies){
            String familyName = family.get(0);
            String installDir = family.get(1);
            // isFamilyInstalled takes a list, so each family is wrapped in a one-element list.
            List<String> familyNameList = new ArrayList<String>();
            familyNameList.add(familyName);
            if (DevInstallation.isFamilyInstalled(familyNameList, installDir)) {
               installedFamilies.add(familyName);
            }
         }
      } catch(DeviceDBException e) {
         // A query failure here surfaces as an environment error, which makes the default
         // constructor fail.
         throw new DeviceDBEnvironmentException("Can't identify installed families", e);
      }
   }

   /**
    * Check if a family has their family_list.txt file in the install location.
    *
    * WARNING: This is only valid if false. If it returns true, then the family is probably installed but the specific
    * devices maybe not. To check for those devices go to:
    *
    * <install_dir>/common/devinfo/dymanic
    * <install_dir>/common/devinfo/periphery/<family>
    * <install_dir>/common/devinfo/power
    * <install_dir>/free/<family>
    * <install_dir>/standard/<family>
    *
    * @param familyName a string conaintaing the family name. This name must match its representation in the database.
    *
    * @return boolean where true means installed.
    */
   @Override
   public boolean isInstalledFamily(String familyName){
      // The name must equal a name stored in the family table exactly, with the same case and
      // spacing. Any family not found installed while the object was being built returns false.
      return installedFamilies.contains(familyName);
   }

   /**
    * Get the specified entity.
    *
    * @param entityType EntityType enum
    *
    * @return A List containing the entities as strings.
    */
   @Override
   public List<String> getEntities(EntityType entityType) throws DeviceDBException {
      // Results are cached per EntityType after the first query, and later calls return the same
      // list instance. Changes a caller makes to that list also change what every later caller
      // sees. Nothing clears the cache.
      List<String> entities = entitiesByType.get(entityType);
      if (entities == null) {
         SQLQueryBuilder queryBuilder = new SQLQueryBuilder(entityType);
         String sql = queryBuilder.getSQL();
         entities = sqlQueryRunner.getQueryResults(sql, queryBuilder.columnSelected());
         entitiesByType.put(entityType, entities);
      }
      return entities;
   }

   /**
    * Gets related entities, e.g. devices for a family
    *
    * @param originEntityType Type to examine for related entities
    * @param destinationEntityType Type to return of related entities
    * @param bindingEntity The entity name which describes the binding between types
    *
    * @return A List containing the related entities
    */
   @Override
   public List<String> getRelatedEntities(EntityType originEntityType, EntityType destinationEntityType,
         String bindingEntity) throws DeviceDBException {
      // Related entities are not cached, so every call runs a new query.
      SQLQueryBuilder queryBuilder = new SQLQueryBuilder(originEntityType, destinationEntityType, bindingEntity);
      String sql = queryBuilder.getSQL();
      return sqlQueryRunner.getQueryResults(sql, queryBuilder.columnSelected());
   }

   /**
    * Get all property names. Since these are required to configure a device, they are available from the schema. They
    * can not be retrieved from the database.
    *
    * @return A List containing the properties, e.g. Package, majorid, etc.
    */
   @Override
   public List<String> getPropertyNames(){
      // Property names come from the schema with no database access, so this call does not use the
      // connection.
      return SQLSchema.getDataColumns();
   }

   /**
    * Get the specified property value for an entity. For the purposes of clarity, it is required that this be done in
    * two steps. Although a single interface could be provided that would handle both cases, doing so is confusing.
    *
    * @param entityType   EntityType enum.
    * @param entityName a string containing the entity name.
    * @param propertyName a string containing the property name.
    *
    * @return A List containing the property value, e.g. for the device EP20KE400 and the property packageid, the return
    *         value is FI324.
    */
   @Override
   public List<String> getPropertyValueForEntity(
      EntityType entityType, String entityName, String propertyName) throws DeviceDBException {
      SQLQueryBuilder queryBuilder = new SQLQueryBuilder(entityType, entityName, propertyName);
      String sql = queryBuilder.getSQL();
      return sqlQueryRunner.getQueryResults(sql, queryBuilder.columnSelected());
   }

   /**
    * Get the specified property value for entities.
    *
    * @param entityType EntityType enum.
    * @param entityNames a string containing the device names.
    * @param propertyName a string containing the property name.
    *
    * @return A List containing the property values, e.g. for the package FI324 and the property packageid, the return
    *         value is EP20K300,EP20K600, etc.
    */
   @Override
   public List<String> getPropertyValuesForEntities(EntityType entityType, Collection<String> entityNames,
                                                   String propertyName) throws DeviceDBException {
      SQLQueryBuilder queryBuilder = new SQLQueryBuilder(entityType, entityNames, propertyName);
      String sql = queryBuilder.getSQL();
      return sqlQueryRunner.getQueryResults(sql, queryBuilder.columnSelected());
   }

   /**
    * Get the property values by property name (family, speedgrade, etc...), e.g. Cyclone IV E, Cyclone V cye, etc.
    *
    * @param propertyName a string containing a property name.
    *
    * @return A List of property values that correspond to a property name.
    */
   @Override
   public List<String> getPropertyValues(String propertyName) throws DeviceDBException {

      // Only null is rejected here. An empty name is passed on to the query builder unchanged.
      if (propertyName != null) {
         SQLQueryBuilder queryBuilder = new SQLQueryBuilder(propertyName);
         String sql = queryBuilder.getSQL();
         return sqlQueryRunner.getQueryResults(sql, queryBuilder.columnSelected());
      }   else {
         List<String> res = new ArrayList<String>();
         throw new DeviceDBException("Can't get values for null property.");
      }
   }

   /**
    * Get entities based on a filter.
    *
    * @param entityType EntityType enum.
    * @param propertyName a string containing a property name.
    * @param comparator a DeviceDB.Comparator enum value.
    * @param propertyValue a string containing a property value.
    *
    * @return A List of entities that match the provided criteria.
    */
   @Override
   public List<String> getEntitiesWhere(EntityType entityType, String propertyName,
         Comparator comparator, String propertyValue) throws DeviceDBException {
      SQLQueryBuilder queryBuilder = new SQLQueryBuilder(entityType, propertyName, comparator, propertyValue);
      String sql = queryBuilder.getSQL();
      return sqlQueryRunner.getQueryResults(sql, queryBuilder.columnSelected());
   }

   /**
    * Returns the entities from the given collection that match the filter, as returned by the
    * query. filterEntities uses it to find what to remove.
    */
   @Override
   public List<String> getSubsetMatchingFilter(Collection<String> entities, EntityType entityType,
         String propertyName, Comparator comparator, String propertyValue) throws DeviceDBException {
      SQLQueryBuilder queryBuilder = new SQLQueryBuilder(entities, entityType, propertyName, comparator, propertyValue);
      String sql = queryBuilder.getSQL();
      return sqlQueryRunner.getQueryResults(sql, queryBuilder.columnSelected());
   }

   @Override
   public List<String> filterEntities(Collection<String> entities, EntityType entityType,
         String propertyName, Comparator comparator, String propertyValue) throws DeviceDBException {

      // get subset that match this criteria
      List<String> subset = getSubsetMatchingFilter(entities, entityType, propertyName, comparator, propertyValue);

      // Copies the caller's collection so it is left unchanged. The result is the entities that
      // did not match the filter, in their original order. removeAll drops every occurrence of a
      // matched name, so a name listed twice is removed entirely.
      List<String> filteredSet = new ArrayList<String>(entities);

      // remove those from original set that were matched
      filteredSet.removeAll(subset);

      return filteredSet;
   }

   /**
    * Executes an arbitrary query against the database.
    *
    * @param sql The sql to execute
    *
    * @return The result of the query.
    */
   @Override
   public List<List<String>> customQuery(String sql) throws DeviceDBException {
      // The SQL runs exactly as given. Each row comes back as a list of column strings, in the
      // order the columns were selected.
      return sqlQueryRunner.getCustomQueryResults(sql);
   }

}
