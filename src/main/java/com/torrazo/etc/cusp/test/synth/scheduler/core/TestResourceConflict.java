package com.torrazo.etc.cusp.test.synth.scheduler.core;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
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
 * Smoke test for the scheduler on resourceConflict.c. It passes when every model the scheduler
 * exposes is non-null, whatever those models contain.
 */
public class TestResourceConflict extends BaseTestCase
{
   /**
    * Run a test of the scheduler on a file that has resource conflicts.
    *
    * NOTE: for now, we do nothing with the result; we just make sure that we
    * don't fail catastrophically.
    *
    */
   public void testSchedule() throws TestException
     {
        TSTART();
        if (runTestVerbose())
          {
	     base_enableLogging_for_CUSP();
          }
        
    File tmpDir = base_tmpDir();
    File sourceFile = base_extract("resourceConflict.c", tmpDir);
    
        
        
    Scheduler scheduler = new Scheduler();

    CuspFlowInternalTest cf = new CuspFlowInternalTest();
    // runFlow must run before getCdfg, because getCdfg reads the graph that this run produced.
    cf.runFlow(sourceFile, tmpDir, 1455);
    ICdfg graph = cf.getCdfg();

    Binder B = new Binder();
    // Binding runs on the graph before basic blocks are built from it. An empty block list would
    // fail at bbs.get(0) below.
    B.runPass(graph);
    
    // make a basic block that represents the entire file (as if the whole
    // program was one big loop body/basic block
    //
    List bbs = SchedulerDriver.makeBasicBlocks(graph);

    // only one big basic block
    scheduler.schedule((SchedulerBasicBlock)bbs.get(0));

    ISchedule schedule = scheduler.getSchedule();
    TassertNotNull(schedule, "Schedule is null");

    IResourceUsage RUT = scheduler.getResourceUsage();
    TassertNotNull(RUT, "Resource usage is null");

    // Only presence is checked here, so empty resource or location arrays still pass.
    FUResource[] rs = RUT.getResources();
    TassertNotNull(rs, "RUT resource set is null");

    IVariableLife VLT = scheduler.getVariableLife();
    TassertNotNull(VLT, "Variable life is null");

    FULocation[] lc = VLT.getLocations();
    TassertNotNull(lc, "VLT location set is null");
          
          //housekeeping related to test environment
          TestCuspFlowFile tcff = new TestCuspFlowFile("resourceConflict.c", true);
          tcff.test_CuspFlowToFile();
          
    // This is reached only if no step above threw.
    TPASS();
     }
}
