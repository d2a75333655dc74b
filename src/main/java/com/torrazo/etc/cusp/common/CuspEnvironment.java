/*
 * Finds the CusP installation and its header directories, and reports platform facts used when
 * starting the compiler and parser. Each directory getter caches its result in a static field on
 * first call and checks it with verifyDirectory, which needs a known marker file inside the
 * directory. CusP home comes from the URL of this class's own .class resource, or from the Quartus
 * root when that URL is not a jar. In tests, setCuspHomeForTest must run before any getter,
 * because it reports corruption once cuspHome is already set. The OS flags are fixed once, in the
 * static initializer.
 */
package com.torrazo.etc.cusp.common;

import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.utilities.QuartusPlatform;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;

public class CuspEnvironment {
	private static boolean isWin32 = false;
	private static boolean isWin9x = false;
	
	private static File cuspHome = null;
	private static File cuspRootDir = null;
	private static File systemCHome = null;
	private static File cuspIncludeDir = null;
	private static File cuspSynthIncludeDir = null;
	private static File cuspSynthSTLIncludeDir = null;
	private static File systemCIncludeDir = null;
	private static File gnuToolsUsrBin = null;
	private static final String dotExe;
    private static final String cppName;

	private static File verifyDirectory(File dirToCheck, String fileWithinDir, String envVar) {
		return verifyDirectory(dirToCheck.toString(), fileWithinDir, envVar);
	}
	
	/**
	 * Checks for the marker file at dirToCheck/fileWithinDir and reports through the logger's die
	 * when it is missing; a null dirToCheck is reported as an unset variable, and envVar is used
	 * only in these messages.
	 */
	private static File verifyDirectory(String dirToCheck, String fileWithinDir, String envVar) {
		CuspLogger log = CuspLogger.getLogger();
		if (dirToCheck == null) {
			log.die(envVar + " environment variable not set");
		} else {
			String pathToSpecificFile = dirToCheck + File.separator + fileWithinDir;
			log.fine("Checking '" + pathToSpecificFile + "' to make sure it exists.");
			File specificFile = new File(pathToSpecificFile);
			if (!specificFile.isFile()) {
				log.die(
					envVar + " environment variable does not point to sensible setting: '" + dirToCheck + 
					"' should have '" + fileWithinDir + "' within it."
				);
			}
		}
		return new File(dirToCheck);
	}
	
	/**
	 * Makes setCuspHomeForTest do its work at most once per JVM.
	 */
	private static boolean inTestMode = false;
	/** 
	 * Tries to determine the value of CUSP_HOME from the location of the test so that we don't have to rely upon the 
	 * environment variable ... which is better for running tests.
	 * You must call this method before using any of the CUSP_HOME related code when running 
	 * from tests.
	 */
	public static void setCuspHomeForTest() {
		if (!inTestMode) {
			// When RUNNING_FROM_BUILD_XML is set and non-empty, the environment is left alone and
			// the normal getters do the lookup.
			if (runningFromBuildXML()) {
				return;
			}
			// Drops cached directories so later getters rebuild them from the test home.
			systemCHome = null;
			cuspIncludeDir = null ; 
			systemCIncludeDir = null ;
			gnuToolsUsrBin = null ;
			
			CuspLogger log = CuspLogger.getLogger();
			if (cuspHome != null) {
				log.die("Environment corrupt, cuspHome is already set not for test mode, but setCuspHomeForTest() called.") ;
				return;
			}
			ClassLoader classLoader = CuspEnvironment.class.getClassLoader();
			String cname = CuspEnvironment.class.getName().replace('.', '/') + ".class";
			URL urlToFile = classLoader.getResource(cname);
			log.fine("Setting TEST CUSP_HOME to be based on location of CuspEnvironment.class: " + urlToFile.toString());
			String fileName = decodeUrl(urlToFile.toString());
			// drop off the trailing package + .class at the end of the string.
			fileName = fileName.substring(0, fileName.length() - cname.length());

			final String[] urlPrefixs = new String[] {
				"file:/",
				"jar:file:/",
			};
			
			final String[] urlSuffixs = new String[] {
				"/cusp_asm/bin/",
				"/bin/cusp.jar!/",
				"/bin/cusp-engine.jar!/",
			};
			
			// drop off the leading "file:/",  and keep the whole path as a string (above the package)
			String pathWithPrefixStripped = null;
			// The first prefix that matches wins.
			for (int i=0; i<urlPrefixs.length; i++) {
				if (fileName.startsWith(urlPrefixs[i])) {
					pathWithPrefixStripped = fileName.substring(urlPrefixs[i].length());
					break;
				}
			}
			if (pathWithPrefixStripped == null) {
				String urlPrefixString = urlPrefixs[0];
				for (int i=1; i<urlPrefixs.length; i++) {
					urlPrefixString += ", " + urlPrefixs[i];
				}
				
				log.die("Unexpected URL for determining CUSP_HOME, Expected it to start with with one of [" + 
						urlPrefixString + "] was:"  + fileName);
			}

			String pathToPotentialCuspHome = null;
			for (int j=0; j<urlSuffixs.length; j++) {
				if(pathWithPrefixStripped.endsWith(urlSuffixs[j])) {
					pathToPotentialCuspHome = pathWithPrefixStripped.substring(
							0, pathWithPrefixStripped.length() - urlSuffixs[j].length()
					);	
					break;
				}
			}
			if (pathToPotentialCuspHome == null) {
				String urlSuffixString = urlSuffixs[0];
				for (int i=1; i<urlSuffixs.length; i++) {
					urlSuffixString += ", " + urlSuffixs[i];
				}
				
				log.die("Unexpected URL for determining CUSP_HOME, Expected it to end with one of [" + 
						urlSuffixString + "] was:" + fileName);
			}
			if (!isWin32()) {
				// on Linux, this wants to have a leading slash restored.
				pathToPotentialCuspHome = "/" + pathToPotentialCuspHome;
			}
			// Both fields get the same directory, so it must hold include/alt_cusp.h and also
			// systemc/include/systemc.h.
			cuspHome = verifyDirectory(
					pathToPotentialCuspHome,
					"include" + File.separator + "alt_cusp.h",
					"(Autodetermined setting of CusP home)"
			);
			cuspRootDir = verifyDirectory(
					pathToPotentialCuspHome,
					"systemc" + File.separator + "include" + File.separator + "systemc.h",
					"(Autodetermined setting of CusP home)"
			);
			inTestMode = true;
		}
	}

	public static File getQuartusHome() {
		return new File(QuartusPlatform.getQuartusRootDir());
	}
	
	public static File getQuartusBinDir() {
		return new File(QuartusPlatform.getQuartusBinDir());
	}

	/** 
	 * this is the bin directory containing cygwin1.dll, you need it in PATH.  
	 * It is required on windows.
	 * @return File pointing to this directory or null if not windows.
	 */
	public static File getCygwin1DllDir() {
		// getGnuToolsUsrBin returns this same value, so both are null off Windows.
		if (!isWin32()) {
			return null;
		} else {
			return new File(QuartusPlatform.getCygwinBinDir());
		}
	}
	
	/**
	 * From a jar URL such as "jar:file:/opt/q/cusp/bin/cusp-engine.jar!/..." the path runs up to
	 * and including ".jar". On Windows 10 characters are skipped so that it starts at the drive
	 * letter; elsewhere 9 are skipped so the leading slash stays. The jar's grandparent,
	 * "/opt/q/cusp", becomes the home.
	 */
	public static File getCuspHome() {
		if (cuspHome == null) {
			Class<?> thisClass = CuspEnvironment.class;
			URL url = thisClass.getClassLoader().getResource(thisClass.getName().replace('.', '/') + ".class");
			String urlName = decodeUrl(url.toString());
			File cuspDir = null;
			int index = urlName.indexOf(".jar!/");
			if (urlName.startsWith("jar:file:/") && index > 10) {
				// we are running from a jar and so can work out where CusP is based upon
				// cusp-engine.jar is in bin/
				int startIndex = 10;
				if (!isWin32()) {
					startIndex = 9;
				}

				File cuspEngineFile = new File(urlName.substring(startIndex, index + 4));
				cuspDir = cuspEngineFile.getParentFile().getParentFile();
			}
			if (cuspDir == null) {
				// Used when running from a class directory rather than a jar.
				cuspDir = new File(getQuartusHome(), "cusp");
				CuspLogger log = CuspLogger.getLogger();
				log.warning("Unable to work out which version of cusp-engine is being used.");
				log.warning("If you are not debugging CusP then this could cause problems.");
			}
			cuspHome = verifyDirectory(
					cuspDir, 
					"include" + File.separator + "alt_cusp.h", 
					"QUARTUS_ROOTDIR"
			);
		}
		return cuspHome;
	}
	/**
	 * Like the other include getters, this calls getCuspHome, so the first call also settles the
	 * home directory.
	 */
	public static File getCuspIncludeDir() {
		if (cuspIncludeDir == null) {
			cuspIncludeDir = verifyDirectory(
					getCuspHome() + (File.separator + "include"),
					"alt_cusp.h", 
					"QUARTUS_ROOTDIR"
			);
		}
		return cuspIncludeDir;
	}

	public static File getCuspSynthIncludeDir() { 
		if (cuspSynthIncludeDir == null) {
			cuspSynthIncludeDir = verifyDirectory(
					getCuspHome() + (File.separator + "synthinclude"),
					"stdio.h", 
					"QUARTUS_ROOTDIR"
			);
		}
		return cuspSynthIncludeDir;
	}

	public static File getCuspSynthSTLIncludeDir() {
		if (cuspSynthSTLIncludeDir == null) {
			cuspSynthSTLIncludeDir = verifyDirectory(
					getCuspHome() + (File.separator + "synthinclude" + File.separator + "stlport" ),
					"stdio.h", 
					"QUARTUS_ROOTDIR"
			);
		}
		return cuspSynthSTLIncludeDir;
	}

	public static File getSystemCIncludeDir() {
		if (systemCIncludeDir == null) {
			systemCIncludeDir = verifyDirectory(
				getCuspHome() + (File.separator + "systemc" + File.separator + "include"),
				"systemc.h", 
				"QUARTUS_ROOTDIR"
			);
		}
		return systemCIncludeDir;
	}
	
	/**
	 * Looks at CUSP_ROOTDIR first, then QUARTUS_ROOTDIR plus "cusp". When neither is set, null is
	 * passed on and reported as CUSP_ROOTDIR unset. This does not depend on cuspHome, except that
	 * test mode fills it in beforehand.
	 */
	public static File getCuspRootDir() {
		if (cuspRootDir == null) {
			String altCuspRootDir = EnvironmentReader.getEnvVar("CUSP_ROOTDIR");
			if (altCuspRootDir == null) {
				String altQuartusRootDir = EnvironmentReader.getEnvVar("QUARTUS_ROOTDIR");
				if (altQuartusRootDir != null) {
					altCuspRootDir = altQuartusRootDir + File.separator + "cusp";
				}
			}
			cuspRootDir = verifyDirectory(
				altCuspRootDir,
				"systemc" + File.separator + "include" + File.separator + "systemc.h",
				"CUSP_ROOTDIR"
			);
		}
		return cuspRootDir;
	}
	public static File getSystemCHome() {
		if (systemCHome == null) {
			systemCHome = verifyDirectory(
					getCuspRootDir() + (File.separator + "systemc"),
					"include" + File.separator + "systemc.h",
					"CUSP_ROOTDIR"
			);
		}
		return systemCHome;
	}
	
	public static File getGnuToolsUsrBin() {
		return getCygwin1DllDir();
	}
	
	private static void setOsInfo() {
		isWin32 = false;
		isWin9x = false;
		String OS = System.getProperty("os.name").toLowerCase();
		// For example, "Windows 98" sets both flags, "Windows 10" sets only isWin32, and "Linux"
		// sets neither.
		if (OS.startsWith("windows 9") /* 98/ME/95 */ || OS.startsWith("windows me")) { 
			isWin32 = true; isWin9x = true;
		} else if (OS.startsWith("windows ")) {
			isWin32 = true;
		}
	}

	public static boolean isWin9x() { return isWin9x; }
	public static boolean isWin32() { return isWin32; }

	/**
	 * On Windows the child process gets only PATH, built from the cygwin directory twice, because
	 * getGnuToolsUsrBin returns getCygwin1DllDir. Elsewhere the full raw environment is passed
	 * through.
	 */
	public static String[] getChildEnvironment() {
		String[] envp;
		if (isWin32()) {
			envp = new String[] {
				"PATH=" + getGnuToolsUsrBin() + File.pathSeparator + getCygwin1DllDir() 
			};
		} else {
			envp = EnvironmentReader.getRawEnvVars();
		}
		return envp;
	}
	/**
	 * CXX is split on single whitespace characters, so "g++  -O2" gives ["g++", "", "-O2"]. The
	 * platform defaults are used only when CXX is unset.
	 */
	public static Collection<String> getCxxCommand() {
		String cxxCommandString = EnvironmentReader.getEnvVar("CXX");
		return cxxCommandString!=null
			? Arrays.asList(cxxCommandString.split("\\s"))
			: isWin32()
				? Arrays.asList(new String[] { "cl" })
				: Arrays.asList(new String[] { "g++", "-m32", "-ffriend-injection" });
	}
	
	static {
		// This block comes after every static field initializer in the text, so those defaults
		// cannot overwrite the flags; it must run setOsInfo before dotExe reads isWin32.
		setOsInfo();
		dotExe = isWin32() ? ".exe" : "";
		cppName = "cpp"+dotExe;
	}
	
	/**
	 * "+" is escaped first so that a literal plus survives instead of becoming a space, while
	 * "%20" and similar escapes are still decoded. If UTF-8 is rejected, the raw string is
	 * returned.
	 */
	private static String decodeUrl(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static boolean runningFromBuildXML() {
		String value = EnvironmentReader.getEnvVar("RUNNING_FROM_BUILD_XML");
		return value!=null && value.length() > 0;
	}
	/**
	 * Any value counts, even an empty one, unlike the non-empty check in runningFromBuildXML.
	 */
	public static boolean isInGlobalBuild() {
		return EnvironmentReader.getEnvVar("ACDS_GLOBAL_BUILD") != null;
	}
}
