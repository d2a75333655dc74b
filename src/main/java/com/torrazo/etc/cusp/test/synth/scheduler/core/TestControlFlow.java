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
import com.torrazo.etc.cusp.test.app.TestCuspFlowFile;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.util.List;

/**
 * Each test runs the flow on one control-flow source and schedules only its first basic block.
 */
public class TestControlFlow extends BaseTestCase
{
	private CuspLogger _log;
	public void testControlFlow1()
		throws TestException
	{
		// Logging is turned on unconditionally, not only when the verbose property is set.
		base_enableLogging_for_CUSP();
		TSTART();
		
		// Resets the flow state so each test method starts independently of the others.
		CuspFlowState.prepareForRegtest();
		
		File tmpDir = base_tmpDir();
		
		// The source is extracted from TestCuspFlowFile's resources, not from this class's.
		File sourceFile = base_extract(TestCuspFlowFile.class, "controlFlow1.c", tmpDir);
		
		// Create the Scheduler object
		Scheduler scheduler = new Scheduler();
		
		// Create the CUSP object and invoke the flow (1455: flow stage flags)
		CuspFlowInternalTest cf = new CuspFlowInternalTest();
		// The CDFG read next comes from this run, so the call order is fixed.
		cf.runFlow(sourceFile, tmpDir, 1455);
		
		// Get the CDFG
		ICdfg graph = cf.getCdfg();
		
		// Create a Binder object and invoke it on the FU instruction stream
		Binder B = new Binder();
		// Binding is applied to the graph before the basic blocks are built.
		B.runPass(graph);
		
		List bbs = SchedulerDriver.makeBasicBlocks(graph);
		
		// Only the first block is scheduled. An empty block list makes get(0) throw.
		scheduler.schedule((SchedulerBasicBlock)bbs.get(0));
		
		ISchedule schedule = scheduler.getSchedule();
		
		// Only non-null results are asserted. Schedule contents are not checked.
		TassertNotNull(schedule, "Schedule is null");
		
		// Get the resource usage table
		IResourceUsage RUT = scheduler.getResourceUsage();
		TassertNotNull(RUT, "Resource usage is null");
		
		FUResource[] rs = RUT.getResources();
		TassertNotNull(rs, "RUT resource set is null");
		
		// Get the variable lifetime table
		IVariableLife VLT = scheduler.getVariableLife();
		TassertNotNull(VLT, "Variable life is null");
		
		FULocation[] lc = VLT.getLocations();
		TassertNotNull(lc, "VLT location set is null");
		
		TPASS();
	}

	public void testControlFlow2()
		throws TestException
	{
		base_enableLogging_for_CUSP();
		TSTART();
		
		CuspFlowState.prepareForRegtest();
		
		File tmpDir = base_tmpDir();
		
		File sourceFile = base_extract(TestCuspFlowFile.class, "controlFlow2.c", tmpDir);
		
		// Create the Scheduler object
		Scheduler scheduler = new Scheduler();
		
		// Create the CUSP object and invoke the flow (1455: flow stage flags)
		CuspFlowInternalTest cf = new CuspFlowInternalTest();
		cf.runFlow(sourceFile, tmpDir, 1455);
		
		// Get the CDFG
		ICdfg graph = cf.getCdfg();
		
		// Here the blocks are built directly from the flow's CDFG, with no Binder pass before
		// them.
		List bbs = SchedulerDriver.makeBasicBlocks(graph);
		
		// Schedules only the first block. The remaining blocks are not exercised.
		scheduler.schedule((SchedulerBasicBlock)bbs.get(0));
		
		ISchedule schedule = scheduler.getSchedule();
		
		TassertNotNull(schedule, "Schedule is null");
		
		// Get the resource usage table
		IResourceUsage RUT = scheduler.getResourceUsage();
		TassertNotNull(RUT, "Resource usage is null");
		
		FUResource[] rs = RUT.getResources();
		TassertNotNull(rs, "RUT resource set is null");
		
		// Get the variable lifetime table
		IVariableLife VLT = scheduler.getVariableLife();
		TassertNotNull(VLT, "Variable life is null");
		
		FULocation[] lc = VLT.getLocations();
		TassertNotNull(lc, "VLT location set is null");
		
		TPASS();
	}
	
	public void testControlFlow3()
		throws TestException
	{
		base_enableLogging_for_CUSP();
		TSTART();
		
		CuspFlowState.prepareForRegtest();
		
		File tmpDir = base_tmpDir();
		
		File sourceFile = base_extract(TestCuspFlowFile.class, "controlFlow3.c", tmpDir);
		
		// Create the Scheduler object
		Scheduler scheduler = new Scheduler();
		
		// Create the CUSP object and invoke the flow (1455: flow stage flags)
		CuspFlowInternalTest cf = new CuspFlowInternalTest();
		cf.runFlow(sourceFile, tmpDir, 1455);
		
		// Get the CDFG
		ICdfg graph = cf.getCdfg();
		
		// As in testControlFlow2, there is no Binder pass before the basic blocks are built.
		List bbs = SchedulerDriver.makeBasicBlocks(graph);
		
		// Schedules the first block only. get(0) throws if there are no blocks.
		scheduler.schedule((SchedulerBasicBlock)bbs.get(0));
		
		ISchedule schedule = scheduler.getSchedule();
		
		TassertNotNull(schedule, "Schedule is null");
		
		// Get the resource usage table
		IResourceUsage RUT = scheduler.getResourceUsage();
		TassertNotNull(RUT, "Resource usage is null");
		
		FUResource[] rs = RUT.getResources();
		TassertNotNull(rs, "RUT resource set is null");
		
		// Get the variable lifetime table
		IVariableLife VLT = scheduler.getVariableLife();
		TassertNotNull(VLT, "Variable life is null");
		
		FULocation[] lc = VLT.getLocations();
		TassertNotNull(lc, "VLT location set is null");
		
		TPASS();
	}
}
