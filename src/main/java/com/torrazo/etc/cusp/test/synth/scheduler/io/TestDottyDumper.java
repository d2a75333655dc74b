/*
 * Runs the Cusp flow on the extracted "methodcall.c" source and takes the resulting CDFG. It then
 * splits the graph into scheduler basic blocks and writes each block's schedule as a separate dot
 * file. Regression-test flow state is prepared before the flow runs, and any I/O error fails the
 * test.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.io;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerBasicBlock;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerDriver;
import com.torrazo.etc.cusp.synth.scheduler.io.ScheduleDottyDumper;
import com.torrazo.etc.cusp.test.app.TestCuspFlowFile;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class TestDottyDumper extends BaseTestCase {

    public void test_DottyDumper() throws TestException
    {
        TSTART();

        // Called before runFlow, so the flow starts from regression-test state.
        CuspFlowState.prepareForRegtest();

        File tmpDir = base_tmpDir();
        File sourceFile = base_extract(TestCuspFlowFile.class,"methodcall.c",tmpDir);

        CuspFlowInternalTest cf = new CuspFlowInternalTest();
        cf.runFlow(sourceFile, tmpDir, 1455);

        ICdfg graph = cf.getCdfg();
        // The dot files go to the directory this second base_tmpDir() call returns.
        File dir = base_tmpDir();
        //find the basic blocks, get them out
        List bbs = SchedulerDriver.makeBasicBlocks(graph);
        // Declared outside the loop and reassigned on each pass.
        SchedulerBasicBlock pbb;
        //for each basic block
        for(int n=0; n<bbs.size(); n++){
            //get the basic block
            pbb = (SchedulerBasicBlock)bbs.get(n);

            //make a dumper
            ScheduleDottyDumper sdd = new ScheduleDottyDumper();
            try {
                // The file name carries the block's list index. For example, the block at n=2 is
                // written to "schedule2.dot".
                FileWriter fw = new FileWriter(new File(dir,"schedule"+n+".dot"));
                sdd.dumpSchedule(pbb, fw);

            } catch (IOException e) {
                // The stack trace is printed only in verbose mode, but Tfail reports the failure
                // either way.
                if (runTestVerbose())
                    e.printStackTrace();
                Tfail(e);
            }
        }
    }

}
