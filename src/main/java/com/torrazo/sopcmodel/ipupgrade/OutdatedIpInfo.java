package com.torrazo.sopcmodel.ipupgrade;

import com.torrazo.sopcmodel.util.IExternalEnsembleValidator;
import com.torrazo.sopcmodel.util.IOutdatedIpInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The IP cores marked outdated by .odip files: one core name per line ('#' starts a comment).
 */
public class OutdatedIpInfo implements IOutdatedIpInfo, IExternalEnsembleValidator {

   private final List<File> odipFiles = new ArrayList<File>();
   private final Set<String> outdatedNames = new LinkedHashSet<String>();

   /** Reads an .odip file; an unreadable file adds nothing. */
   public void addOdipFile(File odipFile) {
      if (odipFile == null || odipFiles.contains(odipFile)) {
         return;
      }
      odipFiles.add(odipFile);
      try {
         for (String line : Files.readAllLines(odipFile.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
               outdatedNames.add(line);
            }
         }
      } catch (IOException e) {
         // an unreadable file lists no cores
      }
   }

   public List<File> getOdipFiles() {
      return odipFiles;
   }

   public boolean isOutdated(String coreName) {
      return outdatedNames.contains(coreName);
   }
}
