/*
 * Runs DeviceDB on a database file copied into a temporary suite root. It checks family and device
 * lists, related entities, property lookup and filtering, the refusal of a property outside the
 * schema, and the exception raised when no database file exists.
 */
package com.torrazo.infrastructure.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torrazo.infrastructure.devices.IDeviceDB.Comparator;
import com.torrazo.utilities.AltFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceDBTest {

   @Rule
   public TemporaryFolder root = new TemporaryFolder();

   /** A DeviceDB on the devinfo folder of a suite root: the stand-in's SQL copied into it, or nothing. */
   private DeviceDB open(boolean withDatabase) throws Exception {
      // Creates common/devinfo under the temporary root.
      File devinfo = root.newFolder("common", "devinfo");
      if (withDatabase) {
         // The source path is relative, so the test must run from the project folder.
         Files.copy(new File("stubs/quartus_rootdir/common/devinfo/device.sql").toPath(),
               new File(devinfo, DevFamilyListPath.SQL_DATABASE_FILE).toPath());
      }
      final String devinfoPath = DevFamilyListPath.getCommonDevinfoPath(root.getRoot().getPath());
      // The override points the database at the temporary devinfo folder.
      return new DeviceDB() {
         @Override
         String getDatabaseFilePath(String databaseFile) {
            return AltFile.append(devinfoPath, databaseFile);
         }
      };
   }

   @Test
   public void answersFamiliesDevicesAndProperties() throws Exception {
      DeviceDB db = open(true);
      assertEquals(Arrays.asList("Cyclone V"), db.getEntities(EntityType.FAMILY));
      assertEquals(Arrays.asList("5CEBA2F17C8", "5CEBA4F23C7"), db.getEntities(EntityType.DEVICE));
      assertEquals(Arrays.asList("5CEBA2F17C8", "5CEBA4F23C7"),
            db.getRelatedEntities(EntityType.FAMILY, EntityType.DEVICE, "Cyclone V"));
      assertEquals(Arrays.asList("FBGA484"),
            db.getPropertyValueForEntity(EntityType.DEVICE, "5CEBA4F23C7", "packageid"));
      // The LESS_THAN filter on speedgrade with "8" keeps only the first device.
      assertEquals(Arrays.asList("5CEBA2F17C8"), db.filterEntities(db.getEntities(EntityType.DEVICE),
            EntityType.DEVICE, "speedgrade", Comparator.LESS_THAN, "8"));
   }

   @Test
   public void rejectsAPropertyOutsideTheSchema() throws Exception {
      try {
         open(true).getPropertyValues("name; DROP TABLE device");
         fail();
      } catch (DeviceDBException e) {
         // The whole text after "Unknown property: " repeats the rejected name.
         assertEquals("Unknown property: name; DROP TABLE device", e.getMessage());
      }
   }

   @Test(expected = DeviceDBEnvironmentException.class)
   public void missingDatabaseIsAnEnvironmentError() throws Exception {
      // With no database file, creating the DeviceDB throws inside open.
      open(false);
   }
}
