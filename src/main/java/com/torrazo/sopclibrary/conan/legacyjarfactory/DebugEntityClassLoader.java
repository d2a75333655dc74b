/*
 * Class loader chosen when a marker resource for the jar is on the system class path: for names
 * that belong to the jar, it copies class bytes from the system class loader instead of reading
 * the jar. The constructor reads the jar's parent-first names, the package patterns from its
 * marker resource and the entry names of every jar in its closure. findClass first tries the real
 * parent for parent-first names, then defines the jar's own classes itself. It delegates the
 * listed interface and logging packages to the real parent and sends everything else to a loader
 * with no parent.
 */
package com.torrazo.sopclibrary.conan.legacyjarfactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class DebugEntityClassLoader extends ClassLoader {
  private static final List<String> passthru = new ArrayList<String>();
  static {
    passthru.add("com.torrazo.entityinterfaces");
    passthru.add("com.torrazo.librarianinterfaces");
    passthru.add("org.apache.commons.logging");
  }
  /**
   * A URL loader with no URLs and a null parent, so it resolves only bootstrap classes.
   */
  private static final ClassLoader bootstrap = new URLClassLoader(new URL[0], null);

  private Set<String> parentFirstClasses;
  private ClassLoader systemClassLoader;
  private ClassLoader realParent;
  private Set<String> jarNames = new HashSet<String>();
  private Collection<Pattern> jarPrefixes;

  public DebugEntityClassLoader(File jarFile, Collection<File> files, ClassLoader systemClassLoader,
      ClassLoader parent) {
    // The null parent keeps default delegation from reaching the system loader, so lookups go
    // through findClass.
    super(null);
    parentFirstClasses = ClassLoaderUtils.findParentFirstClasses(jarFile);
    jarPrefixes = ClassLoaderUtils.readPrefixesFromFile(jarFile, systemClassLoader);
    this.systemClassLoader = systemClassLoader;
    realParent = parent;

    ClassLoaderUtils.addNamesFromJar(jarNames, files);
  }

  @Override
  protected Class<?> findClass(String name) throws ClassNotFoundException {

    // classes listed as parent-first in the jar manifest are tried in the real parent first
    if (parentFirstClasses != null && parentFirstClasses.contains(name)) {
      try {
        return realParent.loadClass(name);
      } catch (ClassNotFoundException e) {
        // fall through to the other lookups
      }
    }

    // Example: com.a.Foo becomes com/a/Foo.class, the form used by jar entry names and the package
    // patterns.
    String urlName = name.replace('.', '/').concat(".class");

    if (isPartOfJarFile(urlName)) {
      // jar file classes are always copied from the system loader
      return copyClassFromParent(name, urlName);
    }

    // These packages come from the real parent so that classes defined here and the caller share
    // one copy of those types.
    for (String prefix : passthru) {
      if (name.startsWith(prefix)) {
        return realParent.loadClass(name);
      }
    }

    return bootstrap.loadClass(name);
  }

  /**
   * True when the resource name is an entry of one of the closure's jars or matches a package
   * pattern.
   */
  private boolean isPartOfJarFile(String urlName) {
    if (jarNames.contains(urlName)) {
      return true;
    }
    for (Pattern pattern : jarPrefixes) {
      if (pattern.matcher(urlName).matches()) {
        return true;
      }
    }
    return false;
  }

  private Class<?> copyClassFromParent(String name, String urlName) throws ClassNotFoundException {
    InputStream in = systemClassLoader.getResourceAsStream(urlName);
    if (in == null) {
      throw new ClassNotFoundException(name);
    }
    try {
      // The buffer starts at the size the stream reports and grows whenever more bytes are
      // reported than fit; count tracks how many bytes have been read.
      byte[] classData = new byte[in.available()];
      int count = 0;
      int avail;
      while ((avail = in.available()) > 0) {
        if (count + avail > classData.length) {
          byte[] newClassData = new byte[count + avail];
          System.arraycopy(classData, 0, newClassData, 0, count);
          classData = newClassData;
        }
        count += in.read(classData, count, avail);
      }
      return defineClass(name, classData, 0, count);
    } catch (IOException e) {
      throw new ClassNotFoundException("Error copying " + name);
    } finally {
      try {
        in.close();
      } catch (IOException e) {
        // nothing more to do if closing fails
      }
    }
  }

  @Override
  protected URL findResource(String urlName) {
    // Resources are served only for names the jar owns, again taken from the system loader.
    if (isPartOfJarFile(urlName)) {
      return systemClassLoader.getResource(urlName);
    }
    return null;
  }
}
