/*
 * Runs the synthesis flow on the dataDependency.c kernel, applies the Binder pass to the resulting
 * graph, schedules the graph's first basic block and checks that the scheduler produced its
 * results. Control runs in a fixed order: extract the source into a temp directory, run the flow
 * to get a CDFG, bind, split into basic blocks, schedule, then query the scheduler. The test
 * asserts no schedule length or resource count. It only requires that the schedule, the resource
 * usage with its resource array, and the variable life with its location array are all non-null.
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
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.util.List;

public class TestDataDependency extends BaseTestCase {
    public void testSchedule() throws TestException {
    	TSTART();
    	if (runTestVerbose()) {
    		base_enableLogging_for_CUSP();
    	}
    	// Resets flow state, so earlier tests in the same JVM do not leak into this run.
    	CuspFlowState.prepareForRegtest();
    	//try scheduling kernel
	    //prepare input files
		File tmpDir = base_tmpDir();
    	File sourceFile = base_extract("dataDependency.c", tmpDir);	    
	    //execute scheduler flow and check schedule has no null objects
    	 Scheduler scheduler = new Scheduler();
    	 
    	 CuspFlowInternalTest cf = new CuspFlowInternalTest();
    	 cf.runFlow(sourceFile, tmpDir, 1455);
    	 ICdfg graph = cf.getCdfg();
    	 
    	 Binder B = new Binder();
         B.runPass(graph);
          
    	 // makeBasicBlocks returns a raw List, which is why the warning is suppressed. get(0)
    	 // throws if the graph yields no blocks, and the cast fails if the first element is not a
    	 // SchedulerBasicBlock.
    	 @SuppressWarnings("unchecked")
		 List bbs= SchedulerDriver.makeBasicBlocks(graph);
    	 scheduler.schedule((SchedulerBasicBlock)bbs.get(0));

    	 // These getters are read only after schedule() has run on the block, so they reflect that
    	 // block's schedule.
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
