package com.torrazo.etc.cusp.test.common;

import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.common.EnvironmentReader;
import com.torrazo.etc.tta.fulib.vhd.IFULibraryNames;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import junit.framework.TestCase;

/**
 * Stores options and other common constants for use by test cases.
 * If some tests reference certain options they can subclass from the
 * classes here without having to smoehow get at BaseTestCaseUtils
 * too.
 *
 * 
 * This is only a set of routines that provide support to all testcases related
 * to the options
 * file.
 */
public abstract class BaseTestCaseOptionsAndConstants extends TestCase
   implements IFULibraryNames 
{

    
    /**
     * Read from the user's home directory, on Windows only.
     */
    private static final String CUSP_TEST_PROPERTIES = "cusp_test.properties";
    private static boolean verbose = false;

    /**
     * Amount of time Quartus will be allowed to run before
     * being aborted and the test deemed to have failed.
     */
    public static long QUARTUS_TIMEOUT_MS = 10 * 60 * 1000;
    
    static {
        // Only Windows reads the properties file and TEST_VERBOSE; elsewhere verbose stays false
        // and the Quartus timeout is multiplied by five, from 10 to 50 minutes.
        if (CuspEnvironment.isWin32()) {
            File cuspTestPropFileName = null;

            //if tests need to map home dir to another dir, you can give it a custom 'user.home'
	  
	    cuspTestPropFileName = new File(System.getProperty("user.home")
	            + File.separator + CUSP_TEST_PROPERTIES);
            
            Properties cuspTestProps = new Properties();
            InputStream iStream;
            try {
                iStream = new FileInputStream(cuspTestPropFileName);
                cuspTestProps.load(iStream);
                iStream.close();
            } catch (IOException e) {
                // no readable properties file: defaults are used
            }
            
            // TEST_VERBOSE overrides the verbose property from the file.
            String verboseEnv = EnvironmentReader.getEnvVar("TEST_VERBOSE");
            if (verboseEnv != null) {
               cuspTestProps.setProperty("verbose", verboseEnv);
            }
           
            String property = cuspTestProps.getProperty("verbose", Boolean.toString(verbose));
            // parseBoolean gives true only for "true" in any case; any other value, such as "1",
            // turns verbose off.
            verbose = Boolean.parseBoolean(property);
        }else{
            QUARTUS_TIMEOUT_MS *= 5;
        }
    }
    
    /**
     * Determines if the snealth test is verbose.
     * 
     * @return <code>true</code> if the test is verbose.
     */
    public boolean runTestVerbose() {
        return verbose;
    }

    /**
     * Amount of time a C++ executable will be allowed to run before
     * being aborted and the test deemed to have failed.
     */
    public static final long CPP_TIMEOUT_MS = 10 * 1000;

    /**
     * Amount of time ModelSim will be allowed to run before
     * being aborted and the test deemed to have failed.
     */
    public static final long MSIM_TIMEOUT_MS = 10 * 60 * 1000;
    
    /**
     * M$ VC++ 6 compilation timeout
     */ 
    public static final long MS_CL_TIMEOUT_MS = 3 * 60 * 1000;
    
    /**
     * GCC compilation timeout
     */
    public static final long GCC_TIMEOUT_MS = 3 * 60 * 1000;
    

    /**
     * 120000 ms, two minutes, held as an int unlike the other timeouts.
     */
    public static final int MSDEV_TIMEOUT_MS = 2 * 60 * 1000;
    

    public static final String MSDEV = "msdev";

    /**
     * The prefix of the string you have to output in your testbench to tell
     * it was successful.
     */
    public static final String returnCodePrefixString =
        "ALT_EXIT invoked to end simulation: return code '";

    /**
     * The suffix of the string you have to output in your testbench to tell
     * it was successful.
     */
    public static final String returnCodeSuffixString =
        "'";

    
}
