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
 * Certain hand-made cycles based on the edge distance values are given as
 * inputs and an estimation of Recurrence Minimum Initiation Interval (RecMII)
 * is tested
 * 
 */
public class TestRecMIIOne extends BaseTestCase
{

	/**
	 * Case 1: A loop comprising of two nodes with minIniDist = 1 and (maxIterDist =
	 * 0, maxIterDist = 1) (expected RecMII = 2).
	 * minIniDist signifies the minimum time interval between the beginning 
	 * of the producer node and the beginning of consumer node which needs the
	 * value produced by the producer
	 * maxIterDist signifies the maximum number of loop iterations after which
	 * consumer node expects a value from the producer node
	 */
	public void test() throws TestException
	{
		TSTART();
		MIICalculator miiCalc = new MIICalculator();
		int expectedModTarget = 2;
		CfgNode node = new CfgNode(null, null);
		// The same value is the block attribute and the asserted result, so the two must be
		// changed together.
		node.setAttribute(ICfgNodeAttributes.Kind.ATTR_MOD_TARGET, expectedModTarget);
		SchedulerBasicBlock bb = new SchedulerBasicBlock(node);

		SchedulerOp opOne = new SchedulerOp("opOne");
		SchedulerOp opTwo = new SchedulerOp("opTwo");

		SchedulerInstruction instOne = new SchedulerInstruction(bb);
		SchedulerInstruction instTwo = new SchedulerInstruction(bb);

		bb.instructions = new ArrayList();
		bb.instructions.add(instOne);
		bb.instructions.add(instTwo);

		SchedulerEdge edgeOne = new SchedulerEdge();
		SchedulerEdge edgeTwo = new SchedulerEdge();
		
		instOne.ops = new LinkedList<SchedulerOp>();
		instOne.ops.add(opOne);
		instOne.rootOp = opOne;
		
		instTwo.ops = new LinkedList<SchedulerOp>();
		instTwo.ops.add(opTwo);
		instTwo.rootOp = opTwo;

		edgeOne.prod = opOne;
		edgeOne.cons = opTwo;
		edgeOne.minIniDist = 1;
		// A maxIterDist of 0 keeps this dependence within one iteration; only edgeTwo crosses
		// iterations.
		edgeOne.maxIterDist = 0;
		
		edgeTwo.prod = opTwo;
		edgeTwo.cons = opOne;
		edgeTwo.minIniDist = 1;
		// The cycle opOne -> opTwo -> opOne sums minIniDist 1 + 1 = 2 over maxIterDist 0 + 1 = 1,
		// giving RecMII 2.
		edgeTwo.maxIterDist = 1;

		opOne.outEdges.add(edgeOne);
		// Each edge is added to its producer's outEdges. Together the two lists close the cycle.
		opTwo.outEdges.add(edgeTwo);

		int recMII = miiCalc.findRecMII( bb );
		TassertTrue(recMII == expectedModTarget, "recMII is " + recMII);
		TPASS();
	}
}
