/*
 * Extracts a C source into a temp directory and runs the internal flow on it. The test has no
 * assertions, so it passes whenever setup and runFlow return without throwing, which is why the
 * missing-assertion warning is suppressed.
 */
package com.torrazo.etc.cusp.test.cdfg;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

public class TestBuildCdfg
    extends     BaseTestCase
{
    @SuppressWarnings("java:S2699")
    public void 
    testDummy()
        throws   TestException
    {        
        TSTART();

        CuspFlowState.prepareForRegtest();
        
        File tmpDir   = base_tmpDir();
        File sourceFile = base_extract("cdfg_test1.c", tmpDir);

        CuspFlowInternalTest cf = new CuspFlowInternalTest();
        
        cf.runFlow(sourceFile, tmpDir, 423);
        
        TPASS();
    }
}
