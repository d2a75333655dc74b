/*
 * Converts PackageConstant values to and from strings for the parameter framework. Unknown names
 * parse to PackageConstant.INVALID, and null or INVALID print as "0". Since "0" can never be an
 * enum constant name, it parses back to INVALID, so an invalid value survives a round trip.
 */
package com.torrazo.etc.cusp.functionunit;

import com.torrazo.etc.genericentity.parameters.factory.IStringableFactory;
import com.torrazo.etc.tta.fulib.vhd.AllEntities.PackageConstant;

import java.text.ParseException;

class PackageConstantStringableFactory implements IStringableFactory {
  /*
   * (non-Javadoc)
   * 
   * @see com.torrazo.etc.genericentity.parameters.factory.IStringableFactory#createFromString(java.lang.String)
   */
  @Override
  public PackageConstant createFromString(String str) throws ParseException {
    try {
      // valueOf needs the exact, case-sensitive constant name; a null str throws
      // NullPointerException, which is not caught here.
      return PackageConstant.valueOf(str);
    } catch (IllegalArgumentException err) {
      return PackageConstant.INVALID;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.torrazo.etc.genericentity.parameters.factory.IStringableFactory#getType()
   */
  @Override
  public Class<PackageConstant> getType() {
    return PackageConstant.class;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.torrazo.etc.genericentity.parameters.factory.IStringableFactory#toString(java.lang.Object)
   */
  @Override
  public String toString(Object value) {
    // just return 0 if value is invalid
    if (value == null || value == PackageConstant.INVALID)
      return "0";
    // Any other value must be a PackageConstant or the cast throws ClassCastException; name()
    // gives the text createFromString accepts back.
    return ((PackageConstant) value).name();
  }

}
