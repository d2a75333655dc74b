/*
 * Drives the scheduler end to end on dataAliveness.c. The CUSP flow runs with stage flags 1455,
 * and the Binder is applied to the resulting CDFG. The CDFG is then split into scheduler basic
 * blocks, and only the first block is scheduled. The test asserts that the schedule, the resource
 * usage table and its resource array, and the variable-life table and its location array are all
 * non-null. Finally it runs the file-based flow test on the same source.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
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
import com.torrazo.etc.cusp.test.app.TestCuspFlowFile;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.util.List;

/**
 *******************************************************************
 * Test for data aliveness.
 *******************************************************************
 */
public class TestDataAliveness extends BaseTestCase
{
	/**
	 ******************************************************************
	 * Test method.
	 ******************************************************************
	 */
	public void testSchedule()
		throws TestException
	{
		TSTART();
		// Resets shared flow state before any flow object is built, so state left by earlier tests
		// does not leak in.
		CuspFlowState.prepareForRegtest();
		
		File tmpDir = base_tmpDir();
		
		File sourceFile = base_extract(TestCuspFlowFile.class, "dataAliveness.c", tmpDir);
		
		// Create the Scheduler object
		Scheduler scheduler = new Scheduler();
		
		// Create the CUSP object and invoke the flow (1455: flow stage flags)
		CuspFlowInternalTest cf = new CuspFlowInternalTest();
		cf.runFlow(sourceFile, tmpDir, 1455);
		
		// Get the CDFG
		ICdfg graph = cf.getCdfg();
		
		// Create a Binder object and invoke it on the FU instruction stream
		Binder B = new Binder();
		// Binding happens before makeBasicBlocks, so the blocks are built from the bound graph.
		B.runPass(graph);
		
		List bbs = SchedulerDriver.makeBasicBlocks(graph);
		
		// bbs.get(0) throws if the graph yields no basic blocks, and any later blocks are left
		// unscheduled.
		scheduler.schedule((SchedulerBasicBlock)bbs.get(0));
		
		ISchedule schedule = scheduler.getSchedule();
		
		TassertNotNull(schedule, "Schedule is null");
		
		// Get the resource usage table
		IResourceUsage RUT = scheduler.getResourceUsage();
		TassertNotNull(RUT, "Resource usage is null");
		
		// Checks only that the array exists, not its length, so an empty resource set still
		// passes.
		FUResource[] rs = RUT.getResources();
		TassertNotNull(rs, "RUT resource set is null");
		
		// Get the variable lifetime table
		IVariableLife VLT = scheduler.getVariableLife();
		TassertNotNull(VLT, "Variable life is null");
		
		FULocation[] lc = VLT.getLocations();
		TassertNotNull(lc, "VLT location set is null");
		
		// Runs the complete file-producing flow on the same source as a separate check after the
		// scheduler assertions.
		TestCuspFlowFile tcff = new TestCuspFlowFile("dataAliveness.c", true);
		tcff.test_CuspFlowToFile();
		
		TPASS();
	}
}
