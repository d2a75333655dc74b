/*
 * Enumerates the supported device families, each carrying a Quartus name, a user name, a VHDL
 * family constant, the matching EDeviceFamily value and the largest LUT input count. A static map,
 * built once at class load, indexes every constant under the lowercase form of its constant name
 * and of its three strings, so getFamilyByName resolves any of these spellings case-insensitively.
 * getFamily reads the configured family from CuspProperties under DEVICE_FAMILY_KEY and falls back
 * to STRATIXII when the setting is absent, empty or unrecognised. The IDeviceFamily methods expose
 * the EDeviceFamily value and the names.
 */
package com.torrazo.etc.tta;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.common.logging.CuspLogger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum DeviceFamily implements IDeviceFamily
{

  STRATIX(     "stratix",         "stratix", "FAMILY_STRATIX", EDeviceFamily.STRATIX, 4),
  STRATIXGX(   "stratix gx",   "stratix gx", "FAMILY_STRATIX", EDeviceFamily.STRATIXGX, 4),
  STRATIXII(   "stratix ii",     "stratixii", "FAMILY_STRATIXII", EDeviceFamily.STRATIXII, 6),
  STRATIXIIGX( "stratix ii gx", "stratixii gx", "FAMILY_STRATIXII", EDeviceFamily.STRATIXIIGX, 6),
  STRATIXIIGXLITE("arria gx",  "arria gx", "FAMILY_STRATIXII", EDeviceFamily.STRATIXIIGXLITE, 6),
  ARRIAII( "arria ii gx", "arriaii gx", "FAMILY_STRATIXII", EDeviceFamily.ARRIAII, 6),
  ARRIAIIGZ(   "arria ii gz",  "arriaii gz", "FAMILY_STRATIXII", EDeviceFamily.ARRIAIIGZ, 6),
  ARRIAV(   "arria v",       "arriav", "FAMILY_ARRIAV",   EDeviceFamily.ARRIAV, 6),
  ARRIAVGZ(   "arria v gz",  "arriav gz", "FAMILY_STRATIXV", EDeviceFamily.ARRIAVGZ, 6),
  STRATIXIII(  "stratix iii",     "stratixiii", "FAMILY_STRATIXIII", EDeviceFamily.STRATIXIII, 6),
  STRATIXIV(   "stratix iv",      "stratixiv", "FAMILY_STRATIXIV", EDeviceFamily.STRATIXIV, 6),
  STRATIXV(   "stratix v",      "stratixv", "FAMILY_STRATIXV", EDeviceFamily.STRATIXV, 6),
  CYCLONE( "cyclone",     "cyclone", "FAMILY_CYCLONE", EDeviceFamily.CYCLONE, 4),
  CYCLONEII( "cyclone ii",   "cycloneii", "FAMILY_CYCLONEII", EDeviceFamily.CYCLONEII, 4),
  CYCLONEIII( "cyclone iii",   "cycloneiii", "FAMILY_CYCLONEIII", EDeviceFamily.CYCLONEIII, 4),
  TARPON( "cyclone iii ls",   "cycloneiiils", "FAMILY_CYCLONELPS", EDeviceFamily.TARPON, 4),
  STINGRAY( "cyclone iv gx", "cycloneivgx", "FAMILY_CYCLONEIVGX", EDeviceFamily.STINGRAY, 4),
  CYCLONEIVE( "cyclone iv e",   "cycloneive", "FAMILY_CYCLONEIVE", EDeviceFamily.CYCLONEIVE, 4),
  CYCLONEV( "cyclone v",   "cyclonev", "FAMILY_CYCLONEV", EDeviceFamily.CYCLONEV, 4),
  HARDCOPY( "hardcopy stratix",     "hardcopy stratix", "FAMILY_STRATIX", EDeviceFamily.HARDCOPY, 4),
  HARDCOPYII( "hardcopy ii",   "hardcopyii", "FAMILY_HARDCOPYII", EDeviceFamily.HARDCOPYII, 6),
  HARDCOPYIII( "hardcopy iii",   "hardcopyiii", "FAMILY_HARDCOPYIII", EDeviceFamily.HARDCOPYIII, 6),
  HARDCOPYIV( "hardcopy iv",   "hardcopyiv", "FAMILY_HARDCOPYIV", EDeviceFamily.HARDCOPYIV, 6),
  MAX10FPGA(    "max 10 fpga",   "max10fpga", "FAMILY_MAX10FPGA", EDeviceFamily.MAX10FPGA, 4),
  ARRIA10( "arria 10",   "arria10", "FAMILY_ARRIA10", EDeviceFamily.ARRIA10, 6);

  private String vhdlName;
  private String quartusName;
  private String userName;
  /**
   * Largest LUT input count for the family, which is 4 or 6 in the constants above.
   */
  private int maxLutInputs;
  private EDeviceFamily eFamily;
  
  
  /**
   * Arguments come in the order Quartus name, user name, VHDL name, enum, LUT inputs, which
   * differs from the field order; in STRATIXII the first string "stratix ii" is the Quartus name
   * and "stratixii" is the user name.
   */
  private DeviceFamily(String quartusName, String userName, String vhdlName, EDeviceFamily eFamily, int maxLutInputs)
  {
    this.quartusName = quartusName;
    this.userName = userName;
    this.vhdlName = vhdlName;
    this.maxLutInputs = maxLutInputs;
    this.eFamily = eFamily;
  }

  /**
   * Keys are always lowercase. Several constants share a VHDL name, and later puts overwrite
   * earlier ones in declaration order, so "family_stratix" resolves to HARDCOPY,
   * "family_stratixii" to ARRIAIIGZ and "family_stratixv" to STRATIXV.
   */
  private static final Map<String, DeviceFamily> familiesByName;
  static {
    familiesByName = new HashMap<>();
    for(DeviceFamily family : DeviceFamily.values()) {
      familiesByName.put(family.toString().toLowerCase(), family);
      familiesByName.put(family.getQuartusName().toLowerCase(), family);
      familiesByName.put(family.getUserName().toLowerCase(), family);
      familiesByName.put(family.getVHDLName().toLowerCase(), family);
    }
  }

  public static DeviceFamily getFamily() {
    String deviceFamilyName = "";
    // A NullPointerException from the property lookup is swallowed, leaving the name empty so that
    // the default below applies.
    try {
      deviceFamilyName = CuspProperties.getProperty(DEVICE_FAMILY_KEY, null);
    } catch(NullPointerException e) { }
    DeviceFamily family;
    // A missing or empty setting selects STRATIXII silently; only a non-empty name that matches no
    // key logs a warning.
    if (deviceFamilyName == null || deviceFamilyName.equals("")) {
      family = DeviceFamily.STRATIXII ;
    } else {
      family = getFamilyByName( deviceFamilyName ) ;
    }
    if( family == null ) {
      family = DeviceFamily.STRATIXII ;
      String errorMessage = "Unrecognised family name " + deviceFamilyName;
      CuspLogger.getLogger().warning(errorMessage);
    }
    return family;
  }

  /**
   * Lowercases the input before lookup but does not trim it, so "Stratix II" finds STRATIXII while
   * " stratix ii" returns null; unknown names return null, and null input is replaced by an empty
   * name before the lookup.
   */
  public static DeviceFamily getFamilyByName(String familyName) {
    if(familyName == null) {
      familyName = "";
    }

    return familiesByName.get(familyName.toLowerCase());
  }

  public String getQuartusName() {
    return quartusName;
  }

  public String getUserName() {
    return userName;
  }

  public String getVHDLName() {
    return vhdlName;
  }
  
  public int getMaxLutInputs() {
    return maxLutInputs;
  }
  
  /**
   * Property key that getFamily reads to choose the family.
   */
  public static final String DEVICE_FAMILY_KEY = "com.torrazo.etc.tta.family";
  
  @Override
  public EDeviceFamily getDeviceFamily()
  {
    return eFamily;
  }

  /**
   * Returns the same value as getQuartusName.
   */
  public String getDisplayName()
  {
    return quartusName;
  }

  public Collection<EDeviceFeature> getFeatures()
  {
    /** TODO Populate */
    return Collections.emptySet();
  }

  /**
   * Taken from the EDeviceFamily value, not from any of the three strings held here.
   */
  @Override
  public String getName()
  {
    return this.eFamily.toString();
  }

  public Collection<ESpeedGrade> getSpeedGrades()
  {
    return Collections.emptySet();
  }

  public boolean supportsFeature(EDeviceFeature aFeature)
  {
    return false;
  }

}
