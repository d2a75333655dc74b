package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines information about devices families and converts general information
 * about devices into files specific for Quartus or HDL use:
 * <TABLE>
 * <TR><TD>Quartus</TD><TD>quartusFamily</TD><TD>quartusTcl</TD></TR>
 * <TR><TD>Stratix</TD><TD>stratix</TD><TD>FAMILY_STRATIX</TD></TR>
 * <TR><TD>Stratix GX</TD><TD>stratix gx</TD><TD>FAMILY_STRATIX</TD></TR>
 * <TR><TD>Arria GX</TD><TD>arria gx</TD><TD>FAMILY_STRATIXII</TD></TR>
 * <TR><TD>Stratix II</TD><TD>stratix ii</TD><TD>FAMILY_STRATIXII</TD></TR>
 * <TR><TD>Stratix II GX</TD><TD>stratix ii gx</TD><TD>FAMILY_STRATIXII</TD></TR>
 * <TR><TD>Arria II GX</TD><TD>arria ii gx</TD><TD>FAMILY_STRATIXII</TD></TR>
 * <TR><TD>Arria II GZ</TD><TD>arria ii gz</TD><TD>FAMILY_STRATIXII</TD></TR>
 * <TR><TD>Arria V</TD><TD>arria v</TD><TD>FAMILY_ARRIAV</TD></TR>
 * <TR><TD>Stratix V</TD><TD>stratix v</TD><TD>FAMILY_STRATIXV</TD></TR>
 * <TR><TD>Cyclone</TD><TD>cyclone</TD><TD>FAMILY_CYCLONE</TD></TR>
 * <TR><TD>Cyclone II</TD><TD>cyclone ii</TD><TD>FAMILY_CYCLONEII</TD></TR>
 * <TR><TD>Cyclone III</TD><TD>cyclone iii</TD><TD>FAMILY_CYCLONEIII</TD></TR>
 * <TR><TD>Cyclone III LS</TD><TD>cyclone iii ls</TD><TD>FAMILY_CYCLONELPS</TD></TR>
 * <TR><TD>Cyclone IV GX</TD><TD>cyclone iv gx</TD><TD>FAMILY_CYCLONEIV</TD></TR>
 * <TR><TD>Cyclone IV E</TD><TD>cyclone iv e</TD><TD>FAMILY_CYCLONEIV</TD></TR>
 * <TR><TD>Cyclone V</TD><TD>cyclone v</TD><TD>FAMILY_CYCLONEV</TD></TR>
 * <TR><TD>HardCopy Stratix</TD><TD>hardcopy stratix</TD><TD>FAMILY_STRATIX</TD></TR>
 * <TR><TD>HardCopy II</TD><TD>hardcopy ii</TD><TD>FAMILY_HARDCOPYII</TD></TR>
 * <TR><TD>HardCopy III</TD><TD>hardcopy iii</TD><TD>FAMILY_HARDCOPYIII</TD></TR>
 * <TR><TD>HardCopy IV</TD><TD>hardcopy iv</TD><TD>FAMILY_HARDCOPYIV</TD></TR>
 * </TABLE>
 * 
 */
public enum DeviceFamily implements IDeviceFamily {
    /**
     * Constructor order is Quartus name, user name, HDL name. Quartus names contain spaces, such
     * as "stratix ii", while user names mostly do not, such as "stratixii".
     */
    STRATIX("stratix", "stratix", "FAMILY_STRATIX", EDeviceFamily.STRATIX, 4),
    STRATIXGX("stratix gx", "stratix gx", "FAMILY_STRATIX", EDeviceFamily.STRATIXGX, 4),
    STRATIXII("stratix ii", "stratixii", "FAMILY_STRATIXII", EDeviceFamily.STRATIXII, 6),
    STRATIXIIGX("stratix ii gx", "stratixii gx", "FAMILY_STRATIXII", EDeviceFamily.STRATIXIIGX, 6),
    STRATIXIIGXLITE("arria gx", "arria gx", "FAMILY_STRATIXII", EDeviceFamily.STRATIXIIGXLITE, 6),
    ARRIAII("arria ii gx", "arriaii gx", "FAMILY_STRATIXII", EDeviceFamily.ARRIAII, 6),
    ARRIAIIGZ("arria ii gz", "arriaii gz", "FAMILY_STRATIXII", EDeviceFamily.ARRIAIIGZ, 6),
    ARRIAV("arria v", "arriav", "FAMILY_ARRIAV", EDeviceFamily.ARRIAV, 6),
    ARRIAVGZ("arria v gz", "arriav gz", "FAMILY_STRATIXV", EDeviceFamily.ARRIAVGZ, 6),
    STRATIXIII("stratix iii", "stratixiii", "FAMILY_STRATIXIII", EDeviceFamily.STRATIXIII, 6),
    STRATIXIV("stratix iv", "stratixiv", "FAMILY_STRATIXIV", EDeviceFamily.STRATIXIV, 6),
    STRATIXV("stratix v", "stratixv", "FAMILY_STRATIXV", EDeviceFamily.STRATIXV, 6),
    CYCLONE("cyclone", "cyclone", "FAMILY_CYCLONE", EDeviceFamily.CYCLONE, 4),
    CYCLONEII("cyclone ii", "cycloneii", "FAMILY_CYCLONEII", EDeviceFamily.CYCLONEII, 4),
    CYCLONEIII("cyclone iii", "cycloneiii", "FAMILY_CYCLONEIII", EDeviceFamily.CYCLONEIII, 4),
    TARPON("cyclone iii ls", "cycloneiiils", "FAMILY_CYCLONELPS", EDeviceFamily.TARPON, 4),
    STINGRAY("cyclone iv gx", "cycloneivgx", "FAMILY_CYCLONEIV", EDeviceFamily.STINGRAY, 4),
    CYCLONEIVE("cyclone iv e", "cycloneive", "FAMILY_CYCLONEIV", EDeviceFamily.CYCLONEIVE, 4),
    CYCLONEV("cyclone v", "cyclonev", "FAMILY_CYCLONEV", EDeviceFamily.CYCLONEV, 4),
    HARDCOPY("hardcopy stratix", "hardcopy stratix", "FAMILY_STRATIX", EDeviceFamily.HARDCOPY, 4),
    HARDCOPYII("hardcopy ii", "hardcopyii", "FAMILY_HARDCOPYII", EDeviceFamily.HARDCOPYII, 6),
    HARDCOPYIII("hardcopy iii", "hardcopyiii", "FAMILY_HARDCOPYIII", EDeviceFamily.HARDCOPYIII, 6),
    HARDCOPYIV("hardcopy iv", "hardcopyiv", "FAMILY_HARDCOPYIV", EDeviceFamily.HARDCOPYIV, 6),
    MAX10FPGA("max 10 fpga", "max10fpga", "FAMILY_MAX10FPGA", EDeviceFamily.MAX10FPGA, 4),
    ARRIA10("arria 10", "arria10", "FAMILY_ARRIA10", EDeviceFamily.ARRIA10, 6);
    
    private String vhdlName;
    private String quartusName;
    private String userName;
    private int maxLutInputs;
    private EDeviceFamily eFamily; 

    /**
     * Holds all three names of every family, lower-cased.
     */
    private static final Map<String, DeviceFamily> familiesByName = new HashMap<String, DeviceFamily>();
    
    static {
        for (DeviceFamily family: DeviceFamily.values()) {
            // Later puts overwrite earlier ones. An HDL name shared by several families therefore
            // resolves to the last one declared: "family_stratixii" gives ARRIAIIGZ,
            // "family_stratix" gives HARDCOPY, and "family_cycloneiv" gives CYCLONEIVE.
            familiesByName.put(family.getQuartusName().toLowerCase(), family);
            familiesByName.put(family.getUserName().toLowerCase(), family);
            familiesByName.put(family.getVHDLName().toLowerCase(), family);
        }
    }
    
    /** Get a device family by name.  Works for quartus names, HDL names, and
     * user names.  Lookup is case-insensitive
     * @param familyName Case insensitive device family
     * @return Device family, or null if no suitable family
     */
    public static DeviceFamily getFamilyByName (String familyName) {
        // A null name is looked up as a key no family registers, so the result is null instead of
        // a NullPointerException.
        if (familyName == null)
            familyName = "";
        return familiesByName.get(familyName.toLowerCase());
    }
    
    private DeviceFamily (String quartusName, String userName, String vhdlName, EDeviceFamily aFamily, int maxLutInputs) {
        this.quartusName = quartusName;
        this.userName = userName;
        this.vhdlName = vhdlName;
        this.maxLutInputs = maxLutInputs;
        this.eFamily=aFamily;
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
    
    /**
     * This is 6 for the families declared with 6 and 4 for the rest.
     */
    public int getMaxLutInputs () {
        return maxLutInputs;
    }

	@Override
	public EDeviceFamily getDeviceFamily() {
		return eFamily;
	}

	/**
	 * Name for display; same as the Quartus name.
	 */
    public String getDisplayName() {
        return getQuartusName();
    }

	/**
	 * No features, speed grades or supported features are reported for any family.
	 */
	public Collection<EDeviceFeature> getFeatures() {
		return Collections.emptySet();
	}

	@Override
	public String getName() {
		// Returns the EDeviceFamily constant's string, not any of the three names stored here.
		return eFamily.toString();
	}

	public Collection<ESpeedGrade> getSpeedGrades() {
		return Collections.emptySet();
	}

	public boolean supportsFeature(EDeviceFeature aFeature) {
		return false;
	}

	/** Property key holding the device family name. */
	public static final String DEVICE_FAMILY_KEY = "com.torrazo.etc.tta.family";
}
