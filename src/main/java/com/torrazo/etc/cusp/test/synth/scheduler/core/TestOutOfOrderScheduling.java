/*
 * Checks out-of-order scheduling on the outOfOrderScheduling1.c kernel. The flow runs with an
 * explicit list of analysis passes, the graph is bound, out-of-order mode is switched on, and the
 * first basic block is scheduled. Besides non-null checks on the schedule, resource usage and
 * variable life results, it requires a schedule length of exactly 4.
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
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.util.List;

public class TestOutOfOrderScheduling extends BaseTestCase {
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
     File sourceFile = base_extract("outOfOrderScheduling1.c", tmpDir);	     
  	 
     Scheduler scheduler = new Scheduler();
  	 
  	 CuspFlowInternalTest cf = new CuspFlowInternalTest();
  	 // These names are passed to runFlow in this order, so the analysis for this kernel is limited
  	 // to these seven passes instead of the default flow.
  	 String[] analFlow = new String[] {"ApplyTypesToCdfg",
  										"ThreadFinder",
		 								"BlockMerger1",
		 								"DataFlowAnalysis1",
		 								"DataFlowAnalysis2",
		 								"SSABuilder",
		 								"ConstEvaluator"};
  	 		
  	 cf.runFlow(sourceFile, tmpDir, 1455, analFlow);
  	 
  	 ICdfg graph = cf.getCdfg();
  	 
  	 Binder B = new Binder();
         B.runPass(graph);
          
 	//start scheduling
  	scheduler.setOutOfOrder(true);
  	
  	 // The list is raw, hence the suppression. get(0) throws when there is no block, and the cast
  	 // fails if the element is not a SchedulerBasicBlock.
  	 @SuppressWarnings("unchecked")
		 List bbs= SchedulerDriver.makeBasicBlocks(graph);
  	 scheduler.schedule((SchedulerBasicBlock)bbs.get(0));

  	 // The mode is set before schedule() is called, so this schedule is an out-of-order one.
  	 ISchedule schedule = scheduler.getSchedule();
   	 TassertNotNull(schedule, "Schedule is null");
   	 
   	 // Any length other than 4, whether shorter or longer, fails. The message reports the actual
   	 // length to help diagnosis.
   	 TassertTrue(schedule.getScheduleLength() == 4, "Schedule length is "+schedule.getScheduleLength());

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
