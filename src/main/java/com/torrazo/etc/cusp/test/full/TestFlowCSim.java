package com.torrazo.etc.cusp.test.full;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.common.logging.CuspInstrumentation;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.CompareCycleOutputs;
import com.torrazo.etc.cusp.test.common.ReadQuartusReport;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.DeviceFamily;
import com.torrazo.etc.tta.Flow;
import com.torrazo.etc.util.RelativePath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class tests the CUSP flow (cusp, simulate and synthesize).
 * 
 * 
 * The basic operation is:
 * 
 *     cusp .c -> cpp -> mcs
 *     mcs simulator -> output pattern
 *     startup modelsim with output pattern
 *     compare modelsim with mcs results
 *     run synthesis, see resulting Fmax
 *
 *
 * More details are in the configuration string description below.
 */

public class TestFlowCSim extends BaseTestCase {
    /** Unit test configuration */
    private String configuration  = "alt_delay1.c";
    /** Part of the flow to execute. This is a default. */
    private Kind   whichTest      = Kind.CUSPFLOW;
    /** Package where data resides */
    private Package pack        = TestFlowCSim.class.getPackage();
    /** Test chunks name prefix */
    private static final String NAME_PREFIX = "testFlowCSim_";
    private static final Pattern ENCODER = Pattern.compile(NAME_PREFIX+"(.*)_([A-Z]+)@(.+)");
    /** File name of the source we're testing, eg "/user/alt/foo.c" */
    private String fileName = null;
    /** Return code from the compilation step */
    private Integer returnCode = 0; // gcc returns 0 if the compile succeeds.
    /** Name of the TTAE entity or system */
    private String entityName = null;
    /** Name of the FPGA family to simulate with */
    private String deviceName = null;
    /** Whether we should run the test */
    private EnumMap<Kind, Boolean> runTest = new EnumMap<Kind, Boolean>(Kind.class);
    
    /** Modelsim should use SystemC */
    private boolean systemC       = false;
    /** should we use MSVC to compile the C */
    private boolean useMSVC = false;
    
    /** Skip intermediate stall cycles for simulation results comparison */
    private boolean cycleCmpSkipStallCycles = true;
    
    /** Whether the default modulo scheduler is the ILP one. */
    private boolean defaultModuloSchedulerIsILP = false;
    
    /** Timeout for GCC. */
    private long gccTimeout = 180000L;
    /** Maximum compile time in minutes. If this is 0 the compile time is not checked. */
    private int compileTime = 0;
    
    /** if true, then we are a single test run, otherwise we're part of a meta flow */
    private boolean singleTestRun = true;
    
    
    /**
     * Construct a TestFlowCSim test given it's name. The format of the
     * name must match:
     * 
     *   testFlowCSim_<configuration>_<KIND>@<pack>
     *
     * @param  name the test name
     * @throws IllegalArgumentException if the name is invalid
     */
    public TestFlowCSim(String name)
    {
        if (name.startsWith(NAME_PREFIX)) {
            Matcher matcher = ENCODER.matcher(name);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("Unable to parse test configuration "+name);
            }
            //order of groups matches ENCODER template
            pack  = Package.getPackage(matcher.group(3));
            configuration = matcher.group(1);
            // valueOf throws IllegalArgumentException for a name that is not a Kind, as the
            // constructor documents.
            whichTest = Kind.valueOf(matcher.group(2).toUpperCase());
        }
        singleTestRun = true;
        setName();
        parseConfigurationString();
        
    }
    /** Default constructor. */
    public TestFlowCSim()
    {
    	super();
    }
    
    /**
     * Construct a TestFlowCSim test given it's configuration
     * 
     * @param clazz a class of the package in which the test data file resides
     * @param theConfigString the test configuration string
     * @param theWhichTest Which part of the flow to test?
     */
    public TestFlowCSim(Class<?> clazz, String theConfigString, Kind theWhichTest) {
    	
        this.pack = clazz.getPackage();
        this.configuration = theConfigString;
        this.whichTest = theWhichTest;
        
        // In a meta flow the CUSPFLOW stage runs first and writes test_outputName, and the later
        // stages read it back instead of running cusp again.
        singleTestRun = false;
        setName();        
        parseConfigurationString();           
    }
 
    /** Runs the test. */
    public void runTest() throws TestException
    {
       test();
    }
    
    /**
     * Run the configured part of the flow.
     */
    public void test() throws TestException
    {
        TSTART();
        final String[] includes = new String[0];
        
        // The test should only simulate one design at a time. Prepare for that.
        CuspFlowState.prepareForRegtest();
        
        // Build the working directory name from the class, file and entity.
        String entityId = (entityName == null) ? "" : "_"+entityName.toUpperCase();
        // The kind is not part of the directory name, so every stage for one file and entity
        // shares this directory and finds test_outputName and outputs left by earlier stages.
        final String dirName = this.getClass().getName() + "." + fileName + entityId;
        // Only the CUSPFLOW stage or a single run passes true; later meta flow stages pass false
        // for the shared directory.
        final File workingDir = this.base_tmpDir(dirName, this.whichTest == Kind.CUSPFLOW || singleTestRun);
        
        // Extract the file under test
        final File source = this.base_extract(this.pack, this.fileName, workingDir);
        TassertNotNull(source, "Failed to extract file " + this.fileName);
        TassertTrue(source.exists(), "Apparently extracted file does not exist");
        
        // extract all included files
        List<String> includedAlready = new LinkedList<String>();
        // Seeding the list with the source stops a header that includes the source from extracting
        // it again.
        includedAlready.add(source.getName());
        extractIncludedFiles(this.pack, source, workingDir, includedAlready);
        
        if(this.runTestVerbose()) {
            this.base_enableLogging_for_CUSP(this.whichTest.toString());
        }
        
        // Run Cuspflow if we are supposed to and need to.
        final File outputNameFile = new File(workingDir, "test_outputName");
		String outputName = null;
		// Will be cuspflow unless this is a stand alone test
		if (this.whichTest == Kind.CUSPFLOW || (singleTestRun && whichTest.needsCuspflow)) {

            // Invoke cusp internally.
            final CuspFlowInternalTest flowState = new CuspFlowInternalTest();

            // Make C code dumping mandatory for this test to work.
            final Map<String, String> propertiesToSet = new HashMap<String, String>();
            // All kinds are in runTest once parsing has run, so unboxing these values cannot meet
            // a missing key.
            if (runTest.get(Kind.ANAL) || runTest.get(Kind.SYNTH) || runTest.get(Kind.CYCLE)) {
              // never turn it off, just on
              propertiesToSet.put("com.torrazo.etc.cusp.app.Main.dumpCppCode", "yes");
            }
            // The trace file is needed by the cycle output comparison in the CYCLECMP stage.
            if (runTest.get(Kind.CYCLECMP)) {
                propertiesToSet.put("com.torrazo.etc.tta.Vhdl.writeTraceFile", "yes");
            }
            if (this.defaultModuloSchedulerIsILP) {
                propertiesToSet.put("com.torrazo.etc.cusp.synth.SynthFlow.defaultModuloSchedulerIsILP", "yes");
            }
            if (deviceName != null) {
                // select the device
                propertiesToSet.put("com.torrazo.etc.tta.family", deviceName);
            }
            
            final long start = System.currentTimeMillis();
            // Run cuspflow
            flowState.runFlow(source, workingDir, entityName, propertiesToSet);
            final long stop = System.currentTimeMillis();
            // IF we are supposed to compile quickly check we did
            long expectedTime = compileTime;
            if (expectedTime != 0L) {
                // Integer division truncates, so with p1 a compile of 119 seconds counts as 1
                // minute and still passes.
                final long timeMinutes = (stop - start) / (60 * 1000);
                if (timeMinutes > expectedTime) {
                    Tfail("Compile time too long, expected a maximum of " + expectedTime
                        + " actual time was " + timeMinutes + "\n");
                }
            }
            
            // Write the outputName to a file. This is so if we are part of a MetaFlow
            // the subsequent stage can quickly obtain this information.
            try {
                final Writer nameWriter = new FileWriter(outputNameFile);
                final PrintWriter pw = new PrintWriter(nameWriter);
                pw.println(flowState.getOutputName());
                pw.close();
                nameWriter.close();
            } catch (final FileNotFoundException e) {
                Tfail(e);
            } catch (final IOException e) {
                Tfail(e);
            }
        }
        
        if (this.whichTest == Kind.CUSPFLOW) {
            // Nothing further to do
            TPASS();
            return;
        } else if (this.whichTest == Kind.HOSTEXEC) {
            // This step uses a fixed 180000 ms timeout and no defines, so the g token does not
            // affect it.
            this.base_testCCompileRun(workingDir, source.getName(), this.returnCode, new String[0], new String[0], 180000L, useMSVC);
            TPASS();
            return;
        }

        // Retrieve the required outputName saved above
        if (this.whichTest.needsCuspflow) {
            // The name is read back from the file even in a single run, so both paths take it from
            // the same place.
            outputName = null;
            try {
                final BufferedReader reader = new BufferedReader(new FileReader(outputNameFile));
                outputName = reader.readLine();
                reader.close();
            } catch (final FileNotFoundException e1) {
                Tfail(e1);
            } catch (final IOException e1) {
                Tfail(e1);
            }
            // With no entity given, the suffix comes from the output name: output "foo" gives
            // "_FOO", which names the wrapper define in runCompileTest.
            if (entityId == null || entityId.equals("")) {
                entityId = (outputName == null) ? "" : "_"+outputName.toUpperCase();
            }
        }

        String fn = this.fileName;
        // "alt_delay1.c" becomes "alt_delay1"; a name without a dot is used unchanged.
        if (fn.lastIndexOf(".") >= 0) {
            fn = fn.substring(0, fn.lastIndexOf("."));
        }
        // CuspFlow output lives in workingDir/<outputName>, with the dump and hdl subdirectories
        // beneath it.
        final File reportDir = new File(workingDir, outputName);
        final File dumpDir = new File(reportDir, "dump");
        final File hdlDir = new File(reportDir, "hdl");
        
        // runCompileTest appends to this list, so anything added before the call ends up ahead of
        // the wrapper defines.
        ArrayList<String> defines = new ArrayList<String>();
        
        switch (this.whichTest) {
            case ANAL: 
            case SYNTH: 
                runCompileTest(whichTest, includes, entityId, workingDir, source, defines); 
            break;
            case CYCLE:
                defines.add("CUSP_CYCLE_TRACE");
                runCompileTest(Kind.CYCLE, includes, entityId, workingDir, source, defines);                 
            break;
            case QUARTUS:
                // Run quartus and update log files
                this.base_testQuartus(dumpDir);
                // Analyze the timing
                final CuspInstrumentation instrumentation = CuspInstrumentation.newInstrumentation();
                ReadQuartusReport.instrumentReportFile(instrumentation, dumpDir, "quartus_report.xml", DeviceFamily.getFamily(), outputName);
                // create annotated dotty - its ok if it fails.
                String[] command = new String[]{"quartus_sta", "-t", outputName+".read_timing.tcl" };
                this.base_exec(command, dumpDir,
                      QUARTUS_TIMEOUT_MS,null,  0);
                
                // Any exception here is only reported, so the QUARTUS stage still passes.
                try {
                    Flow flow = new Flow();
                    flow.writeAnnotatedWiring(dumpDir, outputName);
                }
                catch (Exception e) {
                    System.err.println("Unable to write annotated DOTTY graph, this is expected for entity based systems");
                }
                break;
            case MODELSIM: 
                this.runModelsimStage(workingDir, hdlDir, dumpDir, fn);                
                break;
            case CYCLECMP:
                // In a meta flow the CYCLE and MODELSIM stages already wrote their results to the
                // shared directory, so only the disabled ones are rerun here; a single run always
                // reruns both.
                if (this.singleTestRun || !runTest.get(Kind.CYCLE)) { 
                    defines.add("CUSP_CYCLE_TRACE");
                    runCompileTest(Kind.CYCLE, includes, entityId, workingDir, source, defines);
                }
                if (this.singleTestRun || !runTest.get(Kind.MODELSIM)) {
                    this.runModelsimStage(workingDir, hdlDir, dumpDir, fn);
                }                
                // This sets the property for the whole process before the comparison runs.
                CuspProperties.setProperty("com.torrazo.etc.cusp.app.Main.dumpCppCode", "yes");
                CompareCycleOutputs.compare(outputName, workingDir, this.cycleCmpSkipStallCycles, false);
                break;
            default: break;
        }

        // Only reached if no Tfail generated.
        TPASS();
    }
    
    /**
     * No flag changes CUSPFLOW's entry, which parsing sets to true, so once the configuration is
     * parsed this branch always returns true.
     */
    public boolean isEnabled() {
        if (whichTest == Kind.CUSPFLOW) {
            // If any of our children are running, then we should do the minimal CUSPFLOW stage.
            for (final boolean run : runTest.values()) {
                if (run) {
                    return true;
                }
            }
            return false;
        } else {
            return runTest.get(whichTest);
        }
    }
    
    private void runCompileTest(Kind whichTest, String[] includes, String entityId, File workingDir, File source, ArrayList<String> defines) throws TestException {
        // With entityId "_FOO" and SYNTH this adds "ALT_CUSP_USE_WRAPPER_FOO=ALT_SYNTH" and
        // "ALT_CUSP_USE_WRAPPER=ALT_SYNTH"; an empty entityId makes both names the same.
        defines.add("ALT_CUSP_USE_WRAPPER" + entityId + "=ALT_" + whichTest.name());
        defines.add("ALT_CUSP_USE_WRAPPER=ALT_" + whichTest.name());
        base_testCCompileRun(workingDir, source.getName(), this.returnCode, defines.toArray(new String[0]), includes, this.gccTimeout, this.useMSVC);
    }
    
    private void extractIncludedFiles(Package pack, File source, File workingDir, List<String> includedAlready) throws TestException {
        // process file to extract all included files
        List<String> includedFiles = new LinkedList<String>();
        // Only quoted includes that fill the whole line match; angle-bracket includes and lines
        // with trailing text after the closing quote are not followed.
        Pattern includes = Pattern.compile("\\s*#include\\s+[\"](.*)[\"]\\s*");
        
        FileInputStream istream = null;
        try {
            istream = new FileInputStream(source);
            istream.getChannel().position(0);   // Go to beginning
            BufferedReader in = new BufferedReader(new InputStreamReader(istream));
            String line;
            // A read error ends the scan and the includes found so far are still extracted.
            while ((line = in.readLine()) != null) {
                Matcher matcher = includes.matcher(line);
                if (matcher.matches()) {
                    String includeName = matcher.group(1);
                    includedFiles.add(includeName); 
                }    
            }                             
            in.close();
        } catch (IOException io) {
            // purposely empty catch block
            // a file that cannot be read contributes no includes
        } 
        
        // extract those files that actally exist in the package
        for (String includeName : includedFiles){
            // Names already extracted are skipped, so cyclic includes end the recursion; names are
            // compared exactly as written in the directive.
            if (!includedAlready.contains(includeName) && base_exists(includeName)) {
                File includeFile = base_extract(pack, includeName, workingDir);
                includedAlready.add(includeName);
                this.extractIncludedFiles(pack, includeFile, workingDir, includedAlready);                
            }            
        } 
    }
    
    /** 
     * Run the modelsim stage of the flow. This stage is needed by both the MODELSIM and CYCLECMP parts.
     * 
     * @param workingDir
     * @param hdlDir
     * @param dumpDir
     * @param fn
     * @throws TestException
     */
    private void runModelsimStage(final File workingDir, final File hdlDir, final File dumpDir, final String fn) throws TestException {
        if (this.systemC) {
            // Stimulus and golden files are taken from the package folder named after the source
            // file and placed next to the HDL.
            for(final String s : workingDir.list()) {
                if (s.endsWith(".input") || s.endsWith(".golden")) {
                    base_extract(this.pack, this.fileName+"/"+s, hdlDir);
                }

            }
            // Tcl needs forward slashes, so platform separators are replaced in the cd path.
            final String commandsToExecute =
                "cd " + hdlDir.getAbsolutePath().replace(File.separatorChar, '/') + "\n"
                + "do ../" + "dump" + "/build_msim_sysc.do\n"
                // Suppress arithmetic package warnings
                + "set StdArithNoWarnings 1\n"
                + "set NumericStdNoWarnings 1\n"
                + "run -all\n"
                ;
            this.base_exec("vsim", workingDir, 500000L, "passed", null, commandsToExecute);
        } else {
            String extraTcl = null;
            final String vhdFile = fn + ".vhd";
            if (base_exists(vhdFile)) {
                base_extract(vhdFile, workingDir);
            }
            final String doFileName = fn + ".do";
            if (base_exists(doFileName)) {
                base_extract(doFileName, workingDir);
            }
            final File doFile = new File(workingDir, doFileName);
            if (doFile.exists()) {
                extraTcl = "do " + "\"" + doFile.getPath().replace(File.separatorChar, '/') + "\"";
            }
            // The build script is found by a path relative to hdlDir, such as
            // "../dump/build_msim.do", written with forward slashes for Tcl.
            final String msimDo = RelativePath.generate(hdlDir, dumpDir).replace('\\','/') + '/' + "build_msim.do";
            this.base_testMSimRun(hdlDir, this.returnCode, msimDo, extraTcl);
        }
    }


    private void setName()
    {
        this.setName(NAME_PREFIX+configuration+"_"+whichTest.toString() + "@" + pack.getName());
    }
    
    /**
     * Parse the configuration string. The first comma separated token is the file name,
     * the remaining tokens are:
     *
     *    +<flags>, t<flags>: turn the flags on
     *    -<flags>, !<flags>: turn the flags off
     *    e<name>: use specified entity.
     *    d<name>: FPGA family to use
     *    =<n>: expected return code
     *    p<time>: maximum compile time in minutes. Used for performance tests.
     *    g<time>: timeout on GCC testing, read after the first space
     *    
     *    flags are any of:
     *      a: exercise the COD flow, no hardware generation
     *      s: Synthesize
     *      q: Run quartus
     *      m: Use ModelSim
     *      x: Compile and run the VLIW on the host (without the simulator)
     *      y: compare cycle simulation outputs
     *      b: run the cycle simulation
     *      c: use SystemC
     *      d: skip stall cycles in output verification
     *      v: use MSVC to compile the C
     *      i: DefaultModuloScheduler data member is the ILP one.
     */
    private void parseConfigurationString()
    {
        String[] tokens = this.configuration.split(",");
        this.fileName = tokens[0];
        // default is to run every test. Otherwise we would have to explicitly enable each test.
        for (final Kind kind : Kind.values()) {
            // Every kind starts enabled and flags switch some off: "fir,!xasbmy" leaves only
            // CUSPFLOW and QUARTUS on, while "x,!asqby,tc" leaves CUSPFLOW, HOSTEXEC and MODELSIM
            // on and turns SystemC on.
            this.runTest.put(kind, true);
        }
        for (int j = 1; j < tokens.length; j++) {
            String token = tokens[j];
            char tokenType = token.charAt(0);
            String tokenArg = token.substring(1);
            switch (tokenType) {
                // The token letter 'd' names a device, while 'd' inside a flag group controls
                // stall cycle skipping.
                case 'e': this.entityName = tokenArg; break;
                case 'd': this.deviceName = tokenArg; break;
                case '=': this.returnCode = Integer.parseInt(tokenArg); break;
                case 'p': this.compileTime = Integer.parseInt(tokenArg); break;
                // Only the text after the first space is parsed, so "g 300000" gives a 300000 ms
                // timeout.
                case 'g': this.gccTimeout = Integer.parseInt(token.substring(token.indexOf(' ')+1)); break;
                case '!':
                case '+':
                case '-':
                case 't': {
                    // '!' and '-' turn flags off; 't' and '+' turn them on.
                    boolean state = (tokenType == 't' || tokenType == '+');
                    for (final char flag : tokenArg.toCharArray()) {
                        switch (flag) {
                            case 'a': this.runTest.put(Kind.ANAL, state); break;
                            case 's': this.runTest.put(Kind.SYNTH, state); break;
                            case 'q': this.runTest.put(Kind.QUARTUS, state); break;
                            case 'm': this.runTest.put(Kind.MODELSIM, state); break;
                            case 'x': this.runTest.put(Kind.HOSTEXEC, state); break;
                            case 'y': this.runTest.put(Kind.CYCLECMP, state); break;
                            case 'c': this.systemC = state; break;
                            case 'b': this.runTest.put(Kind.CYCLE, state); break;
                            case 'd': this.cycleCmpSkipStallCycles = state; break;
                            case 'v': this.useMSVC = state; break;
                            case 'i': this.defaultModuloSchedulerIsILP = state; break;
                            // Unknown flags and unknown token types are ignored without error.
                            default: break;
                        }
                    }
                } break;
                default: break;
            }
        }
    }
    
    /**
     * The different parts we can test during the flow.
     */
    public static enum Kind {
        /**
         * needsCuspflow marks kinds that read cusp output from the report directory; HOSTEXEC
         * compiles the C directly.
         */
        CUSPFLOW(false),
        HOSTEXEC(false),
        ANAL(true),
        SYNTH(true),
        CYCLE(true),
        QUARTUS(true),
        MODELSIM(true),
        CYCLECMP(true);
        
        final boolean needsCuspflow;
        
        private Kind(boolean needsCuspflow) {
          this.needsCuspflow = needsCuspflow;
        }
    }

}
