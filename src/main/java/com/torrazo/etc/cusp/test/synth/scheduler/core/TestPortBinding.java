/*
 * Checks scheduling of the portBinding.c kernel in out-of-order mode. It uses the default analysis
 * flow, binds the graph, schedules its first basic block and requires a schedule length of exactly
 * 3. It also checks that the resource usage and variable life results and their arrays are
 * non-null. The C source is extracted using TestCuspFlowFile as the reference class.
 */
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

public class TestPortBinding extends BaseTestCase {
    private CuspLogger _log;
    
    
    public void testSchduling1() throws TestException
    { 
    	TSTART();
    	if (runTestVerbose()) {
    		base_enableLogging_for_CUSP();
    	}
    	CuspFlowState.prepareForRegtest();
  	
      //prepare kernel
  	 File tmpDir = base_tmpDir();
     // Passing TestCuspFlowFile.class makes base_extract resolve the source with that class as the
     // reference, not this test.
     File sourceFile = base_extract(TestCuspFlowFile.class,"portBinding.c", tmpDir);	     
  	 
     Scheduler scheduler = new Scheduler();
  	 
  	 CuspFlowInternalTest cf = new CuspFlowInternalTest();

  	 // No pass list is given, so the default analysis flow runs, unlike the out-of-order test that
  	 // names its own passes.
  	 cf.runFlow(sourceFile, tmpDir, 1455);  	 
  	 ICdfg graph = cf.getCdfg();
  	 
  	Binder B = new Binder();
      B.runPass(graph);
          
 	//start scheduling
  	scheduler.setOutOfOrder(true);
  	
  	 // The list is raw, hence the suppression. get(0) throws if no block is produced, and the cast
  	 // fails if the element is not a SchedulerBasicBlock.
  	 @SuppressWarnings("unchecked")
		 List bbs= SchedulerDriver.makeBasicBlocks(graph);
  	 scheduler.schedule((SchedulerBasicBlock)bbs.get(0));

  	 // Out-of-order mode was set before schedule(), so this length comes from out-of-order
  	 // scheduling.
  	 ISchedule schedule = scheduler.getSchedule();
   	 TassertNotNull(schedule, "Schedule is null");
   	 
   	 // The length must be exactly 3; the message shows the actual value when it differs.
   	 TassertTrue(schedule.getScheduleLength() == 3, "Schedule length is "+schedule.getScheduleLength());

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
