package com.torrazo.utilities;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>Class defining methods for use by Java programs to load native libraries.</p>
 */
public abstract class AltLibraryLoader {
    enum Os { WINDOWS, LINUX };
    /**
     * os is null on any system other than Linux or Windows. The Windows-only steps are then
     * skipped and bare names are mapped by System.mapLibraryName.
     */
    static final Os os = findCurrentOs();

    private static Os findCurrentOs() {
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.startsWith("linux")) return Os.LINUX;
        if (osName.startsWith("windows")) return Os.WINDOWS;
        return null;
    }

    /**
     * Keyed by leaf file name, so a bare name and its full file name share one entry. The map is
     * static and shared by all loader instances.
     */
    static private final Map<String,AltNativeLibrary> loadedLibraries = new LinkedHashMap<String,AltNativeLibrary>();

    /**
     * System.load binds a library to the class loader of the class that calls it. This instance
     * calls it from within AltLibraryLoader.
     */
    private static final AltLibraryLoader baseLibarayLoader = new AltLibraryLoader() {
        protected void load(String filename) {
            System.load(filename);
        }
    };

    private static boolean disableFallback = false;

    /**
     * For use by test scripts.
     * @param disable  If set to true, loading fails when the directory containing
     *                 the native libraries cannot be located.
     */
    public static synchronized void disableFallbackForTest(boolean disable) {
        if (disableFallback == disable)
            return;
        // Changing the setting drops the cached directory so the next lookup runs again.
        disableFallback = disable;
        quartusBinDir = null;
    }

    /**
     * <p>Loads one or more library files.</p>
     * @param lib One or more library names. The last one provided must load.
     *            Under Windows, the others are loaded lazily first, and an entry
     *            may list alternative names separated by the | character.
     *            Libraries are looked for in the native library directory of the
     *            Quartus installation. If that directory is unknown, a call to
     *            {@link System#loadLibrary} is attempted for the last one.
     */
    public void loadLibraries(String... lib) {
        doLoad(lib);
    }

    /**
     * Load library files.
     * @param libname  A list of library names. For each name provided, first
     *                 check if the corresponding library is loaded already. If
     *                 not, then search for the library in the file system.
     *                 Under Windows, all but the last are loaded lazily if
     *                 found; the last one is loaded actively.
     */
    private void doLoad(String[] libname) {
        // All loader instances share the static map, so they share its monitor too.
        synchronized (loadedLibraries) {

        // Looked up before the argument check, so with fallback disabled even an empty call fails
        // when no directory is found.
        File binDir = getQuartusBinDir();

        if (binDir == null && disableFallback)
            throw new UnsatisfiedLinkError("Can't locate directory containing native libraries");

        if (libname == null || libname.length == 0) {
            return;
        }

        // Under Windows, load the utility library and initialize its native ids.
        if (os == Os.WINDOWS) {
            // Loaded actively and first, so AltNativeLibrary's native methods, starting with
            // initIds0, are called only after it.
            baseLibarayLoader.doLoad("sld_utiljni", true);
            AltNativeLibrary.initIds0();

            // Try to load, in order provided, all but the last entries.
            // A caller can specify alternative names for a particular library
            // by separating the names with the | character.
            for (int i = 0; i < libname.length - 1; i++) {
                // Example: "a.dll|b" tries "a.dll", then "b". The first one found or already
                // loaded stops the loop, and if none is found the entry is skipped without error.
                String[] altNames = libname[i].split("\\|");
                for (String altName: altNames) {
                    if (doLoad(altName, false))
                        break;
                }
            }
        }

        // The final library is loaded actively.
        doLoad(libname[libname.length - 1], true);
        }
    }

    /**
     * Load a single library.
     * @param libname  Name of library, without prefixes or suffixes or directories.
     * @param active  True if this payload is essential (required) or false otherwise.
     * @return  false if the library has no name for this OS or its file is missing.  Otherwise, true.
     */
    private boolean doLoad(String libname, boolean active) {

        // null means the name is a file name for the other operating system, and the library is
        // skipped.
        String leafName = mapLibraryName(libname, os);
        if (leafName == null)
            return false;

        AltNativeLibrary lib = loadedLibraries.get(leafName);
        boolean newLib = false;
        if (lib == null) {
            lib = new AltNativeLibrary();
            newLib = true;
        }
        // ACTIVE satisfies any request. LAZY satisfies only a non-active one, so an active request
        // for a LAZY library falls through to a full load.
        if (lib.getStatus() == Status.ACTIVE) {
            return true;
        }
        if (lib.getStatus() == Status.LAZY && !active) {
            return true;
        }
        File binDir = getQuartusBinDir();

        File file = new File(binDir, leafName);

        if (binDir != null && !file.isFile()) {
            return false;
        }
        // The entry is recorded only once the file is known to exist, and it stays in the map even
        // if the load below throws.
        if (newLib) {
            loadedLibraries.put(leafName, lib);
        }
        try {
            if (binDir != null) {
                // Non-active requests come only from the Windows branch of doLoad(String[]).
                if (active) {
                    // Load this library as a matter of course.
                    load(file.getPath());
                    lib.setStatus(Status.ACTIVE);
                } else if (os == Os.WINDOWS) {
                    // Load this library lazily.
                    lib.loadLazy(file.getPath());
                }
            } else if (active) {
                // Example: "libfoo.so" becomes "foo" and "foo.dll" becomes "foo", which
                // System.loadLibrary maps back and looks up on java.library.path.
                System.loadLibrary(unmapLibraryName(leafName));
                lib.setStatus(Status.ACTIVE);
            }
        } catch (LinkageError e) {
            e.printStackTrace();
            throw e;
        }
        return true;
    }

    protected abstract void load(String lib);

    enum Status { NONE, LAZY, ACTIVE };

    static class AltNativeLibrary {
        private long handle;
        private Status status = Status.NONE;

        Status getStatus() {
            return status;
        }

        public void setStatus(Status newStatus) {
            status = newStatus;
        }

        public void loadLazy(String filename) {
            load0(filename, true);
            setStatus(Status.LAZY);
        }

        @Override
        protected void finalize() {
           // Runs on the finalizer thread, taking the map's monitor around the unload and the
           // status reset.
           synchronized(AltLibraryLoader.loadedLibraries) {
              unload0();
              setStatus(Status.NONE);
           }
        }

        static native void initIds0();
        private native void load0(String name, boolean isBuiltin);
        private native void unload0();
    }

    /**
     * "libfoo.so" and "libfoo.so.1" match. "libfoo.so.1.2" does not, since only one numeric suffix
     * is allowed.
     */
    private static Pattern linuxLibPattern = Pattern.compile("(.+)\\.so(\\.\\d+)?");

    /**
     * Add prefix, if any, and suffix, if any, to a bare library name.
     * @param libname bare name, such as "sld_utiljni"
     * @param currentOs operating system to map the name for
     * @return Name, with suffix if Windows, with prefix/suffix if Linux, or null
     *         if the name is a file name for the other operating system.
     */
    static String mapLibraryName(String libname, Os currentOs) {
        // Full file names pass through only on their own OS. Bare names get the platform form:
        // "foo" becomes "libfoo.so" on Linux and "foo.dll" on Windows.
        if (linuxLibPattern.matcher(libname).matches()) {
            return (currentOs == Os.LINUX) ? libname : null;
        }
        if (libname.endsWith(".dll")) {
            return (currentOs == Os.WINDOWS) ? libname : null;
        }
        return System.mapLibraryName(libname);
    }

    static String unmapLibraryName(String leafName) {
        // Assumes a three-character "lib" prefix. A versioned name such as "libfoo.so.1" is
        // returned unchanged.
        if (leafName.endsWith(".so")) {
            return leafName.substring(3, leafName.length() - 3);
        }
        if (leafName.endsWith(".dll")) {
            return leafName.substring(0, leafName.length() - 4);
        }
        return leafName;
    }

    private static File quartusBinDir;

    /**
     * Find directory in file system containing native libraries wanted by Java programs.
     * @return Placement of tcl and jni libraries, or null if none is found.
     */
    public static synchronized File getQuartusBinDir() {
        // Only a found directory is cached, so a null result is looked up again on every call.
        if (quartusBinDir == null) {
            File quartusDir = getQuartusDir();
            String binDirLeaf = getBinDirLeaf();
            if (quartusDir != null && binDirLeaf != null) {
                quartusBinDir = new File(quartusDir, binDirLeaf);
            }
        }
        return quartusBinDir;
    }

    /**
     * Search order: QUARTUS_DIR when ACDS_OVERLAY or ACDS_DEV_KIT is "1", then an ancestor of this
     * class's jar, then QUARTUS_DIR, then QUARTUS_ROOTDIR.
     */
    static File getQuartusDir() {
        // How do we find Quartus?
        // Here, we provide a heuristic procedure.

        String acdsOverlay = System.getenv("ACDS_OVERLAY");
        String acdsDevKit = System.getenv("ACDS_DEV_KIT");
        String quartusRootDir = System.getenv("QUARTUS_DIR");
        if ("1".equals(acdsOverlay) || "1".equals(acdsDevKit)) {
            // QUARTUS_DIR identifies Quartus in overlay and devkit quartus deliverables.
            return new File(quartusRootDir);
        }

        // Look near the installation of this very class,
        // for an ancestor directory named sopc_builder or nios2eds.

        Class<?> thisClass = AltLibraryLoader.class;
        URL url = thisClass.getClassLoader().getResource(thisClass.getName().replace('.','/') + ".class");
        File jarFile = decodeJarUrl(url);
        if (jarFile != null) {
            File qd = stepUpToQuartusRootdir(jarFile);
            if (qd != null)
                return qd;
        }

        // Use QUARTUS_ROOTDIR.
        // Here we do not expect the directory to have the leaf "quartus".

        if (quartusRootDir == null)
            quartusRootDir = System.getenv("QUARTUS_ROOTDIR");

        if (quartusRootDir != null) {
            return new File(quartusRootDir);
        }

        return null;
    }

    static File decodeJarUrl(URL url) {
        String urlName = url.toString();
        URI uri = URI.create("file://" + url.getPath());
        String uriPath = uri.getPath();
        int index = uriPath.indexOf(".jar!/");

        // index > 10 requires a path before ".jar!/". substring up to index + 4 keeps ".jar" and
        // drops the entry path, so "/opt/q/x.jar!/com/A.class" gives "/opt/q/x.jar". A class
        // loaded from a directory yields null.
        if (urlName.startsWith("jar:file:/") && index > 10) {
            // JAR URL for a .jar file in the file system.
            // Windows: jar:file:/C:/...
            // Uri.getPath follows the leading / by another so we get //C:/. Java barfs.
            // Linux: jar:file:///...
            // Uri.getPath reduces the two /// to //. Java's OK with it.
            // Under Windows, skip over the extra leading slashes.
            int startIndex;
            // On Windows, a leading "////" loses two slashes and "//" before a non-slash is kept
            // as is. Anything else loses one slash, so "/C:/x.jar" becomes "C:/x.jar".
            if (os != Os.WINDOWS)
                startIndex = 0;
            else if (uriPath.startsWith("////"))
                startIndex = 2;
            else if (uriPath.length() >= 3 && uriPath.startsWith("//") && uriPath.charAt(2) != '/')
                startIndex = 0;
            else
                startIndex = 1;
            String jarName = uriPath.substring(startIndex, index + 4);
            return new File(jarName);
        }

        return null;
    }

    /**
     * The start file's own name is checked first. Example: ".../q/sopc_builder/lib/x.jar" gives
     * ".../q", and ".../q/nios2eds/lib/x.jar" gives ".../q/quartus". Returns null once past the
     * root.
     */
    static File stepUpToQuartusRootdir(File f) {
        while (f != null) {
            String leafName = f.getName();
            File parent = f.getParentFile();

            // Assuming the jar-containing directory is named for expected ancestor member ...
            if ("sopc_builder".equals(leafName))
                return parent;
            if ("nios2eds".equals(leafName))
                return new File(parent, "quartus");

            f = parent;
        }

        return null;
    }

    private static String getBinDirLeaf() {
        String arch = System.getProperty("os.arch").toLowerCase();

        String bits;
        if ("x86".equals(arch) || "i386".equals(arch)) {
            bits = "";
        } else if (arch.matches(".*\\D64")) { // covers amd64 and x86_64 and IA64
            bits = "64";
        } else {
            // Can't figure out how many bits.
            return null;
        }

        // Any OS other than Linux, including a null os, gets "bin". The results are "bin",
        // "bin64", "linux" or "linux64".
        String base = (os == Os.LINUX) ? "linux" : "bin";


        return base + bits;
    }
}
