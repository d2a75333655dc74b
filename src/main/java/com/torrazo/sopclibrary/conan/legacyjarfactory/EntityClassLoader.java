package com.torrazo.sopclibrary.conan.legacyjarfactory;

import com.torrazo.utilities.AltSystem;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

// The URLClassLoader we use to read individual esp jar files
public class EntityClassLoader extends URLClassLoader {
  /**
   * One loader per jar File, reused on later calls; entries are only ever added.
   */
  private static Map<File, ClassLoader> existing = new HashMap<File, ClassLoader>();
  /**
   * Weak keys keep these file lists from holding loaders alive.
   */
  private static Map<ClassLoader, Collection<File>> loaderFileList = new WeakHashMap<ClassLoader, Collection<File>>();
  private static Map<ClassLoader, Collection<File>> loadersWithMissingFiles = new WeakHashMap<ClassLoader, Collection<File>>();

  /**
   * Entry names of com.torrazo.sopcmodel.jar under QUARTUS_ROOTDIR; an unreadable jar leaves this
   * empty.
   */
  private static Set<String> packageClasses = findPackageClasses();

  private static Set<String> findPackageClasses() {
    Set<String> classes = new HashSet<String>();
    File platformBase = new File(AltSystem.getenv("QUARTUS_ROOTDIR"),
        "sopc_builder/model/lib/com.torrazo.sopcmodel.jar");
    ClassLoaderUtils.addNamesFromJar(classes, Collections.singletonList(platformBase));
    return classes;

  }

  /**
   * Returns the cached loader for this File, or builds one from the jar and its manifest
   * class-path chain. On a URL failure it returns null and caches nothing, so a later call tries
   * again.
   */
  public static ClassLoader create(File jarFile) {
    ClassLoader cl = existing.get(jarFile);
    if (cl == null) {
      ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
      ClassLoader librarianClassLoader = EntityClassLoader.class.getClassLoader();

      try {
        ClassLoaderUtils.URLFollower follower = new ClassLoaderUtils.URLFollower();
        follower.addJarUrls(jarFile);

        // The presence of the ".in-eclipse" resource selects the debug loader instead of a URL
        // loader.
        if (systemClassLoader.getResource(jarFile.getName() + ".in-eclipse") != null) {
          cl = new DebugEntityClassLoader(jarFile, follower.getFiles(), systemClassLoader,
              librarianClassLoader);
        } else {
          cl = new EntityClassLoader(jarFile, follower.getUrls(), librarianClassLoader);
        }

        existing.put(jarFile, cl);
        loaderFileList.put(cl, follower.getFiles());
        Collection<File> missing = follower.getMissingFiles();
        // Missing files are stored only when present, so getMissingFiles returns null for loaders
        // with none.
        if (!missing.isEmpty()) {
          loadersWithMissingFiles.put(cl, missing);
        }
      } catch (MalformedURLException e) {
        // return null
      }
    }
    return cl;
  }

  public static Collection<File> getLoaderFiles(ClassLoader cl) {
    return loaderFileList.get(cl);
  }

  public static Collection<File> getMissingFiles(ClassLoader cl) {
    return loadersWithMissingFiles.get(cl);
  }

  private Set<String> parentFirstClasses;
  private ClassLoader realParent;

  private EntityClassLoader(File jarFile, URL[] urls, ClassLoader parent)
      throws MalformedURLException {
    // we set the parent as null; the real parent is consulted explicitly in findClass
    super(urls, null);
    parentFirstClasses = ClassLoaderUtils.findParentFirstClasses(jarFile);
    realParent = parent;
  }

  @Override
  protected Class<?> findClass(String name) throws ClassNotFoundException {
    // we never want to use a separate sopcmodel from the master one, so we always use our parent
    // for that
    // we also always use our parent if they are listed as parent-first.
    if (packageClasses.contains(name) || parentFirstClasses.contains(name)) {
      try {
        return realParent.loadClass(name);
      } catch (ClassNotFoundException e) {
        // fall through to the normal rules
      }
    }

    // otherwise we use the normal rules
    try {
      // Classes are looked up in this loader's jar URLs before the real parent.
      return super.findClass(name);
    } catch (ClassNotFoundException e) {
      // not in our own jars, so fall back to the real parent
      return realParent.loadClass(name);
    }
  }

  // Strips off all characters outside the range 28..126
  // source the string to remove the characters from
  // returns the string without those characters
  public static String filterAsciiLine(String source) {
    if (source == null || source.length() < 1) {
      return "";
    }
    StringBuffer szRet = new StringBuffer(source.length());
    // Bytes use the platform default charset. Java bytes are signed, so every byte of 128 or above
    // is negative and dropped; a multi-byte character vanishes entirely.
    byte[] btSource = source.getBytes();
    for (int i = 0; i < btSource.length; i++) {
      if (btSource[i] >= 28 && btSource[i] <= 126)
        szRet.append((char) btSource[i]);
    }
    return szRet.toString();
  }

}
