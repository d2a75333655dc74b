package com.torrazo.infrastructure.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads quartus.ini files: lines "name = value", with '#' or ';' starting a comment line. The
 * file in the project directory wins over the one in the working directory, which wins over the
 * one in the user's home directory.
 */
public class QuartusIni implements IQuartusIniDb {

   public static final String INI_FILE_NAME = "quartus.ini";

   private final Map<String, String> values = new HashMap<String, String>();

   private QuartusIni(File projectDir) {
      // Lowest precedence first, so later files overwrite.
      read(new File(System.getProperty("user.home"), INI_FILE_NAME));
      read(new File(System.getProperty("user.dir"), INI_FILE_NAME));
      if (projectDir != null) {
         read(new File(projectDir, INI_FILE_NAME));
      }
   }

   /** The settings seen from the working directory. */
   public static IQuartusIniDb getInstance() {
      return getInstance(null);
   }

   /** The settings seen from a project directory (null: the working and home directories alone). */
   public static IQuartusIniDb getInstance(File projectDir) {
      return new QuartusIni(projectDir);
   }

   private void read(File file) {
      if (!file.isFile()) {
         return;
      }
      BufferedReader in = null;
      try {
         in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
         String line;
         while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
               continue;
            }
            int eq = line.indexOf('=');
            if (eq <= 0) {
               continue;
            }
            String name = line.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            values.put(name, line.substring(eq + 1).trim());
         }
      } catch (IOException e) {
         // An unreadable file contributes no settings.
      } finally {
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
            }
         }
      }
   }

   @Override
   public String getValue(String name) {
      return (name == null) ? null : values.get(name.toLowerCase(Locale.ROOT));
   }

   @Override
   public boolean isEnabled(String name) {
      String v = getValue(name);
      if (v == null) {
         return false;
      }
      if (v.equalsIgnoreCase("on") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes")) {
         return true;
      }
      return parseInt(v) != 0;
   }

   @Override
   public int getIntegerValue(String name) {
      String v = getValue(name);
      return (v == null) ? 0 : parseInt(v);
   }

   private static int parseInt(String v) {
      try {
         return Integer.decode(v.trim());
      } catch (NumberFormatException e) {
         return 0;
      }
   }
}
