/*
 * Runs the full CUSP flow on dataflow.c and inspects the live-variable results on the first CFG
 * node of the first function of the first module. It asserts that this node has neither live-in
 * nor live-out edges. In verbose mode it then lists the original variable of each such edge.
 */
package com.torrazo.etc.cusp.test.analysis.dataflow;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

public class TestDataFlow extends BaseTestCase {

  public void test_LiveInOut() throws TestException {
    TSTART();

    if (runTestVerbose()) {
      // Specify CUSP components for verbose logging.
      base_enableLogging_for_CUSP();

    }

    // Prepare the flow state for regression test mode
    CuspFlowState.prepareForRegtest();

    File tmpDir = base_tmpDir();

    File sourceFile = base_extract("dataflow.c", tmpDir);

    CuspFlowInternalTest cf = new CuspFlowInternalTest();
    // This uses the runFlow overload without a pass list, unlike the constant-evaluation tests.
    cf.runFlow(sourceFile, tmpDir, 1455);
    ICdfg cdfg = cf.getCdfg();

    // This assumes at least one module, function and CFG node; if any of these arrays is empty,
    // indexing throws before any assertion runs.
    ICfgNode Nd = cdfg.getModules()[0].getFuncs()[0].getCfgNodes()[0];

    // test for no live in
    ICdfgEdge[] edg = Nd.getLiveInEdges();
    TassertTrue(edg.length == 0);

    // test for no live out
    edg = Nd.getLiveOutEdges();
    TassertTrue(edg.length == 0);

    // When both emptiness assertions hold, these loops print nothing beyond the two headings.
    if (runTestVerbose()) {
      System.out.println("LIVE IN");
      edg = Nd.getLiveInEdges();
      for (int i = 0; i < edg.length; i++) {
        System.out.println("  " + edg[i].getOriginalVariable());
      }
      System.out.println("LIVE OUT");
      edg = Nd.getLiveOutEdges();
      for (int i = 0; i < edg.length; i++) {
        System.out.println("  " + edg[i].getOriginalVariable());
      }

    }

    TPASS();
  }

}
