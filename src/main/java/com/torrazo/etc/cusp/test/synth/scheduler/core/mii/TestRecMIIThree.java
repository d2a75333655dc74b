/*
 * Hand-builds a basic block of four single-op instructions whose ops form one cycle, opOne to
 * opTwo to opThree to opFour and back to opOne, then asserts that MIICalculator.findRecMII returns
 * 2. No CUSP flow runs; the CfgNode is built with null arguments and serves as the block's node,
 * carrying the mod-target attribute.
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
public class TestRecMIIThree extends BaseTestCase
{

	/**
	 * case 3: A loop comprising four nodes with edge distances
	 * follow(minIniDist = 1, maxIterDist = 0); (minIniDist = 1, maxIterDist = 1);
	 * (minIniDist = 1, maxIterDist = 0); (minIniDist = 1, maxIterDist = 1)
	 * (expected RecMII = 2).
	 */
	public void test() throws TestException
	{
		TSTART();

		MIICalculator miiCalc = new MIICalculator();
		int expectedModTarget = 2;
		CfgNode node = new CfgNode(null, null);
		// The mod-target attribute is set from expectedModTarget, the same number the assertion
		// checks, so changing that variable changes both.
		node.setAttribute(ICfgNodeAttributes.Kind.ATTR_MOD_TARGET, expectedModTarget);
		SchedulerBasicBlock bb = new SchedulerBasicBlock(node);

		SchedulerOp opOne = new SchedulerOp("opOne");
		SchedulerOp opTwo = new SchedulerOp("opTwo");
		SchedulerOp opThree = new SchedulerOp("opThree");
		SchedulerOp opFour = new SchedulerOp("opFour");
		
		// Every op is given a Location object of its own; the edge wiring below leaves these
		// fields untouched.
		opOne.location = new Location();
		opTwo.location = new Location();
		opThree.location = new Location();
		opFour.location = new Location();
		
		SchedulerInstruction instOne = new SchedulerInstruction(bb);
		SchedulerInstruction instTwo = new SchedulerInstruction(bb);
		SchedulerInstruction instThree = new SchedulerInstruction(bb);
		SchedulerInstruction instFour = new SchedulerInstruction(bb);
		
		// The instruction list is replaced with a new list in cycle order, one instruction per op.
		bb.instructions = new ArrayList();
		bb.instructions.add(instOne);
		bb.instructions.add(instTwo);
		bb.instructions.add(instThree);
		bb.instructions.add(instFour);

		SchedulerEdge edgeOne = new SchedulerEdge();
		SchedulerEdge edgeTwo = new SchedulerEdge();
		SchedulerEdge edgeThree = new SchedulerEdge();
		SchedulerEdge edgeFour = new SchedulerEdge();

		// Each instruction holds exactly one op, which is also its root op.
		instOne.ops = new LinkedList<SchedulerOp>();
		instOne.ops.add(opOne);
		instOne.rootOp = opOne;
		
		instTwo.ops = new LinkedList<SchedulerOp>();
		instTwo.ops.add(opTwo);
		instTwo.rootOp = opTwo;
		
		instThree.ops = new LinkedList<SchedulerOp>();
		instThree.ops.add(opThree);
		instThree.rootOp = opThree;
		
		instFour.ops = new LinkedList<SchedulerOp>();
		instFour.ops.add(opFour);
		instFour.rootOp = opFour;

		// Across the cycle minIniDist sums to 4 and maxIterDist to 2; their ratio 4/2 equals the
		// expected 2.
		edgeOne.prod = opOne;
		edgeOne.cons = opTwo;
		edgeOne.minIniDist = 1;
		edgeOne.maxIterDist = 0;

		edgeTwo.prod = opTwo;
		edgeTwo.cons = opThree;
		edgeTwo.minIniDist = 1;
		edgeTwo.maxIterDist = 1;
		
		edgeThree.prod = opThree;
		edgeThree.cons = opFour;
		edgeThree.minIniDist = 1;
		edgeThree.maxIterDist = 0;
		
		edgeFour.prod = opFour;
		edgeFour.cons = opOne;
		edgeFour.minIniDist = 1;
		edgeFour.maxIterDist = 1;

		// Each edge is appended only to its producer's outEdges, so the cycle is reached by
		// following outgoing edges from op to op; no consumer-side list is filled here.
		opOne.outEdges.add(edgeOne);
		opTwo.outEdges.add(edgeTwo);
		opThree.outEdges.add(edgeThree);
		opFour.outEdges.add(edgeFour);

		// The failure message carries the actual result so a failing run shows what findRecMII
		// returned.
		int recMII = miiCalc.findRecMII(bb);
		TassertTrue(recMII == expectedModTarget, "recMII is " + recMII);
		TPASS();
	}
}
