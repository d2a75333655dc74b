/*
 * Helpers that read jar contents and manifests for the entity class loaders. They find which
 * classes a manifest marks to load from the parent first, which package patterns a per-jar marker
 * resource lists, and every entry name in a set of jars. URLFollower builds the closure of a jar
 * and the jars its manifest class paths reference. It keeps state across recursive addJarUrls
 * calls, so one instance should follow one root jar and then be read through its getters.
 */
package com.torrazo.sopclibrary.conan.legacyjarfactory;

import com.torrazo.utilities.AltSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

class ClassLoaderUtils {
  /**
   * Collects the per-entry manifest section names whose LoadFromParentFirst attribute is exactly
   * "true", allocating a set only on the first match. With no match, no manifest or any I/O
   * failure, an immutable empty set is returned.
   */
  public static Set<String> findParentFirstClasses(File jarFile) {
    try {
      Set<String> loadFromParent = Collections.emptySet();
      JarFile jar = new JarFile(jarFile);
      Manifest mf = jar.getManifest();
      jar.close();
      if (mf != null) {
        Map<String, Attributes> map = mf.getEntries();
        for (String className : map.keySet()) {
          Attributes attrs = map.get(className);
          String parentFirst = attrs.getValue("LoadFromParentFirst");
          if (parentFirst != null && parentFirst.equals("true")) {
            if (loadFromParent.isEmpty()) {
              loadFromParent = new HashSet<String>();
            }
            loadFromParent.add(className);
          }
        }
      }
      return loadFromParent;
    } catch (IOException e) {
      return Collections.emptySet();
    }
  }

  public static Collection<Pattern> readPrefixesFromFile(File jarFile,
      ClassLoader systemClassLoader) {
    // Accepts lines of the form "Package: " followed by at least three dot-separated segments,
    // counting the trailing dot added below.
    Pattern valid = Pattern.compile("Package: (\\w+\\.\\w+\\.\\w+\\.[\\w\\.]*)");
    try {
      List<Pattern> patterns = new ArrayList<Pattern>();
      // The list comes from a resource on the given loader named after the jar plus ".in-eclipse";
      // without it, the reader setup fails and the empty list is returned.
      InputStream stream = systemClassLoader.getResourceAsStream(jarFile.getName() + ".in-eclipse");
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.startsWith("#"))
          continue;
        if (line.length() == 0)
          continue;
        if (!line.endsWith(".")) {
          line += '.';
        }
        if (!valid.matcher(line).matches())
          continue;

        line = valid.matcher(line).replaceAll("$1");

        // Example: "Package: com.a.b.util" becomes "com.a.b.util.", then "com/a/b/util/.+", which
        // matches resource names such as com/a/b/util/Foo.class in that package and its
        // subpackages.
        line = line.replaceAll("\\.", "\\/") + ".+";
        patterns.add(Pattern.compile(line));
      }
      reader.close();
      // A file with no valid lines falls back to the same immutable empty list as any exception.
      if (!patterns.isEmpty()) {
        return patterns;
      }
    } catch (Exception e) {
      // Silently ignore. If there is a problem reading or parsing the file,
      // we just assume it doesn't exist.
    }

    return Collections.emptyList();
  }
  
  /**
   * Adds the name of every entry, directories included, from each jar into allNames; a file that
   * cannot be opened as a jar is skipped and the rest are still read.
   */
  static void addNamesFromJar(Collection<String> allNames, Collection<File> files) {
    for (File file : files) {
      try {
        JarFile jarFile = new JarFile(file);
        Enumeration<? extends ZipEntry> i = jarFile.entries();
        while (i.hasMoreElements()) {
          ZipEntry entry = (ZipEntry) i.nextElement();
          String binaryName = entry.getName();
          allNames.add(binaryName);
        }
        jarFile.close();
      } catch (IOException e) {
        continue;
      }
    }
  }

  /**
   * Gathers a root jar and, recursively, the jars named in its manifest class paths; urls and
   * files keep the order in which jars were found, and missing paths are listed separately.
   */
  static class URLFollower {
    private File quartusHome;

    URLFollower() {
      // Without the suite (no QUARTUS_ROOTDIR) Quartus-Class-Path names resolve as given.
      String quartusRoot = AltSystem.getenv("QUARTUS_ROOTDIR");
      quartusHome = (quartusRoot == null) ? null : new File(quartusRoot);
    }

    private Set<URL> urls = new LinkedHashSet<URL>();
    private Set<File> files = new LinkedHashSet<File>();
    private Set<File> missingFiles = Collections.emptySet();

    void addJarUrls(File file) {
      // Missing or non-file paths are recorded but get no URL and are not followed further.
      if (!file.exists() || !file.isFile()) {
        if (missingFiles.isEmpty()) {
          missingFiles = new LinkedHashSet<File>();
        }
        missingFiles.add(file);
        return;
      }

      String jarClassPath, quartusJarPath;
      try {
        // Two spellings of the same jar canonicalise to one URL, so the duplicate check also stops
        // cycles between jars that reference each other.
        file = file.getCanonicalFile();
        URL url = file.toURI().toURL();
        if (urls.contains(url)) {
          return; // don't add duplicates
        }
        files.add(file);
        urls.add(url);
        jarClassPath = null;
        quartusJarPath = null;
      } catch (MalformedURLException e1) {
        return;
      } catch (IOException e) {
        return;
      }

      JarFile jar;
      try {
        jar = new JarFile(file);
        Manifest mf = jar.getManifest();
        jar.close();
        if (mf != null) {
          Attributes attr = mf.getMainAttributes();
          if (attr != null) {
            jarClassPath = attr.getValue("Class-Path");
            quartusJarPath = attr.getValue("Quartus-Class-Path");
          }
        }
      } catch (IOException e) {
        // if the jar file is invalid we still keep its URL
      }

      if (jarClassPath != null) {
        // Class-Path entries are space separated and resolved against the directory of the jar
        // that names them.
        for (String cpName : jarClassPath.split(" ")) {
          addJarUrls(new File(file.getParentFile(), cpName));
        }
      }

      if (quartusJarPath != null) {
        for (String cpName : quartusJarPath.split(" ")) {
          // These names resolve against the home directory found in the constructor instead of the
          // jar's own directory.
          addJarUrls(new File(quartusHome, cpName));
        }
      }
    }

    public URL[] getUrls() {
      return urls.toArray(new URL[urls.size()]);
    }

    public Collection<File> getFiles() {
      return files;
    }

    /**
     * Stays the shared immutable empty set until the first missing path, so callers can test
     * isEmpty but must not add to it.
     */
    public Collection<File> getMissingFiles() {
      return missingFiles;
    }
  }

}
