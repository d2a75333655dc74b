package com.torrazo.etc.cusp.test.app;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

/**
 * Tests for the CUSP flow.
 */
public class TestCuspFlow extends BaseTestCase {

    // ----------------------------------------------------------------------------
    // Basic test of the flow constructor
    // ----------------------------------------------------------------------------

    public void test_CuspFlow() throws TestException {
        TSTART();
        // Passes as long as the constructor returns without throwing; no flow is run.
        CuspFlowInternalTest flow = new CuspFlowInternalTest();
        TassertNotNull(flow);
        TPASS();
    }

} // end class TestCuspFlow
