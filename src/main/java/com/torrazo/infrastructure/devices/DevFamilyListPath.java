package com.torrazo.infrastructure.devices;

import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.QuartusPlatform;

import java.io.File;

/**
 * Where the suite keeps its device information: the common devinfo folder under the suite root
 * ($QUARTUS_ROOTDIR, see QuartusPlatform.getQuartusRootDir()).
 */
public class DevFamilyListPath {

   public static final String COMMON_DEVINFO = "common/devinfo";

   /** The device database as SQL text; a devinfo folder that ships it so gets its database made from it. */
   public static final String SQL_DATABASE_FILE = "device.sql";

   /**
    * @return the common devinfo folder of the suite, with a trailing slash, or null when the suite has none.
    */
   public static String getCommonDevinfoPath() throws DeviceDBEnvironmentException {
      return getCommonDevinfoPath(QuartusPlatform.getQuartusRootDir());
   }

   /**
    * @param quartusRootDir the suite root
    * @return the common devinfo folder under the suite root, with a trailing slash, or null when there is none.
    */
   public static String getCommonDevinfoPath(String quartusRootDir) throws DeviceDBEnvironmentException {
      File devinfo = new File(quartusRootDir, COMMON_DEVINFO);
      if (!devinfo.isDirectory()) {
         return null;
      }
      File database = new File(devinfo, DeviceDB.SQLITE_DATABASE_FILE);
      File sql = new File(devinfo, SQL_DATABASE_FILE);
      if (!database.exists() && sql.isFile()) {
         SQLQueryRunner.createDatabase(database.getPath(), AltFile.readFile(sql));
      }
      return AltFile.ensureTrailingSlash(devinfo.getPath());
   }
}
