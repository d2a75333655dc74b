/*
 * Builds one TestPublishedSimModel case for each FILES entry, in order.
 */
package com.torrazo.etc.cusp.test.simmodel;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllPublishedSimModelTestSuite
{
    /**
     * Each entry is a module name, optionally followed by comma-separated options; !cycle requests
     * the cycle-accurate model, so twointoone runs once for each style.
     */
    static final String[] FILES =
    {
        "atlantic",
        "twointoone",
        "justclock,!cycle",
        "clockwithparam,!cycle",
        "memmap_slave,!cycle",
        "twointoone,!cycle",
    };
    
    public static Test suite()
    {
        TestSuite suite = new TestSuite(AllPublishedSimModelTestSuite.class.getName());
        
        for (String moduleName : FILES)
        {
            suite.addTest(new TestPublishedSimModel(moduleName,false));
        }
        
        return suite;
    }
}
