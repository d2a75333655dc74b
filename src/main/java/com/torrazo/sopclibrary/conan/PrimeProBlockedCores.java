package com.torrazo.sopclibrary.conan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The cores the Pro edition does not offer: the resource PrimeProBlockedCores.txt beside this
 * class, one lower-case core name per line ('#' starts a comment).
 */
public class PrimeProBlockedCores {

   private static Set<String> names;

   private PrimeProBlockedCores() {
   }

   public static synchronized Set<String> getNames() {
      if (names == null) {
         Set<String> s = new LinkedHashSet<String>();
         InputStream in = PrimeProBlockedCores.class.getResourceAsStream("PrimeProBlockedCores.txt");
         if (in != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
               String line;
               while ((line = r.readLine()) != null) {
                  line = line.trim();
                  if (line.length() > 0 && !line.startsWith("#")) {
                     s.add(line.toLowerCase());
                  }
               }
            } catch (IOException e) {
               // an unreadable list blocks nothing
            }
         }
         names = Collections.unmodifiableSet(s);
      }
      return names;
   }
}
