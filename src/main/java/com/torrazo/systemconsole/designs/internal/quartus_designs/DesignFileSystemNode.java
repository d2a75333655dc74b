/*
 * Base for design-file nodes that can be copied. Each subclass names, through getCopyClasses,
 * which interfaces instantiate carries over to a fresh SystemNode with the same name. A node may
 * also hold a file and an IFileFinder, and openFile reads the file through that finder. Nodes
 * built from a name alone have neither.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.INodeInstantiator;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** A file in a Quartus design, or a system-wide file to be copied into a given Quartus design. */
public abstract class DesignFileSystemNode extends SystemNode implements INodeInstantiator {
  DesignFileSystemNode(String name) {
    this(name, null, null);
  }
  
  DesignFileSystemNode(File path) {
    this(path, new FileFinder(path));
  }
  
  DesignFileSystemNode(File path, IFileFinder ff) {
    this(path.getName(), path, ff);
  }
  
  DesignFileSystemNode(String name, File path, IFileFinder ff) {
    super(name);
    this.file = path;
    this.ff = ff;
    putInterface(INodeInstantiator.class, this);
  }
  
  public File getFile() {
    return file;
  }

  public InputStream openFile() throws IOException {
    // Needs the finder, so call this only on nodes built with a file; the name-only constructor
    // leaves ff null.
    return ff.openFile(file);
  }

  /** Return a list of classes that are copied into new instances */
  abstract List<Class<?>> getCopyClasses();

  @Override
  public ISystemNode instantiate() {
    ISystemNode copy = new SystemNode(getName());
    for (Class<?> clazz : getCopyClasses()) {
      Object value = getInterface(clazz, IInterfaceContext.Route.THIS);
      // Interfaces this node lacks are skipped, so the copy carries only those that were set.
      if (value != null) putInterface(copy, clazz, value);
    }
    return copy;
  }
  
  private static <T> void putInterface(ISystemNode node, Class<T> clazz, Object value) {
    // The cast lines the value up with Class<T> for putInterface; a value of another type throws
    // ClassCastException.
    node.putInterface(clazz, clazz.cast(value));
  }
  
  private final File file;
  private final IFileFinder ff;
}
