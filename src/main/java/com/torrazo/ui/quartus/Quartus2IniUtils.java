/*
 * Finds a quartus2.ini file in the user's home or temp directories, caches it as a QuickIni
 * object, and reads or writes string and on/off properties in it. Each property lives in a section
 * named by the caller's section name plus the version with any service-pack or cb/fb suffix
 * dropped, so "11.1 sp2" and "11.1" share one section. The cached file stays in use until reset is
 * called.
 */
package com.torrazo.ui.quartus;

import com.torrazo.ui.quartus.quickini.QuickIni;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltSystem;

public class Quartus2IniUtils {
	
	/**
	 * Set lazily by getIniFile and cleared by reset; every get and set call goes through this one
	 * object.
	 */
	private static QuickIni iniFile = null;
	
	private static final String INI_TRUE_VALUE = "on";
	private static final String INI_FALSE_VALUE = "off";


	/**
	 * Discard cached values.
	 */
	public static void reset() {
		iniFile = null;
	}

	
	private static QuickIni getIniFile() {
		if (iniFile == null) {
			// $HOME is searched before System.getProperty("user.home"), then the
			// remaining candidate directories in order.
			final String [] vars = new String [] { AltSystem.getenv("HOME"), System.getProperty("user.home"), AltSystem.getenv("USERPROFILE"), AltSystem.getenv("TMP"), AltSystem.getenv("TEMP") };
			// The first candidate directory that holds either file name wins, and the directories
			// after it are not checked.
			for (final String home : vars) {
				final String iniPath = getIniPathIfItExists(home);
				if (iniPath != null ) {
					iniFile = new QuickIni(iniPath);
					break;				
				}
			}
			if (iniFile == null) {
				// Fall back to a default path so that an ini object always exists.
				iniFile = new QuickIni("/quartus2.ini");
			}
		}
		return iniFile;
	}


	/**
	 * Checks home/quartus2.ini before home/.altera.quartus/quartus2.ini and returns the first that
	 * exists, or null if neither does.
	 */
	private static String getIniPathIfItExists(final String home) {
		String path = home + "/quartus2.ini";
		if (AltFile.isExistingFile(path)) {
			return path;
		}

		path = home + "/.altera.quartus/quartus2.ini";
		if (AltFile.isExistingFile(path)) {
			return path;
		}
		return null;
	}

	
	public static String getProperty(final String sectionName, final String version, final String propertyName, final String defaultValue) {
		final QuickIni ini = getIniFile();
		final String ver = getVersionWithoutServicePack(version);
		// Example: section "Foo" with version "11.1 sp2" is looked up as "Foo 11.1".
		final String section = sectionName + " " + ver;
		return ini.getStringProperty(section, propertyName, defaultValue);
	}
	
	public static void setProperty(final String sectionName, final String version, final String propertyName, final String value) {
		final QuickIni ini = getIniFile();
		final String ver = getVersionWithoutServicePack(version);
		ini.setStringProperty(sectionName + " " + ver, propertyName, value);
	}


	private static String getVersionWithoutServicePack(final String version) {
		// The pattern removes everything from the first s-p pair onward, so "11.1 SP2" and
		// "11.1sp2" both become "11.1".
		String baseVersion = version.replaceAll(" *[sS][pP].*", ""); // Remove " sp1"
		baseVersion = baseVersion.replaceAll(" *[cCfF][bB].*", ""); // Remove " cb2"
		return baseVersion;
	}

	
	/**
	 * Pass in a boolean value.
	 * @return true if enabled option ("on") -- else false (for both false and failure conditions)
	 **/
	public static boolean getBooleanProperty(final String sectionName, final String version, final String propertyName, final boolean defaultValue) {
		// The default is stored as "on" or "off" so it goes through the same comparison as a
		// stored value; any text other than "on", in any case, reads as false.
		final String defaultStringValue = defaultValue ? INI_TRUE_VALUE : INI_FALSE_VALUE;
		final String value = getProperty(sectionName, version, propertyName, defaultStringValue);
		return value.equalsIgnoreCase(INI_TRUE_VALUE);
	}

}
