/*
 * Runs the full CUSP flow on the bundled sttdrxSmall.c, binds the resulting CDFG, schedules the
 * first scheduler basic block built from it and checks that the scheduler exposes a non-null
 * schedule, resource usage and variable life. Data moves from the extracted source file through
 * CuspFlowInternalTest into a graph, which Binder and then SchedulerDriver consume, in that order,
 * before the Scheduler runs.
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

public class TestSttdrxSmall extends BaseTestCase
{
  private CuspLogger log;

  public void testSchedule() throws TestException, CuspException
  {
    TSTART();
    // Logging is turned on only when the harness asks for a verbose run.
    if (runTestVerbose())
    {
      base_enableLogging_for_CUSP();
    }
    
    CuspFlowState.prepareForRegtest();
    
    File tmpDir = base_tmpDir();
    // The C source is looked up as a resource beside TestCuspFlowFile and copied into the
    // temporary directory, the same directory later passed to runFlow.
    File sourceFile = base_extract(TestCuspFlowFile.class, "sttdrxSmall.c", tmpDir);
    
    Scheduler scheduler = new Scheduler();

    CuspFlowInternalTest cf = new CuspFlowInternalTest();
    cf.runFlow(sourceFile, tmpDir, 1455);
    ICdfg graph = cf.getCdfg();

    Binder B = new Binder();
    // The binder works on the same graph object the basic blocks are built from next, so its pass
    // completes before those blocks exist.
    B.runPass(graph);

    // make a basic block that represents the entire file (as if the whole
    // program was one big loop body/basic block
    //
    List bbs = SchedulerDriver.makeBasicBlocks(graph);

    // only one big basic block
    scheduler.schedule((SchedulerBasicBlock) bbs.get(0));

    // The getters are read only after schedule() has run; an empty block list would already have
    // failed at get(0) with an IndexOutOfBoundsException.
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
