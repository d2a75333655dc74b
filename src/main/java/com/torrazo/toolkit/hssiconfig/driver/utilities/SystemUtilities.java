/*
 * Static helpers used across the configuration driver: a process-wide test-mode flag, typed
 * lookups of Quartus ini settings, conversion of a class-relative resource into a native file
 * path, shortcuts that throw exceptions, and the default folder for sample test files.
 * isEngineeringMode reads its boolean setting through the typed ini lookup.
 */
package com.torrazo.toolkit.hssiconfig.driver.utilities;

import com.torrazo.infrastructure.common.IQuartusIniDb;
import com.torrazo.infrastructure.common.QuartusIni;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class SystemUtilities 
{
  /**
   * Held in a static, so one setting applies to every caller in the process until it is changed
   * again.
   */
  private static boolean testMode = false;
  
  public static void setTestMode(boolean mode)
  {
    testMode = mode;
  }
  
  public static boolean isTestMode()
  {
    return testMode;
  }
  
  /**
   * Chooses the ini accessor from iniType; any type other than Integer, String or Boolean gives
   * null.
   */
  public static Object getQuartusIniValue(String iniVar, Class<?> iniType)
  {
    IQuartusIniDb iniDb = QuartusIni.getInstance();
    if (iniType == Integer.class )
    {
      return iniDb.getIntegerValue(iniVar);
    }
    else if (iniType == String.class)
    {
      return iniDb.getValue(iniVar);
    }
    else 
    {
      if (iniType == Boolean.class)
      {
        return iniDb.isEnabled(iniVar);
      }
    }
    return null;
  }
  
  /**
   * The path must name a resource reachable from clazz. new File turns the resource URL into a
   * decoded path with native separators.
   */
  public static String getFilePathFromClass(Class<?> clazz, String path)
  {
    URL resource = clazz.getResource(path);
    String nativeFilePath;
    try
    {
      nativeFilePath = new File(resource.toURI()).getPath();
    }
    catch (URISyntaxException | IllegalArgumentException e)
    {
      // Reached when the URL cannot be turned into a file path through its URI, for example when
      // it is not a file URI; the raw URL path is used without decoding, so escapes such as %20
      // stay in the result.
      String url = resource.getFile();
      nativeFilePath = new File(url).getPath();
    }
    
    return nativeFilePath;
  }

  public static void throwException(String msg) throws Exception
  {
    throw new Exception(msg);
  }
  
  public static void throwRuntimeException(String msg) throws RuntimeException
  {
    // Every message gets the same fixed prefix, so callers pass only the detail.
    throw new RuntimeException("Altera Internal Error: " + msg);
  }
  
  public static boolean isEngineeringMode()
  {
    // The cast relies on getQuartusIniValue taking its Boolean branch, which returns the isEnabled
    // result.
    return ((Boolean)SystemUtilities.getQuartusIniValue("hssiconfig_engineering_mode", Boolean.class)).booleanValue();
  }
  
  public static String getTestFilePath()
  {
    // default location for all the test files
    File targetDir = new File(System.getProperty("user.dir"), "/tests/com/torrazo/toolkit/hssiconfig/driver/sample/");
    return targetDir.getPath();
  }
}
