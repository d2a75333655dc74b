package com.torrazo.etc.cusp.test.synth.scheduler.ilp;

import com.torrazo.etc.cusp.test.full.BaseFullFlowCSimTestSuite;
import com.torrazo.etc.cusp.test.full.FullSystemCTestSuite;
import com.torrazo.etc.cusp.test.full.UsersDesigns;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Check the user designs against the golden regression tests.
 */
public class ILPSchedulerUserDesignsTestSuite extends
        BaseFullFlowCSimTestSuite {

    public static Test suite(boolean ilpMode) { // todo: layer the slow test suites better.
        TestSuite suite = new TestSuite(ILPSchedulerUserDesignsTestSuite.class.getName());

        // each user design gets the ",ti" suffix
        String[] uDesigns=new String[UsersDesigns.FILES.length];
        // The names are copied into a new array, so UsersDesigns.FILES stays unchanged, e.g.
        // "design.c" becomes "design.c,ti".
        for(int i=0;i<UsersDesigns.FILES.length; i++) {
            uDesigns[i] = UsersDesigns.FILES[i] + ",ti";
        }
        // User designs are added with the suffixed names; the SystemC files are added as they are.
        addFileSet(suite, UsersDesigns.class, uDesigns);
        addFileSet(suite, FullSystemCTestSuite.class, FullSystemCTestSuite.FILES);

        return suite;
    }
}
