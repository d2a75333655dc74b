package com.torrazo.etc.cusp.test.synth.scheduler.core;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FULocation;
import com.torrazo.etc.cusp.functionunit.FUResource;
import com.torrazo.etc.cusp.synth.binder.Binder;
import com.torrazo.etc.cusp.synth.scheduler.core.Scheduler;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerBasicBlock;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerDriver;
import com.torrazo.etc.cusp.synth.scheduler.model.IResourceUsage;
import com.torrazo.etc.cusp.synth.scheduler.model.ISchedule;
import com.torrazo.etc.cusp.synth.scheduler.model.IVariableLife;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.util.List;

/**
 ***************************************************************************
 * Test for IR with constant assignment.
 ***************************************************************************
 */
public class TestConstAssign extends BaseTestCase
{
	private CuspLogger _log;

	/**
	 ******************************************************************
	 * Test method.
	 ******************************************************************
	 */
	public void testSchedule()
		throws TestException
	{
		TSTART();

		// Enable verbosity via command line settings.
		if (runTestVerbose())
		{
			base_enableLogging_for_CUSP();
		}
		// Resets flow state before any extraction or flow run, so earlier tests in the same JVM do
		// not leak into this one.
		CuspFlowState.prepareForRegtest();
		
		File tmpDir = base_tmpDir();

		File sourceFile = base_extract("constAssign.c", tmpDir);
		
		// Create the Scheduler object
		Scheduler scheduler = new Scheduler();
		
		// Create the CUSP object and invoke the flow (1455: flow stage flags)
		CuspFlowInternalTest cf = new CuspFlowInternalTest();
		// Must run before getCdfg(), which reads the graph this call produced.
		cf.runFlow(sourceFile, tmpDir, 1455);
		
		// Get the CDFG
		ICdfg graph = cf.getCdfg();

		
		// Create a Binder object and invoke it on the FU instruction stream
		Binder B = new Binder();
		// Binding happens on the graph before it is split into basic blocks.
		B.runPass(graph);
		
		List bbs = SchedulerDriver.makeBasicBlocks(graph);
		
		// Only the first basic block is scheduled. If the graph yields no blocks, get(0) throws.
		scheduler.schedule((SchedulerBasicBlock)bbs.get(0));
		
		// The getters below return the results of the schedule() call above and must follow it.
		ISchedule schedule = scheduler.getSchedule();
		
		TassertNotNull(schedule, "Schedule is null");
		
		// Get the resource usage table
		IResourceUsage RUT = scheduler.getResourceUsage();
		TassertNotNull(RUT, "Resource usage is null");
		
		FUResource[] rs = RUT.getResources();
		// Only null is checked. An empty resource array passes.
		TassertNotNull(rs, "RUT resource set is null");
		
		// Get the variable lifetime table
		IVariableLife VLT = scheduler.getVariableLife();
		TassertNotNull(VLT, "Variable life is null");
		
		FULocation[] lc = VLT.getLocations();
		// Likewise, an empty location array passes.
		TassertNotNull(lc, "VLT location set is null");
		
		TPASS();
	}
}
