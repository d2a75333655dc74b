/*
 * Loads two groups of native libraries, the parser group and the lpsolve group, by absolute path
 * with System.load. A flag per group makes repeat calls return true after a successful load. The
 * directory is the bin under CusP home unless ParserLink's class file exists on disk, in which
 * case a path under the build tree is used. A shared private loader tries the names in order,
 * stops at the first failure, and logs diagnostics.
 */
package com.torrazo.etc.cusp.edg;

import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.common.logging.CuspLogger;

import java.io.File;

public class CuspNative {
    /**
     * These are set only on success, so a failed group is tried again in full on the next call.
     */
    private static boolean nativeLoaded = false;
    private static boolean lpSolveNativeLoaded = false;
    
    private static String parserLibraryName;
    /**
     * Libraries are loaded in array order.
     */
    private static final String[] win32_libraries = new String[] {"cusp181_utils", "cusp181_parser"};
    private static final String[] linux_libraries = new String[] {"cusp181_parser"};
    
    private static final String[] lpsolve_libraries = new String[] {"cusp181_lpsolve55", "cusp181_lpsolve55j"};
    
    /**
     * Returns true at once after an earlier success; otherwise computes the directory and
     * delegates to the shared loader.
     */
    public static boolean loadLpSolveNativeLibrary (CuspLogger log) {
        if (lpSolveNativeLoaded) {
            return true;
        }
        
        String[] libraries;
        ClassLoader classLoader = ParserLink.class.getClassLoader();
        String cname = ParserLink.class.getName().replace('.', '/') + ".class";
        
        libraries = lpsolve_libraries;
        
        String classFileName = classLoader.getResource(cname).toString();
        String base = CuspEnvironment.getCuspHome().getPath() + File.separatorChar + "bin";
        // Running from a class directory: six parent steps climb from ParserLink.class to the
        // classes root. For example, /w/build/classes/com/torrazo/etc/cusp/edg/ParserLink.class
        // gives base /w/build/src/lpsolve/bin.
        if (classFileName.startsWith("file:")) {
            // substring(5) drops "file:", so "file:/w/build/classes/..." becomes
            // "/w/build/classes/...".
            File f = new File(classFileName.substring(5));
            if (f.exists()) {
                for (int i=0; i<6; i++) {
                    f = f.getParentFile();
                }
                base = f.getParent() + File.separatorChar + "src" + File.separatorChar + "lpsolve"
                    + File.separatorChar + "bin";
            }
        }
        
        lpSolveNativeLoaded = loadNativeLibrary (base, classFileName, libraries, log);
        return lpSolveNativeLoaded;
    }
  
    /**
     * Chooses the parser libraries for the platform and expects them beside ParserLink.class when
     * running from a class directory.
     */
    public static boolean loadNativeLibrary(CuspLogger log) {
        if (nativeLoaded) {
            return true;
        }
        String[] libraries;
        ClassLoader classLoader = ParserLink.class.getClassLoader();
        String cname = ParserLink.class.getName().replace('.', '/') + ".class";
        
        if (CuspEnvironment.isWin32()) {
            libraries = win32_libraries;
        } else {
            libraries = linux_libraries;
        }
        
        String classFileName = classLoader.getResource(cname).toString();
        String base = CuspEnvironment.getCuspHome().getPath() + File.separatorChar + "bin";
        if (classFileName.startsWith("file:")) {
            File classFile = new File(classFileName.substring(5));
            if (classFile.exists()) {
                // For example, /w/classes/com/torrazo/etc/cusp/edg/ParserLink.class gives
                // /w/classes/com/torrazo/etc/cusp/edg as the base.
                base = classFile.getParent();
            }
        }
        
        nativeLoaded = loadNativeLibrary(base, classFileName, libraries, log);
        return nativeLoaded;
    }
      
    private static boolean loadNativeLibrary(String base, String classFileName,
            String[] libraries, CuspLogger log) {
        if (!CuspEnvironment.isWin32()) {
            log.fine("LD_LIBRARY_PATH=" + System.getenv("LD_LIBRARY_PATH"));
        }
        for (String libraryLeaf : libraries) {
            // mapLibraryName adds the platform naming, for example "cusp181_parser" becomes
            // "libcusp181_parser.so" on Linux and "cusp181_parser.dll" on Windows.
            String libraryName = base + File.separatorChar + 
                        System.mapLibraryName(libraryLeaf);
            log.fine("Loading native library: " + libraryName);
            try {
                System.load(libraryName); 
                // Holds the last path loaded by the parser group.
                if (libraries != lpsolve_libraries) {
                    parserLibraryName = libraryName;
                }
            }
            catch (Throwable e) {
                log.severe("Unable to load native library: " + e.getMessage());
                log.severe("classFileName was " + classFileName);
                if (!CuspEnvironment.isWin32()) {
                    String ldLibPath = System.getenv("LD_LIBRARY_PATH");
                    String javaLibPath = System.getProperty("java.library.path");
                    log.severe("LD_LIBRARY_PATH="+(ldLibPath == null ? "null" : ldLibPath));
                    log.severe("java.library.path="+(javaLibPath == null ? "null" : javaLibPath));
                    // Any exception in this hint, such as when LD_LIBRARY_PATH is null and split
                    // fails, is swallowed and the hint is left out.
                    try{
                        File quartusBin = CuspEnvironment.getQuartusBinDir();
                        String quartusBinDir = quartusBin.getAbsolutePath();
                        boolean match = false;
                        for (String ldLibPart : ldLibPath.split(File.pathSeparator)) {
                            if ( ldLibPart.equals(quartusBinDir) ) {
                                match = true;
                            }
                        }
                        if (!match) {
                            log.severe("LD_LIBRARY_PATH should include directory: " + quartusBinDir);
                        }
                    } catch (Exception ee) {
                    }
                }
                // Libraries loaded earlier in the list stay loaded, but the caller's flag stays
                // false.
                return false;
            }
        }
        return true;
    }
   
    /**
     * Null until a parser-group library loads; lpsolve loads never change it.
     */
    public static String getParserNativeName() { return parserLibraryName; }
    
}
