/*
 * Builds a one-instruction basic block by hand whose only op has an edge back to itself, then
 * checks that MIICalculator.findRecMII returns 2 for it.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core.mii;

import com.torrazo.etc.cusp.cdfg.core.CfgNode;
import com.torrazo.etc.cusp.cdfg.model.ICfgNodeAttributes;
import com.torrazo.etc.cusp.synth.scheduler.core.MIICalculator;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerBasicBlock;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerEdge;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerInstruction;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerOp;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Test findRecMII
 *
 * Certain hand-made cycles based on the edge distance values are given
 * as inputs and an estimation of Recurrence Minimum Initiation Interval
 * (RecMII) is tested
 *
 */
public class TestRecMIIFour extends BaseTestCase
{

  /**
   * case 4: A loop comprising minIniDist = 2 and maxIterDist = 1 (expected
   * RecMII = 2).
   * 
   */
  public void test() throws TestException
  {
    TSTART();

    MIICalculator miiCalc = new MIICalculator();
    int expectedModTarget = 2;
    CfgNode node = new CfgNode( null, null );
    // The block's CFG node carries the mod-target attribute set to the same value the assertion
    // compares against.
    node.setAttribute( ICfgNodeAttributes.Kind.ATTR_MOD_TARGET, expectedModTarget );
    SchedulerBasicBlock bb = new SchedulerBasicBlock( node );

    SchedulerOp opOne = new SchedulerOp( "opOne" );

    SchedulerInstruction instOne = new SchedulerInstruction( bb );

    // The instruction list is replaced with a fresh list holding just this instruction.
    bb.instructions = new ArrayList();
    bb.instructions.add( instOne );

    SchedulerEdge edgeOne = new SchedulerEdge();

    instOne.ops = new LinkedList<SchedulerOp>();
    instOne.ops.add( opOne );
    instOne.rootOp = opOne;

    edgeOne.prod = opOne;
    edgeOne.cons = opOne;
    // Producer and consumer are the same op, so this edge alone forms the cycle; its ratio of
    // minIniDist to maxIterDist, 2 over 1, equals the expected 2.
    edgeOne.minIniDist = 2;
    edgeOne.maxIterDist = 1;

    opOne.outEdges.add( edgeOne );

    int recMII = miiCalc.findRecMII( bb );
    TassertTrue( recMII == expectedModTarget, "recMII is " + recMII );
    TPASS();
  }
}
