package com.torrazo.etc.cusp.test.full;

import com.torrazo.etc.cusp.test.full.examples.Examples;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Second part of tests on full flow cyc_csim */
public class FullFlowCSimTestSuite2 extends BaseFullFlowCSimTestSuite {

    /** Suite of all known tests */
    public static Test suite() {
        TestSuite suite = new TestSuite(FullFlowCSimTestSuite2.class.getName());
        // Each list is registered against its own class.
        addFileSet( suite, UsersDesigns.class, UsersDesigns.FILES );
        // Examples.FILES is not part of RunAsTestSuite's lookup list, so a run by name cannot pick
        // up these entries' options.
        addFileSet( suite, Examples.class, Examples.FILES );
        return suite;
    }

}
