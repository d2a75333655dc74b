package com.torrazo.utilities;

import java.io.File;

public class QuartusPlatform {
    public static final String QUARTUS_ROOTDIR = "QUARTUS_ROOTDIR";
    public static final String QUARTUS_BINDIR = "QUARTUS_BINDIR";
   
    /**
     * Tests whether the host operating system uses Windows
     *
     * @return boolean true if the host operating system uses Windows, false
     *	otherwise.
     */
    public static boolean isWindows() {
        boolean isWindows = false;

        // Lower-cased so values such as "Windows 10" match the prefix.
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("windows")) {
            isWindows = true;
        }

        return isWindows;
    }
    
    /**
     * If the environment variable QUARTUS_ROOTDIR is not set, determine the
     * Quartus root with respect to the JRE home directory
     *
     * @return String the current Quartus root directory
     */
    public static String getQuartusRootDir() {
        String quartusRootDir = AltSystem.getenv(QUARTUS_ROOTDIR);
        // Without QUARTUS_ROOTDIR the root is two levels above java.home. Example: a JRE at
        // /opt/q/linux64/jre64 gives /opt/q/linux64/jre64/../.., i.e. /opt/q, matching the layout
        // getJavaHome() builds.
        if (quartusRootDir == null) {
            String jre_home = System.getProperty("java.home");
            quartusRootDir = jre_home + File.separator + ".." + File.separator + "..";
        }

        return quartusRootDir;
    }

    /**
     * Get the directory where Quartus tools are kept.
     * @param quartusRootDir directory to use for Quartus root
     * @return String directory where Quartus tools are kept.
     */
    public static String getQuartusBinDir(String quartusRootDir) {
        quartusRootDir = AltFile.quellTrailingSlash(quartusRootDir);
        // When QUARTUS_BINDIR is set it is returned as is; the root argument and the architecture
        // suffix are then ignored.
        String quartusBinDir = AltSystem.getenv(QUARTUS_BINDIR);
        if (quartusBinDir == null) {
            quartusBinDir = quartusRootDir + File.separator;
            if (isWindows()) {
                quartusBinDir = quartusBinDir + "bin";
            } else {
                quartusBinDir = quartusBinDir + "linux";
            }
            String arch = System.getProperty("os.arch").toLowerCase();
            // Any arch name ending in 64, such as amd64 or x86_64, adds the suffix. Root /opt/q
            // then gives /opt/q/linux64 on 64-bit Linux and <root>\bin64 on 64-bit Windows.
            if (arch.endsWith("64")) {
                quartusBinDir = quartusBinDir + "64";
            }
        }
        return quartusBinDir;
    }

    /**
     * Get the directory where Quartus tools are kept.
     *
     * @return String directory where Quartus tools are kept.
     */
    public static String getQuartusBinDir() {
        return getQuartusBinDir(getQuartusRootDir());
    }

    /**
     * Get the Quartus tool directory.
     * 
     * On windows this is the actual bin directory; elsewhere it is
     * <QUARTUS_ROOTDIR>/bin. $QUARTUS_BINDIR takes precedence if set.
     * 
     * @param quartusRootDir directory to use for Quartus root
     * @return String the Quartus tool directory.
     */
    public static String getQuartusToolDir(String quartusRootDir) {
        quartusRootDir = AltFile.quellTrailingSlash(quartusRootDir);
        String quartusToolDir = AltSystem.getenv(QUARTUS_BINDIR);
        if (quartusToolDir == null) {
            if (isWindows()) {
                quartusToolDir = getQuartusBinDir(quartusRootDir);
            } else {
                // Outside Windows this is root/bin with no platform or architecture suffix, unlike
                // getQuartusBinDir.
                quartusToolDir = quartusRootDir + File.separator + "bin";
            }
        }
        return quartusToolDir;
    }

    /**
     * Get the Quartus tool directory for the current Quartus install.
     *
     * @return String the Quartus tool directory.
     */
    public static String getQuartusToolDir() {
        return getQuartusToolDir(getQuartusRootDir());
    }

    /**
     * Get the perl home directory
     *
     * @param quartusRootDir directory to use for Quartus root
     * @return the perl home directory
     */
    public static String getPerlHome(String quartusRootDir) {
        // Perl lives under the platform bin dir, e.g. /opt/q/linux64/perl/bin/perl on 64-bit
        // Linux.
        return getQuartusBinDir(quartusRootDir) + File.separator + "perl";
    }

    /**
     *
     * Returns the perl home directory for current Quartus install
     *
     * @return path to perl home
     */
    public static String getPerlHome() {
        return getPerlHome(getQuartusRootDir());
    }

    /**
     * Return the perl executable in the supplied perl home
     *
     * @param perlHome to use
     * @return perl executable path
     */
    public static String getPerlExe(String perlHome) {

        String perlExe = perlHome + File.separator + "bin" + File.separator + "perl";
        if (isWindows()) {
            perlExe += ".exe";
        }

        return perlExe;
    }

    /**
     * Return the perl executable of the current Quartus install
     *
     * @return perl executable path
     */
    public static String getPerlExe() {
        return getPerlExe(getPerlHome());
    }

    /**
     * Return the java home about the current install
     *
     * @return java home path
     */
    public static String getJavaHome() {

        // Always built from the current environment's bin dir, never from a root passed to another
        // method.
        String javaHome = getQuartusBinDir() + File.separator + "jre";
        String arch = System.getProperty("os.arch").toLowerCase();
        if (arch.endsWith("64")) {
            javaHome += "64";
        }

        return javaHome;
    }

    /**
     * Return the java name about the current Quartus install
     *
     * @return java executable path
     */
    public static String getJavaExe() {

        String javaExe = getJavaHome() + File.separator + "bin" + File.separator + "java";
        if (isWindows()) {
            javaExe += ".exe";
        }

        return javaExe;
    }

    /**
     * Return the cygwin 'bin' folder, applicable only for Windows
     *
     * @return cygwin bin path
     */
    public static String getCygwinBinDir() {
        // Built the same way on every OS; the result does not depend on isWindows().
        return getQuartusBinDir() + File.separator + "cygwin" + File.separator + "bin";
    }
}
