/*
 * Hand-builds a basic block of three single-op instructions whose edges form two overlapping
 * cycles, opOne to opTwo to opThree and back to opOne, and opTwo to opThree and back to opTwo,
 * then asserts that MIICalculator.findRecMII returns 3. opThree has two outgoing edges, so the
 * case covers an op shared by both cycles; edges are linked only through each producer's outEdges
 * list.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core.mii;

import com.torrazo.etc.cusp.cdfg.core.CfgNode;
import com.torrazo.etc.cusp.cdfg.model.ICfgNodeAttributes;
import com.torrazo.etc.cusp.common.Location;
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
 * Certain hand-made cycles based on the edge distance values are given as
 * inputs and an estimation of Recurrence Minimum Initiation Interval (RecMII)
 * is tested
 * 
 */
public class TestRecMIITwo extends BaseTestCase
{

	/**
	 * case 2: A loop comprising three nodes with edge distances follow(minIniDist = 1,
	 * maxIterDist = 0); (minIniDist = 1, maxIterDist = 0); (minIniDist = 1,
	 * maxIterDist = 1); (minIniDist = 1, maxIterDist = 1) (expected RecMII =
	 * 3).
	 */
	public void test() throws TestException
	{
		TSTART();

		MIICalculator miiCalc = new MIICalculator();
		int expectedModTarget = 3;
		CfgNode node = new CfgNode(null, null);
		// The block's node carries the mod-target attribute with the same value the assertion
		// checks.
		node.setAttribute(ICfgNodeAttributes.Kind.ATTR_MOD_TARGET, expectedModTarget);
		SchedulerBasicBlock bb = new SchedulerBasicBlock(node);

		SchedulerOp opOne = new SchedulerOp("opOne");
		SchedulerOp opTwo = new SchedulerOp("opTwo");
		SchedulerOp opThree = new SchedulerOp("opThree");

		opOne.location = new Location();
		opTwo.location = new Location();
		opThree.location = new Location();

		SchedulerInstruction instOne = new SchedulerInstruction(bb);
		SchedulerInstruction instTwo = new SchedulerInstruction(bb);
		SchedulerInstruction instThree = new SchedulerInstruction(bb);

		// The fresh instruction list holds one instruction per op in the order opOne, opTwo,
		// opThree.
		bb.instructions = new ArrayList();
		bb.instructions.add(instOne);
		bb.instructions.add(instTwo);
		bb.instructions.add(instThree);

		SchedulerEdge edgeOne = new SchedulerEdge();
		SchedulerEdge edgeTwo = new SchedulerEdge();
		SchedulerEdge edgeThree = new SchedulerEdge();
		SchedulerEdge edgeFour = new SchedulerEdge();

		instOne.ops = new LinkedList<SchedulerOp>();
		instOne.ops.add(opOne);
		instOne.rootOp = opOne;

		instTwo.ops = new LinkedList<SchedulerOp>();
		instTwo.ops.add(opTwo);
		instTwo.rootOp = opTwo;

		instThree.ops = new LinkedList<SchedulerOp>();
		instThree.ops.add(opThree);
		instThree.rootOp = opThree;

		// Long cycle: minIniDist sums to 3 and maxIterDist to 1, ratio 3. Short cycle opTwo to
		// opThree to opTwo: sums 2 and 1, ratio 2. The expected 3 matches the larger ratio.
		edgeOne.prod = opOne;
		edgeOne.cons = opTwo;
		edgeOne.minIniDist = 1;
		edgeOne.maxIterDist = 0;

		edgeTwo.prod = opTwo;
		edgeTwo.cons = opThree;
		edgeTwo.minIniDist = 1;
		edgeTwo.maxIterDist = 0;
		
		edgeThree.prod = opThree;
		edgeThree.cons = opOne;
		edgeThree.minIniDist = 1;
		edgeThree.maxIterDist = 1;
		
		// This second edge out of opThree closes the short cycle back to opTwo, alongside
		// edgeThree closing the long one.
		edgeFour.prod = opThree;
		edgeFour.cons = opTwo;
		edgeFour.minIniDist = 1;
		edgeFour.maxIterDist = 1;

		opOne.outEdges.add(edgeOne);
		opTwo.outEdges.add(edgeTwo);
		opThree.outEdges.add(edgeThree);
		// opThree's outEdges ends up with two entries, edgeThree before edgeFour.
		opThree.outEdges.add(edgeFour);

		int recMII = miiCalc.findRecMII(bb);
		TassertTrue(recMII == expectedModTarget, "recMII is " + recMII);
		TPASS();
	}
}
