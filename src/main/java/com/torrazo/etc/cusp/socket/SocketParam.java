/*
 * Describes a socket parameter with fixed traits: the display name is the name, it has no legal
 * ranges, no units and no extensions, and it is always visible, enabled, currently valid, not
 * derived and never tied to an error. Only name, type and default vary, and they are set once at
 * construction.
 */
package com.torrazo.etc.cusp.socket;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.List;

/**
 * A parameter of the socket connection points: its name, type and default.
 */
class SocketParam implements IParameterDescriptor {
  private final String name;
  private final Class<?> type;
  private final Object defaultValue;

  SocketParam(String name, Class<?> type, Object defaultValue) {
    this.name = name;
    this.type = type;
    this.defaultValue = defaultValue;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDisplayName() {
    return name;
  }

  @Override
  public Class<?> getType() {
    return type;
  }

  @Override
  public Object getDefaultValue() {
    return defaultValue;
  }

  @Override
  public String getDefaultValueString() {
    // A null default gives null; otherwise its toString, so the "" default of associatedClock
    // gives "".
    return defaultValue == null ? null : defaultValue.toString();
  }

  @Override
  public List<Range> getLegalRanges() {
    // Null rather than an empty list stands for no ranges.
    return null;
  }

  @Override
  public boolean isDerived() {
    return false;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isCurrentlyValid() {
    return true;
  }

  @Override
  public boolean isRelatedToError() {
    return false;
  }

  @Override
  public EUnits getUnits() {
    return EUnits.None;
  }

  @Override
  public boolean hasExtension(Class<?> clazz) {
    return false;
  }

  @Override
  public <T> T getExtension(Class<T> clazz) {
    return null;
  }
}
