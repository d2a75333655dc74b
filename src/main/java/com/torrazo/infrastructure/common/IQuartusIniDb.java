package com.torrazo.infrastructure.common;

/**
 * The suite's quartus.ini settings: named values, mostly switches and numbers that enable
 * experimental or engineering behaviour. Names are not case-sensitive.
 */
public interface IQuartusIniDb {

   /** The value set for name, or null when none is. */
   String getValue(String name);

   /** True when name is set to on, true, yes or a non-zero number. */
   boolean isEnabled(String name);

   /** The number set for name, or 0 when none (or no number) is. */
   int getIntegerValue(String name);
}
