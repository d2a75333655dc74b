package com.torrazo.etc.cusp.test.full;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Run individual tests from the command line.
 * Useful for selecting specific tests by name
 * rather than setting up batch lists. Its named
 * RunAs to avoid clashing with eclipse run 
 * configurations.
 * <br>
 * java run command format is :
 *
 *<pre>
 * java \
 *   -DRunAsTestSuite.File=test, \
 *   PathToCuspJar
 *</pre>
 *
 */
public class RunAsTestSuite extends BaseFullFlowCSimTestSuite {
    
    /** in order to fiddle with the output */
    private static final PrintStream out = System.err;

    /** list of all known files.Entries should start with a filename, and then
     * continue with the extended options.
     */
    private static List<String> allFiles = new LinkedList<String>();
    
    static {
        // Order matters because getTestOptions returns the first prefix match. Listing this first
        // means "encrypt.cpp.enc" resolves to "!xasbmyq" rather than FullFlowCSimTestSuite1's
        // "!xasbmy".
        allFiles.addAll(Arrays.asList(LicenseTestSuite.FILES));
        allFiles.addAll(Arrays.asList(FullFlowCSimTestSuite1.FILES));
        allFiles.addAll(Arrays.asList(SystemDesignTestSuite.FILES));
        allFiles.addAll(Arrays.asList(UsersDesigns.FILES));
        allFiles.addAll(Arrays.asList(FullSystemCTestSuite.FILES));
    }
    
    /** find the configuration and settings for a file */
    public static String getTestOptions(String filename) {
        // an empty name would match every entry
        if (filename.length() == 0) {
            // Every entry starts with the empty string, so an empty name has to return here before
            // the loop.
            return filename;
        }
        for (String testOptions: allFiles) {
            // This is a prefix match, not an exact one. "alt_delay" resolves to
            // "alt_delay.c,!xasbmy", and "dl_subchan_cusp_regtest_128_t0" resolves to the "_t01"
            // entry.
            if (testOptions.startsWith(filename)) {
                out.println("Using configuration from suite " + testOptions);
                return testOptions;
            }
        }
        // otherwise just return whatever we were given
        return filename;
    }
    
    /** Just a single named test  */
    public static Test suite() {
        TestSuite suite = new TestSuite(RunAsTestSuite.class.getName());
        // The default of "" leads to the "No file selected" path and an empty suite.
        String file = System.getProperties().getProperty("RunAsTestSuite.File", "");
        // A name matching no entry comes back unchanged, so the test is built with no option
        // fields.
        file = getTestOptions(file);
        if (file.length() == 0) {
            out.println("No file selected");
            return suite;
        }
        // build placeholder list of single file
        String[] files = new String[1];
        files[0] = file;
        // and run it
        addFileSet( suite, RunAsTestSuite.class, files );
        return suite;
    }
}
