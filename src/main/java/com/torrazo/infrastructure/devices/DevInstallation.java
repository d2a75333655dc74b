package com.torrazo.infrastructure.devices;

import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.QuartusPlatform;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which device families are installed: each install folder of the suite lists its families, one a
 * line, in family_list.txt.
 */
public class DevInstallation {

   public static final String FAMILY_LIST_FILE = "family_list.txt";

   /**
    * @param familyNames families as named in the device database
    * @param installDir an install folder, relative to the suite root
    * @return true when the install folder's family_list.txt lists every one of the families.
    */
   public static boolean isFamilyInstalled(List<String> familyNames, String installDir) {
      File installFolder = new File(QuartusPlatform.getQuartusRootDir(), installDir);
      String list = AltFile.readFile(new File(installFolder, FAMILY_LIST_FILE));
      if (list == null) {
         return false;
      }
      Set<String> listed = new HashSet<String>();
      for (String line : Arrays.asList(list.split("\r?\n"))) {
         listed.add(line.trim());
      }
      return listed.containsAll(familyNames);
   }
}
