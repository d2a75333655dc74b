/*
 * Describes the "socket" connection kit as a catalog card and hands out its two element classes,
 * one for the start side and one for the end side of a connection. A single shared instance is
 * reachable through getCard, though the public constructor also allows separate instances, each
 * with its own pair of element classes. The card marks itself as an internal component, and
 * getObject resolves only IConnectionKit.
 */
package com.torrazo.etc.cusp.socket;

import com.torrazo.entityinterfaces.IConnectionKit;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.etc.cusp.entity.CuspVersion;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.IVersion;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

public class SocketConnectionKit implements ICatalogCard, IConnectionKit {
  /**
   * Created eagerly when the class loads; getCard returns this same object on every call.
   */
  private static SocketConnectionKit kit = new SocketConnectionKit();

  public static SocketConnectionKit getCard() {
    return kit;
  }

  private IElementClass<IMutableConnectionPoint> startElementClass;
  private IElementClass<IMutableConnectionPoint> endElementClass;

  public SocketConnectionKit() {
    startElementClass = new SocketElementClass(true);
    endElementClass = new SocketElementClass(false);
  }

  @Override
  public IElementClass<IMutableConnectionPoint> getConnectionPoint(boolean start) {
    // Each call returns the same stored object, built once in the constructor, rather than a new
    // one.
    if (start)
      return startElementClass;
    return endElementClass;
  }

  public boolean hasExtension(Class clazz) {
    return false;
  }

  public <T> T getExtension(Class<T> clazz) {
    return null;
  }

  @Override
  public Class<?> getType() {
    return IConnectionKit.class;
  }

  @Override
  public Class<?> getSubtype() {
    return null;
  }

  @Override
  public String getName() {
    return "socket";
  }

  @Override
  public IVersion getVersion() {
    return CuspVersion.currentVersion();
  }

  @Override
  public String getDisplayName() {
    return "socket";
  }

  @Override
  public String getDescription() {
    return "Connection kit for CusP sockets";
  }

  @Override
  public Collection<String> getCategories() {
    return Collections.emptyList();
  }

  @Override
  public Collection<File> getSourceFiles() {
    return Collections.emptyList();
  }

  @Override
  public String getTag(ECatalogCardTag key) {
    switch (key) {
    case INTERNAL_COMPONENT:
      return "true";
    default:
      return null;
    }
  }

  @Override
  public <T> T getObject(Class<T> clazz) {
    // Identity comparison, so asking for a subtype or supertype of IConnectionKit yields null.
    if (clazz == IConnectionKit.class) {
      return clazz.cast(this);
    }
    return null;
  }
}
