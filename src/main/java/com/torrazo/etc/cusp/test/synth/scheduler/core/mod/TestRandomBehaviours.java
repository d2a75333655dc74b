/*
 * Generates random C behaviours for the modulo scheduler and checks them end to end. test_random
 * has _generateInput write a SystemC-style source from the seeded generator, keeping two copies of
 * every variable. One copy is updated in a loop marked for modulo scheduling, the other by the
 * same statements in a plain loop, and the final values are compared to form the exit code.
 * _flowThroughModelsim then runs the CUSP flow with modulo scheduling on and checks the ModelSim
 * run against the expected return code. _feedForwardOnly must be set before the test runs, because
 * it changes how variables are picked.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core.mod;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TestRandomBehaviours extends BaseTestCase
{
    /**
     * Public so suite builders can set it after construction. true forbids reusing variables apart
     * from chaining; false allows any reuse.
     */
    public boolean _feedForwardOnly = false;
    
    /**
     * An empty name marks an instance made with the no-argument constructor; runTest then runs a
     * built-in pair of cases instead.
     */
    private String _filename = "";

    /**
     * Handed unchanged to base_testMSimRun; both callers shown construct with null.
     */
    private Integer _expectedReturnCode = null;
    
    /**
     * Source of every random choice in _generateInput; a Random with a fixed seed yields the same
     * file on each run.
     */
    private Random _generator;
    
    public TestRandomBehaviours()
        {
        }


    /**
     * setName makes the file name the JUnit test name, so the suite lists each generated case by
     * its file.
     */
    public TestRandomBehaviours(String filename, Integer expectedReturnCode, Random generator)
        {
            _filename = filename;
            _expectedReturnCode = expectedReturnCode;
            _generator = generator;
            super.setName(_filename);
        }


    /**
     * Dispatch depends on _filename rather than on a test method name, because the name set in the
     * constructor is a file name.
     */
    protected void runTest() throws Throwable
        {
            // Without a file name, seed 0 is run once in each mode. Each run builds a fresh
            // instance and calls its runTest directly; both loops run exactly once because their
            // bound is 1.
            if (_filename == null || _filename.equals(""))
                {
                    TestRandomBehaviours     test;
                    int    i;
        
                    Random ranNumGen;
                    for (i = 0; i < 1; i++)
                    {
                        ranNumGen = new Random(i);
                        _filename = "randomBehaviour" + i + ".c";
                        test = new TestRandomBehaviours(_filename, null,
                                ranNumGen);
                        test._feedForwardOnly = false;
                        test.runTest();
                    }

                    for (i = 0; i < 1; i++)
                    {
                        ranNumGen = new Random(i);
                        _filename =
                            "randomFeedForwardBehaviour" + i + ".c";
                        test = new TestRandomBehaviours(_filename, null,
                                ranNumGen);
                        test._feedForwardOnly = true;
                        test.runTest();
                    }
                }
            else
            {
                // Instances built with a file name go straight to test_random.
                test_random();
            }
        }

    public void test_random() throws TestException
        {
            CuspFlowState.prepareForRegtest();

            // The directory name joins the class name and the file name, giving each generated
            // case its own working directory.
            File workingDir = base_tmpDir(this.getClass().getName() + "."
                    + _filename);

            File source;
            // The source is written into workingDir under _filename before the flow reads it.
            source = _generateInput(workingDir, _generator);

            _flowThroughModelsim(source, workingDir);

        }


    /**
     * Draws parameters first, then the statements, then the initial values. Changing the order of
     * nextInt calls changes every generated file for a given seed. Each statement is built twice,
     * with vMod and vLin names, so both loops run identical arithmetic.
     */
    private File _generateInput(File workingDir, Random generator)
            throws TestException
        {

            Random ranNumGen = generator;

            int numVarLimit = 30;

            // nextInt() % 30 lies in -29..29; abs gives 0..29, and adding 1 gives 1..30. The same
            // pattern gives 1..15 lines and 1..100 loop iterations below.
            int numVar = Math.abs(ranNumGen.nextInt() % numVarLimit) + 1;

            int numBehLinesLimit = 15;

            int numBehLines =
                Math.abs(ranNumGen.nextInt() % numBehLinesLimit) + 1;

            int numLoopItrLimit = 100;

            int numLoopItr =
                Math.abs(ranNumGen.nextInt() % numLoopItrLimit) + 1;

            // The count includes the assigned variable, so a statement has 1 to 3 right-hand
            // operands.
            int maxNumVarsInExpr = 4;

            int minNumVarsInExpr = 2;

            String modVarPrefix = "vMod";

            String linVarPrefix = "vLin";

            int initValLimit = 100;

            int bitWidth = 8;

            String type = "char";

            int whileItrCnt;

            // Retry bound for the feed-forward picks; reaching it stops statement generation.
            int whileItrCntLimit = 100;

            String s;

            String opList[] =
                new String[] { "*", "+", "-" };

            List<String> modBehaviour = new ArrayList<String>();

            List<String> linBehaviour = new ArrayList<String>();

            // leftVars marks variables already assigned and rightVars those already read; only
            // feed-forward mode consults them.
            boolean leftVars[] = new boolean[numVar];

            boolean rightVars[] = new boolean[numVar];

            int opListIndex;

            // Target of the previous statement, -1 before the first. It is only read when i != 0,
            // so -1 never reaches an array index.
            int lastNumVarOne = -1;

            // A statement is added to the lists only once complete, so breaking out of this loop
            // drops the statement in progress and keeps the earlier ones.
            behaviourLoop:
            for (int i = 0; i < numBehLines; i++)
                {
                    StringBuffer modLine = new StringBuffer();

                    StringBuffer linLine = new StringBuffer();

                    int numVarOne;

                    pickFirstVar:
                    {
                        // Feed-forward mode needs a target that has never been assigned or read.
                        // After 100 failed retries, generation ends with the statements finished
                        // so far.
                        if (_feedForwardOnly)
                            {
                                // Look for a variable not yet used on either
                                // side; give up on further lines after
                                // whileItrCntLimit attempts
                                numVarOne =
                                    Math.abs(ranNumGen.nextInt() % numVar);
                                whileItrCnt = 0;
                                do
                                    {
                                        if ((leftVars[numVarOne] || rightVars[numVarOne])
                                                && _feedForwardOnly)
                                            {
                                                numVarOne =
                                                    Math.abs(ranNumGen
                                                            .nextInt()
                                                            % numVar);

                                                if (++whileItrCnt == whileItrCntLimit)
                                                    {
                                                        numBehLines = i;
                                                        break behaviourLoop;
                                                    }
                                            }
                                        else
                                            {
                                                break;
                                            }
                                    }
                                    while (true);
                                // Marked before the operands are chosen, so the target cannot also
                                // be picked as a fresh operand of its own statement.
                                leftVars[numVarOne] = true;
                            }
                        else
                            {
                                // Feedback mode: any variable may be the target, including ones
                                // already read or written, which creates dependences across
                                // iterations.
                                numVarOne =
                                    Math.abs(ranNumGen.nextInt() % numVar);
                            }
                    }
                    modLine.append("            " + modVarPrefix + numVarOne
                            + " = ");
                    linLine.append("            " + linVarPrefix + numVarOne
                            + " = ");

                    int numVarTwo;

                    // nextInt() % 3 gives 0..2 after abs; adding 2 gives 2..4 variables in the
                    // statement.
                    int numVarsInExpr =
                        Math
                            .abs(ranNumGen.nextInt()
                                    % (maxNumVarsInExpr
                                            - minNumVarsInExpr + 1))
                                + minNumVarsInExpr;


                    // One right-hand operand is appended per pass, numVarsInExpr - 1 in total.
                    for (int j = 0; j < numVarsInExpr - 1; j++)
                        {
                            pickSecondVar:
                            {
                                // The first operand of every statement after the first is the
                                // previous target, so values flow forward statement by statement.
                                // Other operands must be fresh. With numVar = 1 there is no fresh
                                // variable, the retries run out on the first statement, and both
                                // loop bodies stay empty.
                                if (_feedForwardOnly)
                                    {
                                        // Chain each line to the previous
                                        // line's result
                                        if (i != 0 && j == 0
                                                && _feedForwardOnly)
                                            numVarTwo = lastNumVarOne;
                                        else
                                            {
                                                numVarTwo =
                                                    Math.abs(ranNumGen
                                                            .nextInt()
                                                            % numVar);

                                                whileItrCnt = 0;
                                                do
                                                    {
                                                        if (leftVars[numVarTwo]
                                                                || rightVars[numVarTwo])
                                                            {
                                                                numVarTwo =
                                                                    Math.abs(ranNumGen
                                                                            .nextInt()
                                                                            % numVar);
                                                                if (++whileItrCnt == whileItrCntLimit)
                                                                    {
                                                                        numBehLines = i;
                                                                        break behaviourLoop;
                                                                    }
                                                            }
                                                        else
                                                            {
                                                                break;
                                                            }
                                                    }
                                                    while (true);
                                            }
                                    }
                                else
                                    {
                                        numVarTwo =
                                            Math.abs(ranNumGen.nextInt()
                                                    % numVar);
                                    }
                            }
                            // Marked after every pick, including the chained one; in feedback mode
                            // the marks are never checked.
                            rightVars[numVarTwo] = true;


                            modLine.append(modVarPrefix + numVarTwo);
                            linLine.append(linVarPrefix + numVarTwo);

                            // An operator goes after every operand except the last, chosen once
                            // for both copies. For example, 4 variables gives "vMod3 =
                            // vMod1*vMod5+vMod2;", while 2 variables gives the plain copy "vMod3 =
                            // vMod1;".
                            if (numVarsInExpr != 2
                                    && j != numVarsInExpr - 2)
                                {
                                    opListIndex =
                                        Math.abs(ranNumGen.nextInt() % opList.length);
                                    modLine.append(opList[opListIndex]);
                                    linLine.append(opList[opListIndex]);
                                }
                        }
                    modLine.append(";");
                    linLine.append(";");
                    modBehaviour.add(modLine.toString());
                    linBehaviour.add(linLine.toString());

                    lastNumVarOne = numVarOne;
                }

            File dest = new File(workingDir, _filename);

            // Any file from an earlier run with the same name is removed before writing.
            if (dest.exists())
                dest.delete();

            PrintWriter outWriter = null;

            try
                {

                    outWriter =
                        new PrintWriter(new BufferedWriter(
                                new FileWriter(dest)));

                }
            catch (IOException e)
                {
                    // A failure to open the file is reported through Tfail.
                    Tfail(e);
                }


            // Writes a module whose thread behaviour holds all generated code, with its components
            // declared at bitWidth.
            outWriter.println("#include <alt_cusp.h>");
            outWriter.println("ALT_CUSP_SYNTHESIS_ON");
            outWriter.println("SC_MODULE(randomBehaviour)");
            outWriter.println("{   ");
            outWriter.println("    ALT_CMP<" + bitWidth + "> CMPONE;");
            outWriter.println("    ALT_AU<" + bitWidth + "> ERRCNT;");
            outWriter.println("    ALT_EXIT<" + bitWidth + "> EXIT;");
            outWriter.println("    int i;");
            outWriter.println();
            outWriter.println("    void behaviour() ");
            outWriter.println("    {");
            outWriter.println("    " + type + " err_cnt   BIND(ERRCNT);");

            // Each index gets one vMod and one vLin variable, even if no statement uses it.
            for (int i = 0; i < numVar; i++)
                {
                    outWriter.println("    " + type + " " + modVarPrefix
                            + i + ";");
                    outWriter.println("    " + type + " " + linVarPrefix
                            + i + ";");
                }

            outWriter.println();

            outWriter.println("    err_cnt = 0;\n");

            for (int i = 0; i < numVar; i++)
                {
                    // Both copies start from the same value; nextInt() % 100 lies in -99..99 and
                    // is cast to type in the emitted code.
                    int initVal = ranNumGen.nextInt() % initValLimit;
                    outWriter.println("        " + modVarPrefix + i
                            + " = (" + type + ")" + initVal + ";");
                    outWriter.println("        " + linVarPrefix + i
                            + " = (" + type + ")" + initVal + ";");
                }

            // This loop carries the modulo scheduling attribute and equal minimum and maximum
            // iteration counts, and holds the vMod statements.
            outWriter.println("    for (i = 0; i < " + numLoopItr
                    + "; i++)");
            outWriter.println("    {");
            outWriter.println("        ALT_ATTRIB(ALT_MIN_ITER,"
                    + numLoopItr + ");");
            outWriter.println("        ALT_ATTRIB(ALT_MAX_ITER,"
                    + numLoopItr + ");");
            outWriter.println("        ALT_ATTRIB(ALT_MOD_SCHED,ALT_MOD_SCHED_ON);");

            Iterator itrBeh = modBehaviour.iterator();
            while (itrBeh.hasNext())
                {
                    s = (String) itrBeh.next();
                    outWriter.println(s);
                }
            outWriter.println("    }\n");

            // Same iteration count and statements on the vLin copies, without attributes, serving
            // as the reference for the comparison.
            outWriter.println("    for (i = 0; i < " + numLoopItr
                    + "; i++)");
            outWriter.println("    {");
            itrBeh = linBehaviour.iterator();
            while (itrBeh.hasNext())
                {
                    s = (String) itrBeh.next();
                    outWriter.println(s);
                }
            outWriter.println("    }\n");


            // Each pair is compared through CMPONE.neSI, and the results are summed via
            // ERRCNT.addSI into err_cnt, which is passed to EXIT.exitSI. That value is what the
            // ModelSim check later sees.
            for (int j = 0; j < numVar; j++)
                {
                    outWriter.println("        err_cnt = ERRCNT.addSI(err_cnt, CMPONE.neSI("
                            + modVarPrefix + j + ", " + linVarPrefix + j
                            + "));");
                }

            outWriter.println();

            outWriter.println("    EXIT.exitSI(err_cnt);");
            outWriter.println("    }");
            outWriter.println();
            outWriter.println("    SC_CTOR(randomBehaviour)");
            outWriter.println("    {");
            outWriter.println("        SC_THREAD(behaviour);  ");
            outWriter.println("    }");
            outWriter.println("};");
            outWriter.println("ALT_CUSP_SYNTHESIS_OFF");
            outWriter
                .println("int sc_main (int argc , char *argv[])");
            outWriter.println("{");
            outWriter
                .println("    randomBehaviour dut(\"dut\");");
            outWriter.println("    sc_start(2);");
            outWriter.println("    printf(\"Done\");");
            outWriter.println("    return 1;");
            outWriter.println("}");

            // Flushed and closed before returning, so the flow reads the complete file.
            outWriter.flush();

            outWriter.close();

            return dest;
        }


    private void _flowThroughModelsim(File source, File workingDir)
            throws TestException
        {

            TSTART();

            // Called again here so the flow always starts from a prepared state, even when this
            // method is reached without test_random.
            CuspFlowState.prepareForRegtest();

            Map<String, String> extraProperties =
                new HashMap<String, String>();

            extraProperties
                .put(
                    "com.torrazo.etc.cusp.synth.SynthFlow.doOpEquivalenceChecking",
                    "yes");

            extraProperties
                .put(
                    "com.torrazo.etc.cusp.synth.SynthFlow.doModuloScheduling",
                    "yes");

            extraProperties.put("com.torrazo.etc.cusp.analysis.AnalFlow.moduloPrepare",
                "yes");

            // Unlike the golden-file check in TestKnownBehaviours, loop reordering is on for this
            // path.
            extraProperties.put("com.torrazo.etc.cusp.analysis.AnalFlow.loopReorder", "yes");

            if (runTestVerbose())
                {
                    base_enableLogging_for_CUSP();
                }

            CuspFlowInternalTest flow = new CuspFlowInternalTest();

            // The flow writes its outputs into workingDir, and base_findTtaDir then searches
            // there, so the run must finish first.
            flow.runFlow(source, workingDir, null, extraProperties);

            File ttaDir;
            ttaDir = base_findTtaDir(workingDir);

            // The simulation's return code is checked against _expectedReturnCode.
            base_testMSimRun(ttaDir, _expectedReturnCode);

            TPASS();
        }

}
