/*
 * Wraps a catalog card so that its source files also include the jars its class loader was built
 * from, forwarding every other query to the wrapped card.
 */
package com.torrazo.sopclibrary.conan.legacyjarfactory;

import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.IVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class JarCatalogCard implements ICatalogCard {
  /**
   * Returns the card itself when there is nothing to add, so a wrapper is built only for a
   * non-empty extra list.
   */
  static ICatalogCard create(ICatalogCard parent, Collection<File> extraSourceFiles) {
    if ((extraSourceFiles == null) || extraSourceFiles.isEmpty()) {
      return parent;
    } else {
      return new JarCatalogCard(parent, extraSourceFiles);
    }
  }

  private ICatalogCard parent;
  private Collection<File> sourceFiles;

  private JarCatalogCard(ICatalogCard parent, Collection<File> extraSourceFiles) {
    this.parent = parent;
    Collection<File> origSourceFiles = parent.getSourceFiles();
    if (origSourceFiles == null) {
      origSourceFiles = Collections.emptyList();
    }
    // With no original files, the extra collection is kept as given. Otherwise a new list holds
    // the card's own files followed by the extras: for example, two plus three files give five,
    // with the card's two first.
    if (origSourceFiles.isEmpty()) {
      sourceFiles = extraSourceFiles;
    } else {
      Collection<File> files = new ArrayList<File>(origSourceFiles.size()
          + extraSourceFiles.size());
      files.addAll(origSourceFiles);
      files.addAll(extraSourceFiles);
      sourceFiles = files;
    }
  }

  @Override
  public Class<?> getType() {
    return parent.getType();
  }

  @Override
  public Class<?> getSubtype() {
    return parent.getSubtype();
  }

  @Override
  public String getName() {
    return parent.getName();
  }

  @Override
  public IVersion getVersion() {
    return parent.getVersion();
  }

  @Override
  public String getDisplayName() {
    return parent.getDisplayName();
  }

  @Override
  public String getDescription() {
    return parent.getDescription();
  }

  @Override
  public Collection<String> getCategories() {
    return parent.getCategories();
  }

  @Override
  public String getTag(ECatalogCardTag key) {
    return parent.getTag(key);
  }

  @Override
  public Collection<File> getSourceFiles() {
    return sourceFiles;
  }

  @Override
  public <T> T getObject(Class<T> clazz) {
    return parent.getObject(clazz);
  }

}
