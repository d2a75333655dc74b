/*
 * Groups the TTA Quartus ADC regression tests. The static suite method builds a new named suite
 * holding only TestAdcDef.
 */
package com.torrazo.etc.tta.test.quartus.adc;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllQuartusAdcTestSuite extends TestSuite {

    /**
     * @return All TTA Quartus ADC tests
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(AllQuartusAdcTestSuite.class.getName());

        suite.addTestSuite(TestAdcDef.class);
        return suite;
    }
}
