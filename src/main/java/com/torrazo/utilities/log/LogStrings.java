package com.torrazo.utilities.log;

import com.torrazo.utilities.StringResource;

/**
 * Level names and the level prefix format of log messages; the text is in LogStrings.properties.
 */
public enum LogStrings
{
  LEVEL_FORMAT,
  ERROR,
  WARNING,
  INFO,
  PROGRESS,
  DEBUG;

  @Override
  public String toString()
  {
    return StringResource.getResourceString( this );
  }
}
