/*
 * Loads a space-separated parts table, pgm_parts.txt, found under the QUARTUS_ROOTDIR environment
 * variable, once on the first static lookup. It answers two queries from it: part name to ID set
 * and pcf string, and single ID to a display name. load parses each line through makeIds, records
 * name entries in _partInfo, ranks the names per ID in a temporary map, and finally collapses each
 * ID's names with mergeNames into _idToName. The single instance lives in _cache under a class
 * lock; if the file is absent the cache stays empty until deleteCacheForTest clears it.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.utilities.AltString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PgmPartsCache {

   /**
    * Returns null when neither the name nor any of its prefixes matches.
    */
   public static Set<Integer> lookupDeviceName(String name) {
      Set<Integer> ret = null;
      IPartInfo pi = lookupPartInfo(name);
      if (pi != null) {
         ret = pi.getIds();
      }
      return ret;
   }

   public static IPartInfo lookupPartInfo(String name) {
      PgmPartsCache ppc = getPgmPartsCache();
      return ppc.lookup(name);
   }

   public static String lookupDeviceId(int id) {
      PgmPartsCache ppc = getPgmPartsCache();
      return ppc.lookupId(id);
   }

   /**
    * Loading runs inside the lock, so concurrent first callers wait for the built cache. A missing
    * file still leaves a non-null, empty cache, so the file is not looked for again.
    */
   private static synchronized PgmPartsCache getPgmPartsCache() {
      if (_cache == null) {
         _cache = new PgmPartsCache();
         _cache.load();
      }
      return _cache;
   }

   static synchronized void deleteCacheForTest() {
      _cache = null;
   }

   private PgmPartsCache() {
   }

   /**
    * Fields used per line: 0 name, 5 pin count, 6 pcf, 8 flags, 11 ID count n, then n id/mask
    * pairs from field 12, then a feature word. A line that is too short or not numeric throws and
    * is skipped by the inner catch.
    */
   private void load() {
      InputStream in = openPartsFile();
      if (in == null) {
         return;
      }
      Map<Integer, Parts> idMap = new HashMap<Integer, Parts>();
      String ver = null;
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(in));
         for (;;) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            // Comment lines are skipped, but one shaped like "# Version: 1.2 ..." supplies the
            // version; the last such line wins.
            if (line.isEmpty() || line.charAt(0) == '#') {
               Matcher m = Pattern.compile("# Version: ([\\d\\.]+) .*")
                     .matcher(line);
               if (m.matches()) {
                  ver = m.group(1);
               }
               continue;
            }
            try {
               String[] split = line.split(" ");
               String name = split[0].toUpperCase();
               Set<Integer> ids = makeIds(split);
               if (ids == null) {
                  continue;
               }
               // lookup also matches stored prefixes, so a name whose prefix already maps to an
               // equal ID set is not stored separately, and a later lookup of it reaches the
               // prefix entry instead. An exact duplicate with equal IDs keeps the first pcf.
               IPartInfo exist = lookup(name);
               String pcf = split[6];
               if (exist == null || !ids.equals(exist.getIds())) {
                  _partInfo.put(name, new PartInfo(ids, pcf));
               }
               int pins = AltString.stringToInt(split[5]);
               boolean hidden = (AltString.stringToInt(split[8]) & 0x3) != 0;
               // Filter hidden device names, except VTAP10 is a special name
               if (hidden && !specialNames.contains(name)) {
                  continue;
               }
               // Per ID the highest rank wins: zero-pin names (3) beat other visible names (2),
               // which beat the special hidden names (1).
               int rank = hidden ? 1 : pins == 0 ? 3 : 2;
               for (Integer id : ids) {
                  Parts pp = idMap.get(id);
                  // A higher rank discards earlier names by replacing the list, an equal rank
                  // appends, and a lower rank is ignored. For example, ranks 2, 3, 2 for one ID
                  // leave only the rank-3 name.
                  if (pp == null || rank > pp.rank) {
                     pp = new Parts();
                     pp.rank = rank;
                     idMap.put(id, pp);
                  }
                  if (rank == pp.rank) {
                     pp.names.add(name);
                  }
               }
            } catch (Exception ex) {
               // ignore improper parts file lines
               continue;
            }
         }
      } catch (IOException e) {
         // ignore
      } finally {
         try {
            in.close();
         } catch (IOException e) {
            // ignore
         }
      }
      // Merging waits until every line is read, because names for one ID can come from many lines.
      for (Map.Entry<Integer, Parts> entry : idMap.entrySet()) {
         _idToName.put(entry.getKey(), mergeNames(entry.getValue().names));
      }
      _version = ver;
   }

   /**
    * Returns null, dropping the line, when feature bit 0x4 is clear or a mask has more than four
    * wildcard bits.
    */
   private Set<Integer> makeIds(String[] split) {
      int n = Integer.parseInt(split[11]);
      // The feature word follows the n id/mask pairs, so n = 2 puts it at field 16.
      int feature = Integer.parseInt(split[12 + n * 2]);
      if ((feature & 0x4) == 0) {
         // skip parts without feature bit 0x4
         return null;
      }
      if (n == 1 && AltString.stringToInt(split[13]) == -1) {
         // quick path for single ID without mask
         return Collections.singleton(AltString.stringToInt(split[12]));
      }
      Set<Integer> ids = new HashSet<Integer>(8);
      for (int i = 0; i < n; ++i) {
         int id = AltString.stringToInt(split[12 + 2 * i]);
         int mask = AltString.stringToInt(split[13 + 2 * i]);
         // A mask of -1 fixes every bit; each zero bit in the mask is a wildcard, and the ID
         // expands to every combination of those bits.
         if (mask != -1) {
            int[] wbits = new int[4]; // handle up to 4 wildcard bits
            int j = 0;
            int wild = ~mask;
            for (;;) {
               if (wild == 0) {
                  break;
               }
               // give up on masks with more wildcard bits than fit
               if (j >= wbits.length) {
                  return null;
               }
               int b = Integer.lowestOneBit(wild);
               wbits[j++] = b;
               wild &= ~b;
            }
            // vary works as a binary counter over only the wildcard bits: a toggled bit that
            // becomes set stops the carry, and one that clears carries to the next bit. With
            // wildcard bits 0x1 and 0x2, vary goes 0, 1, 2, 3 and back to 0, adding id, id^1, id^2
            // and id^3.
            int vary = 0;
            for (;;) {
               ids.add(id ^ vary);
               int k = 0;
               while (k < j) {
                  int b = wbits[k];
                  vary ^= b;
                  if ((vary & b) != 0) {
                     break;
                  }
                  ++k;
               }
               // The carry clears every bit only after all 2^j values have been added, so vary
               // returns to zero exactly then.
               if (vary == 0) {
                  break;
               }
            }
         }
         else {
            ids.add(id);
         }
      }
      return ids;
   }

   /**
    * Per-ID accumulator used during load, holding the names of the highest rank seen so far.
    */
   static class Parts {
      int rank;
      final List<String> names = new ArrayList<String>();
   }

   /**
    * Each name joins the first group whose running prefix shares more than five leading characters
    * with it, and that prefix shrinks to the shared part; otherwise the name starts a new group.
    * ABCDEF1 and ABCDEF2 become ABCDEF, and adding XYZ gives ABCDEF/XYZ after sorting.
    */
   private static String mergeNames(List<String> names) {
      List<String> prefixes = new ArrayList<String>();
      for (String name : names) {
         boolean match = false;
         for (int i = 0; i < prefixes.size(); ++i) {
            String exist = prefixes.get(i);
            String prefix = commonPrefix(exist, name);
            if (prefix != null) {
               prefixes.set(i, prefix);
               match = true;
               break;
            }
         }
         if (!match) {
            prefixes.add(name);
         }
      }
      if (prefixes.size() == 1) {
         return prefixes.get(0);
      }
      String[] sorted = prefixes.toArray(new String[prefixes.size()]);
      Arrays.sort(sorted);

      return AltString.join(sorted, "/");
   }

   /**
    * Scans down from the shorter length until both prefixes agree; i = 0 always agrees, so the
    * loop ends. Returns null when five or fewer characters are shared.
    */
   private static String commonPrefix(String exist, String name) {
      int i = Math.min(name.length(), exist.length());
      for (;; --i) {
         String prefix = name.substring(0, i);
         if (prefix.equals(exist.substring(0, i))) {
            break;
         }
      }
      if (i <= 5) {
         return null;
      }
      return name.substring(0, i);
   }

   private static String[] partsDirs = { "bin", "linux", "bin64", "linux64" };

   /**
    * Returns the first file that opens, trying the directories in partsDirs order, or null if the
    * variable is unset or none opens.
    */
   private InputStream openPartsFile() {
      String qRootdir = System.getenv("QUARTUS_ROOTDIR");
      if (qRootdir == null) {
         return null;
      }
      for (String dir: partsDirs) {
         File partsFile = new File(String.format("%s/%s/pgm_parts.txt",
                                                 qRootdir, dir));
         try {
            return new FileInputStream(partsFile);
         } catch (FileNotFoundException e) {
            //ignore; keep trying
         }
      }
      return null;
   }

   /**
    * Tries the exact uppercased name, then ever shorter prefixes down to four characters: for
    * ABCDEFG it tries ABCDEF, ABCDE and ABCD. Returns null if nothing matches.
    */
   private IPartInfo lookup(String name) {
      if (name == null) {
         return null;
      }
      String upperName = name.toUpperCase();
      IPartInfo value = _partInfo.get(upperName);
      if (value == null) {
         // try prefixes
         for (int l = name.length() - 1; l > 3; --l) {
            String subName = upperName.substring(0, l);
            value = _partInfo.get(subName);
            if (value != null) {
               return value;
            }
         }
      }
      return value;
   }

   private String lookupId(int id) {
      return _idToName.get(id);
   }

   static Map<Integer, String> getPartsByIdForTest() {
      PgmPartsCache ppc = getPgmPartsCache();
      return ppc._idToName;
   }

   static String getPartsVersionForTest() {
      PgmPartsCache ppc = getPgmPartsCache();
      return ppc._version;
   }

   /**
    * Keys are uppercased part names or name prefixes taken from the file.
    */
   private final Map<String, IPartInfo> _partInfo = new HashMap<String, IPartInfo>();
   /**
    * Merged display name per ID, filled once at the end of load.
    */
   private final Map<Integer, String> _idToName = new HashMap<Integer, String>();
   /**
    * Stays null when the file has no version comment or was never loaded.
    */
   private String _version;

   public interface IPartInfo {
      Set<Integer> getIds();

      String getPcf();
   }

   private static PgmPartsCache _cache;

   private static Set<String> specialNames =
         new HashSet<String>(Arrays.asList(new String[] { "VTAP10" }));

}
