/*
 * Runs the synthesis flow on the explicitGoto.c kernel, binds the graph, schedules its first basic
 * block and checks that the schedule, resource usage and variable life results and their arrays
 * are non-null. The C source is extracted using TestCuspFlowFile as the reference class, not this
 * test class. In verbose runs the graph is also written as a Graphviz dot file after scheduling.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.io.CdfgDottyDumper;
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
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class TestExplicitGoto extends BaseTestCase {
    private CuspLogger _log;
    
    public void testSchedule() throws TestException, IOException {
    	TSTART();
    	if (runTestVerbose()) {
    		base_enableLogging_for_CUSP();
    	}
    	CuspFlowState.prepareForRegtest();
    	//create schedule for test case
	    //prepare input files
		File tmpDir = base_tmpDir();
    	File sourceFile = base_extract(TestCuspFlowFile.class,"explicitGoto.c", tmpDir);	    
	    //execute scheduler flow and check schedule has no null objects
    	 Scheduler scheduler = new Scheduler();
    	 
    	 CuspFlowInternalTest cf = new CuspFlowInternalTest();
    	 cf.runFlow(sourceFile, tmpDir, 1455);
    	 ICdfg graph = cf.getCdfg();
    	 
    	 Binder B = new Binder();
         B.runPass(graph);
          
    	 // makeBasicBlocks returns a raw List, so the warning is suppressed. get(0) throws when no
    	 // block exists, and the cast fails if the element is not a SchedulerBasicBlock.
    	 @SuppressWarnings("unchecked")
		 List bbs= SchedulerDriver.makeBasicBlocks(graph);
    	 scheduler.schedule((SchedulerBasicBlock)bbs.get(0));

    	 // The results are read only after schedule() has been called on the block.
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
    	 
    	 // The dump happens only in verbose runs, so normal runs write no .dot file. It captures
    	 // the graph as it stands after binding and scheduling.
    	 if (runTestVerbose()) {
	    	 try
	    	 {
	    		 File dir = base_tmpDir();
		         File file = new File(dir,"explicitGotoCDFG.dot");
		         FileWriter _myFile = new FileWriter(file);
		         CdfgDottyDumper cdfgDumper = new CdfgDottyDumper();
		         cdfgDumper.dumpCdfg(graph, _myFile, null);
		         // Closing the writer flushes it, so the dot file is complete on disk.
		         _myFile.close();
	    	 }
	    	 catch(IOException e) {
	    		 // An IOException from creating or writing the file is reported through Tfail, so
	    		 // it fails the test rather than escaping the method.
	    		 Tfail(e);
	    	 }
    	 }
    	 TPASS();
    }	
}
