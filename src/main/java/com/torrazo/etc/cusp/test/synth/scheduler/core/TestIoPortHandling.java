/*
 * Runs the synthesis flow on the ioPortHandling.c kernel, binds the resulting graph, schedules its
 * first basic block and checks that the schedule, resource usage and variable life results exist.
 * The Scheduler is created before the flow runs but is first used once the graph has been bound
 * and split into blocks. No timing or resource counts are asserted; each check is a non-null test
 * on a result or its array.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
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

public class TestIoPortHandling extends BaseTestCase {
    private CuspLogger _log;
    
    public void testSchedule() throws TestException {
    	TSTART();
    	if (runTestVerbose()) {
    		base_enableLogging_for_CUSP();
    	}
    	//try scheduling kernel
	    //prepare input files
		File tmpDir = base_tmpDir();
    	File sourceFile = base_extract("ioPortHandling.c", tmpDir);	    
	    //execute scheduler flow and check schedule has no null objects
    	 Scheduler scheduler = new Scheduler();
    	 
    	 CuspFlowInternalTest cf = new CuspFlowInternalTest();
    	 // getCdfg below returns the graph built by this call.
    	 cf.runFlow(sourceFile, tmpDir, 1455);
    	 ICdfg graph = cf.getCdfg();
    	 
    	 Binder B = new Binder();
         B.runPass(graph);
          
    	 // makeBasicBlocks returns a raw List, which is why the warning is suppressed. get(0)
    	 // throws if no block is produced, and the cast fails if the element is not a
    	 // SchedulerBasicBlock.
    	 @SuppressWarnings("unchecked")
		 List bbs= SchedulerDriver.makeBasicBlocks(graph);
    	 scheduler.schedule((SchedulerBasicBlock)bbs.get(0));

    	 // The schedule, resource usage and variable life are read only after schedule() has run
    	 // on the first block.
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
