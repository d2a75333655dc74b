/*
 * Runs the flow on a C source, applies a fixed sequence of analysis passes to the resulting CDFG,
 * and dumps the graph as dot text at three points. The first dump comes after thread finding, the
 * second after typing, bound-function handling and constant evaluation, and the third after
 * data-flow analysis. In verbose mode the dumps go to files in the temp directory; otherwise they
 * go to in-memory writers. Nothing in the output is compared, so the test only checks that every
 * pass and dump completes without throwing.
 */
package com.torrazo.etc.cusp.test.cdfg;

import com.torrazo.etc.cusp.analysis.consteval.ConstEvaluator;
import com.torrazo.etc.cusp.analysis.controlflow.BoundFunctionHandler;
import com.torrazo.etc.cusp.analysis.controlflow.ThreadFinder;
import com.torrazo.etc.cusp.analysis.dataflow.DataFlowAnalysis;
import com.torrazo.etc.cusp.analysis.opconvert.ApplyTypesToCdfg;
import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.io.CdfgDottyDumper;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class TestCdfgDottyOutput
    extends     BaseTestCase
{
    public void 
    test_DottyOutput()
        throws   TestException, FileNotFoundException
    {        
        TSTART();
        
        if (runTestVerbose()){
            base_enableLogging_for_CUSP();
        }

        CuspFlowState.prepareForRegtest();
        
        // These are declared outside the try so that the finally block can reach them, and they
        // stay null if opening a file fails part way.
        Writer sw1 = null;
        Writer sw2 = null;
        Writer sw3 = null;
        try{
        if (runTestVerbose()){
            try{
                File dir = base_tmpDir();
                sw1 = (new FileWriter(new File(dir, "pass1_convert.dot")));
                sw2 = (new FileWriter(new File(dir, "pass2_consteval.dot")));
                sw3 = (new FileWriter(new File(dir, "pass3_dfa.dot")));
        }
        catch (IOException e){
                Tfail(e);
        }     
        }
        else{
            sw1 = new StringWriter();
            sw2 = new StringWriter();
            sw3 = new StringWriter();
        }
        CdfgDottyDumper dumper = new CdfgDottyDumper();

        File tmpDir   = base_tmpDir();
        File sourceFile = base_extract ("cdfg_test1.c", tmpDir);
        CuspFlowInternalTest cf = new CuspFlowInternalTest();
        cf.runFlow(sourceFile, tmpDir, 423, new String[0]);
        ICdfg cdfg = cf.getCdfg();
        
        // Every pass mutates the same cdfg, so each dump records the graph as changed by the
        // passes run so far, and sw1 holds its state after thread finding only.
        ThreadFinder TF = new ThreadFinder();
        TF.runPass(cdfg);
        dumper.dumpCdfg(cdfg, sw1, null);
        ApplyTypesToCdfg at = new ApplyTypesToCdfg();
        at.runPass(cdfg);
        BoundFunctionHandler bofh = new BoundFunctionHandler();
        bofh.runPass(cdfg);
        ConstEvaluator CE = new ConstEvaluator ();
        CE.runPass(cdfg);
        dumper.dumpCdfg(cdfg, sw2, null);
        DataFlowAnalysis DFA = new DataFlowAnalysis ();
        DFA.runPass(cdfg);
        dumper.dumpCdfg(cdfg, sw3, null);
        
        }
        finally{
        // Only the file writers need closing, because the string writers in the other branch hold
        // no resources.
        if (runTestVerbose()){
            try{
                if (sw1 != null) sw1.close();  if (sw2 != null) sw2.close();  if (sw3 != null) sw3.close();
            }
            catch (IOException e){
                Tfail(e);
            }    
        }
        else{
            sw1.toString(); sw2.toString(); sw3.toString();
        }
        }
        TPASS();
    }

}
