/*
 * Drives the scheduler end to end on the bundled vectorMul.c: the CUSP flow turns the source into
 * a CDFG, the binder runs over that graph, SchedulerDriver splits it into basic blocks and only
 * the first block is scheduled. The test then requires the schedule, the resource usage with its
 * resource array, and the variable life with its location array to be non-null; no values inside
 * them are checked.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.common.exceptions.CuspException;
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
import com.torrazo.etc.cusp.test.app.TestCuspFlowFile;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.util.List;

public class TestVectorMul extends BaseTestCase
{
	private CuspLogger log;

	/**
	 * 
	 * The main steps performed for scheduler tests are : 
	 * 
	 * 	- Set the log levels for scheduling classes
	 * 	- Prepare the CUSP flow state
	 *  - Preparing the input source vectorMul.c
	 * 	- Run the CUSP flow for vectorMul.c
	 *  - Run the standard checks for scheduler test cases
	 */
	
	public void testSchedule() throws TestException, CuspException
	{
		TSTART();
		// Unlike the verbose-gated variant in the sibling tests, logging is enabled on every run.
		base_enableLogging_for_CUSP();
		Scheduler scheduler = new Scheduler();
		
		// Preparing Cusp flow state
		CuspFlowState.prepareForRegtest();
		File tmpDir = base_tmpDir();

		// The source is looked up as a resource beside TestCuspFlowFile and copied into the
		// temporary directory that is also passed to runFlow.
		File sourceFile = base_extract(TestCuspFlowFile.class, "vectorMul.c", tmpDir);
		CuspFlowInternalTest cf = new CuspFlowInternalTest();
		cf.runFlow(sourceFile, tmpDir, 1455);
		ICdfg graph = cf.getCdfg();

		Binder B = new Binder();
		B.runPass(graph);

		List bbs = SchedulerDriver.makeBasicBlocks(graph);
		// The cast relies on makeBasicBlocks returning a raw list of SchedulerBasicBlock; an empty
		// list makes get(0) throw IndexOutOfBoundsException before any assertion.
		scheduler.schedule( (SchedulerBasicBlock) bbs.get(0));
		ISchedule schedule = scheduler.getSchedule();
		TassertNotNull(schedule, "Schedule is null");

		IResourceUsage RUT = scheduler.getResourceUsage();
		TassertNotNull(RUT, "Resource usage is null");

		FUResource[] rs = RUT.getResources();
		TassertNotNull(rs, "RUT resource set is null");

		IVariableLife VLT = scheduler.getVariableLife();
		TassertNotNull(VLT, "Variable life is null");

		FULocation[] lc = VLT.getLocations();
		TassertNotNull(lc, "VLT location set is null");

		TPASS();
	}
}
