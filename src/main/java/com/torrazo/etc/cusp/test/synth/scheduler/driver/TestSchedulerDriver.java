/*
 * Checks how the scheduler driver turns a bound CDFG into basic blocks of instructions and ops.
 * The single test compiles a skeleton C source through a short list of analysis passes and runs
 * the binder over the resulting graph. In verbose mode it also dumps the graph in dot format to
 * standard output. It then builds the basic blocks and asserts their count, the instruction count
 * of the first block, and the op types and edge counts of chosen instructions.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.driver;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.io.CdfgDottyDumper;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOpStyle;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.synth.binder.Binder;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerBasicBlock;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerDriver;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerInstruction;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerOp;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Tests for the SchedulerDriver class.
 */
public class TestSchedulerDriver extends BaseTestCase {

    /**
     * Test making a basic block where an instruction assigns the result of one op to Reg 
     */        
    public void testOneWireCompileIR() throws TestException {
        TSTART();

        CuspFlowState.prepareForRegtest();
        File tmpDir = base_tmpDir();
        File sourceFile = base_extract("skeleton.c", tmpDir);
        CuspFlowInternalTest cf = new CuspFlowInternalTest();
        // Only these analysis passes run, in this order, with constant evaluation repeated after
        // SSA building.
        String[] analFlow = {"ApplyTypesToCdfg", "ThreadFinder", "ConstEvaluator",
                             "BlockMerger1", "SSABuilder", "ConstEvaluator"};
        cf.runFlow(sourceFile, tmpDir, 1455,analFlow);
        // The graph is taken from the flow object after runFlow returns, so it holds the result of
        // the passes listed above.
        ICdfg graph = cf.getCdfg();
        Binder binder = new Binder();
        // The binder runs on the graph before makeBasicBlocks reads the same graph object.
        binder.runPass(graph);

        // The writer is flushed but not closed, so standard output stays open; an IOException
        // fails the test.
        if (runTestVerbose()) {
            try {
                CdfgDottyDumper dumper = new CdfgDottyDumper();
                Writer w = new OutputStreamWriter(System.out);
                dumper.dumpCdfg(graph, w, null);
                w.flush();
            } catch (IOException e) {
                if (runTestVerbose())
                    e.printStackTrace();
                Tfail(e);
            }
        }
        List<SchedulerBasicBlock> bbs = SchedulerDriver.makeBasicBlocks(graph);
        SchedulerBasicBlock pbb = bbs.get(0);
        List<SchedulerInstruction> pInsts = pbb.instructions;
        
        // Exactly two basic blocks are expected, but only the first is inspected, and it must hold
        // six instructions.
        TassertTrue(bbs.size() == 2, "No. basic blocks is " + bbs.size());
        TassertTrue(pInsts.size() == 6, "No. of instructions is " + pInsts.size() + " wanted 6");
        
        // Instructions at indexes 1 and 2 go unchecked; indexes 0, 3, 4 and 5 are treated as
        // start, constant assignment, register assignment and end.
        SchedulerInstruction startInst = pInsts.get(0);
        SchedulerInstruction constAssingInst = pInsts.get(3);
        SchedulerInstruction regAssingInst = pInsts.get(4);
        SchedulerInstruction endInst = pInsts.get(5);

        // The start instruction must hold a single START op with no scheduler edges in or out.
        TassertTrue(startInst.ops.size() == 1, "No. of ops in start Inst is " + startInst.ops.size());
        SchedulerOp startOp = startInst.ops.get(0);
        TassertTrue(startOp.type == ICdfgOpStyle.START, 
                    "What you think is startOp is not startOp");
        TassertTrue(startOp.inEdges.size() == 0, "No. of in edges of startOp is " +
                    startOp.inEdges.size());
        TassertTrue(startOp.outEdges.size() == 0, "No. of out edges of startOp is " +
                    startOp.outEdges.size());
        
        // The constant assignment instruction holds two ops, and only the first is checked: it has
        // no inputs in either the scheduler op or its CDFG op, and it has one output edge.
        TassertTrue(constAssingInst.ops.size() == 2, "No. of ops in constAssingInst is " 
                    + constAssingInst.ops.size());
        SchedulerOp constAssignOp = constAssingInst.ops.get(0);
        TassertTrue(constAssignOp.inEdges.size() == 0, "No. of in edges of constAssignOp is " +
                    constAssignOp.inEdges.size());
        TassertTrue(constAssignOp.cOp.getInEdges().length == 0, "No. of in edges of constAssignOp's cdfg op is " +
                    constAssignOp.cOp.getInEdges().length);
        TassertTrue(constAssignOp.outEdges.size() == 1, "No. of out edges of constAssignOp is " +
                    constAssignOp.outEdges.size());
        
        // The register assignment op has one input and no outputs, matching its CDFG op. Its input
        // edge must name it as consumer, and the failure message prints the value on that edge.
        TassertTrue(regAssingInst.ops.size() == 1, "No. of ops in regAssingInst is " + 
                    regAssingInst.ops.size());
        SchedulerOp regAssignOp = regAssingInst.ops.get(0);
        TassertTrue(regAssignOp.inEdges.size() == 1, "No. of in edges of assignOp is " +
                    regAssignOp.inEdges.size());
        TassertTrue(regAssignOp.cOp.getInEdges().length == 1, "No. of in edges of assignOp's cdfg op is " +
                    regAssignOp.cOp.getInEdges().length);
        TassertTrue(regAssignOp.outEdges.size() == 0, "No. of out edges of assignOp is " +
                    regAssignOp.outEdges.size());
        TassertTrue(regAssignOp.inEdges.get(0).cons == regAssignOp, "Consumer of the assingOp inEdge is not assingOp" +
                    "Value on the edge is " + regAssignOp.inEdges.get(0).value.getEntryName());

        // Like the start op, the END op is alone in its instruction and has no edges.
        TassertTrue(endInst.ops.size() == 1, "No. of ops in endInst is " +
                    endInst.ops.size());
        SchedulerOp endOp = endInst.ops.get(0);
        TassertTrue(endOp.type == ICdfgOpStyle.END, 
                    "What you think is endOp is not endOp");
        TassertTrue(endOp.inEdges.size() == 0, "No. of in edges of endOp is " +
                    endOp.inEdges.size());
        TassertTrue(endOp.outEdges.size() == 0, "No. of out edges of endOp is " +
                    endOp.outEdges.size());
        TPASS();
    }
}
