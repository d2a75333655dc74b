package com.torrazo.etc.cusp.test.common;

import com.torrazo.etc.cusp.test.common.spawner.ProcessFactory;
import com.torrazo.etc.tta.fulib.vhd.AllFunctionUnits;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

/**Helper class which supports the execution of commands.
 *
 * This is only a set of routines that provide support to all testcases related
 * to the execution of commands, compilation and running tests.
 */
public abstract class BaseTestCaseExec extends BaseTestCaseUtils {

    /**
     * Timeout in milliseconds for each sed rewrite run by base_runVHDLTB; 10000 is ten seconds per
     * source file.
     */
    private static final long SED_TIMEOUT = 10000L;
    
    /**
     * Executes the given command.
     * 
     * @param command the command to be run
     * @param workingDir the directory where the command is run from
     * @param timeout the maximum ammount of time that the command will be
     *                allowed to run for
     * @param watchFor string to watch for as a way to decide something has
     *                 gone wrong in a large process that must not stop running
     *                 until that point      
     * @param expectedValue the value that is expected from the command execution
     * @throws TestException
     */
    public void base_exec(Object command, File workingDir, long timeout,
			  String watchFor, int expectedValue)
	throws TestException {
	// Boxing the int makes the exit code check mandatory; pass a null Integer to the Integer
	// overload to skip it.
	base_exec(command, workingDir, timeout, 
		  watchFor, new Integer(expectedValue));
    }

    /**
     * Executes the given command.
     * 
     * @param command the command to be run
     * @param workingDir the directory where the command is run from
     * @param timeout the maximum ammound of time that the command will be 
     *                allowed to run for
     * @param watchFor string to watch for as a way to decide something has
     *                 gone wrong in a large process that must not stop running
     *                 until that point      
     * @throws TestException
     */
    public void base_exec(Object command, File workingDir, long timeout,
			  String watchFor)
	throws TestException {

	// Defaults to expecting exit code 0.
	base_exec(command, workingDir, timeout, watchFor, new Integer(0));
    }

    /**
     * Executes the given command in the specified directory.  Use this 
     * method when the default values for watchFor are 
     * acceptable.  The default value for watchFor is null, meaning we 
     * do not capture the output stream and push it to the console. 
     * 
     * @param command the command to be run
     * @param workingDir the directory to run the command in
     * @param timeout the maximum amount of time allowed for the command to
     *                run, in milleseconds.
     * @param watchFor string to watch for as a way to decide something has
     *                 gone wrong in a large process that must not stop running
     *                 until that point        
     * @param expectedValue expected return value from the command
     * @throws TestException 
     */
    public void base_exec(Object command, File workingDir, long timeout,
			  String watchFor, Integer expectedValue)
	throws TestException {

	// A null stdin string means no writer thread is started.
	base_exec(command, workingDir, timeout, 
		  watchFor, expectedValue, null);
    }

    /**
     * Executes the given command in the specified directory.  Use this 
     * method if the default value for forInputToProcess is not acceptable.
     * The default value for forInputToProcess is null, meaning no input
     * to the process. 
     * 
     * @param command the command to be run
     * @param workingDir the directory to run the command in
     * @param timeout the maximum amount of time allowed for the command to
     *                run, in milleseconds.
     * @param watchFor string to watch for as a way to decide something has
     *                 gone wrong in a large process that must not stop running
     *                 until that point        
     * @param expectedValue expected return value from the command
     * @param forInputToProcess string to write into stdin for the new Process
     *                          may be null, no input will be written
     * @throws TestException 
     */
    public void base_exec(Object command, File workingDir, long timeout,
			  String watchFor, Integer expectedValue,
                          String forInputToProcess)
	throws TestException { 


        _loadLibs();

	ProcessFactory processFactory = ProcessFactory.getFactory();

	// Every failure path sets failReason instead of failing at once, so a single report below can
	// show the command, exit value and both captured streams.
	String failReason = null;
        Exception failException = null;
	String commandString = null;
	String timeoutExtend = null;
	// These stay null if exec throws; the report below checks each one before use.
	Process process = null;
	StreamWatcher watcher = null;
	StreamWatcher errOutput = null;

	try {
	    if (command instanceof String) {
		commandString = (String)command;
		if(runTestVerbose()) {
		    System.out.println("JAVA EXEC: "+commandString
					+" (in "+workingDir+" )");
		}
		//anxious to see command in resulting process object
                process = processFactory.exec(commandString, _getEnv(),
					      workingDir);
	    }
	    else {
		//build a command string for reporting
		String [] commandArray = (String[])command;
		// The quoted form is only for messages and the vsim checks; the array goes to exec
		// unchanged. Example: {"bash","-c","x"} becomes "'bash' '-c' 'x' ". A command that is
		// neither String nor String[] fails in the cast above with ClassCastException, which the
		// catch blocks do not handle.
		commandString = "";
		for (int i=0; i < commandArray.length; i++) {
		    commandString += "'" + commandArray[i] + "' " ;
		}               
				
		if(runTestVerbose()) {
		  StringBuffer sb = new StringBuffer();
		  for (int i=0;i<commandArray.length;i++) {
		      sb.append(commandArray[i]).append(' ');
		  }
		  System.out.println("JAVA EXEC: "+sb.toString()+
				     " (in "+workingDir+" )");
		}
		//anxious to see command in resulting process object
		process = processFactory.exec((String[])command, _getEnv(),
					      workingDir);
	    }        

	    // This is a plain substring match on the whole command string, so any path or argument
	    // containing "vsim" triggers it; ModelSim runs must pass null as expectedValue.
	    if (commandString.indexOf("vsim") >= 0 && expectedValue != null) {
		Tfail("You cannot rely on the return code from vsim, "
		      +"don't try!");
	    }
				
	    if (commandString.indexOf("vsim") >= 0 && 
		commandString.indexOf("-c") >= 0) {
		// Same substring rule: "-c" anywhere in a vsim command, even inside a file name, fails the
		// test.
		Tfail("Don't run ModelSim with -c argument, use stdin in "+
		      "batch mode (read modelsim the manual)");
	    }

	    // it may have been a mistake to exec vsim through sh, so here 
	    // is a hack to get the MS test suite past licence failures: 
	    if (commandString.indexOf("vsim") >= 0) {
		// This text becomes the watch string of the stderr watcher, for vsim commands only.
		timeoutExtend = "All licenses are currently in use";
	    }        

            // The writer is started only after both readers, so output the process produces while
            // stdin is being fed is already being drained.
            StreamWriter writer = null;
            if (forInputToProcess != null) {
                writer = new StreamWriter(
                                new OutputStreamWriter(process.getOutputStream()),
                                forInputToProcess);
            }

	    watcher = new StreamWatcher(
			     new InputStreamReader(process.getInputStream()),
			     runTestVerbose() ? 
			     new OutputStreamWriter(System.out) : null,
			     watchFor);

	    errOutput = new StreamWatcher(
			     new InputStreamReader(process.getErrorStream()),
			     runTestVerbose() ? 
			     new OutputStreamWriter(System.out) : null,
			     timeoutExtend);
				
	    // Waiting happens on its own thread so that join(timeout) below can bound it.
	    WaitForProcess waitThread = new WaitForProcess(process);

	    waitThread.start();

	    Thread bpi = new Thread(watcher);
	    bpi.start();

	    Thread bpe = new Thread(errOutput);
	    bpe.start();

	    Thread bpo = null;
            if (writer != null) {
                bpo = new Thread(writer);
                bpo.start();
	    }

	    //how long will we wait for process to finish?
	    waitThread.join(timeout);
	    // Timeout is detected through the waiter's own flag, since join returns the same way
	    // whether the process ended or the time ran out.
	    if (!waitThread.isFinished()) {
		process.destroy();
		// Only the stdout reader gets 100 ms to flush; the stderr and stdin threads are
		// interrupted straight away.
		bpi.join(100); //how long to wait for threads to flush
		bpe.interrupt();
		bpi.interrupt();
                if (bpo != null) bpo.interrupt();
		failReason = "External process timed out after "+timeout+"ms";
	    }
	    else { //check return code 
		if (runTestVerbose()) {
		    System.out.println("JAVA: Processs retval = "+
				       process.exitValue()+
				       " expected value = "+expectedValue);
		}

		// if expected value is null, skip check.
		if (expectedValue != null && 
		    process.exitValue() != expectedValue.intValue()) { 
		    // A later check can overwrite this reason: if the watch text was also missed, that
		    // message is the one reported.
		    failReason = "Process did not return expected value";
		}
		    	    
		//give output threads a bit more time to flush
		bpi.join(100);

		//did we find the text?
		if (watchFor != null && watcher.getWatchForMatched() == 0) {
		    // A match count of zero means the watch text never appeared on stdout.
		    failReason = "Was watching process for output "+
			         "but never saw it.";
		}
	    }
	} catch (IOException e) {
	    // Only IO and interrupt errors become a report; the exception is kept so its text appears
	    // in the dump.
	    failReason = "IOException during command";
            failException = e;
	} catch (InterruptedException e) {
	    failReason = "InterruptedException during command";
            failException = e;
	}

	// Every failure ends in exactly one Tfail call carrying the full dump.
	if (failReason != null) {

            String exitValueString = null;

            if (process != null) {
                try {
                    exitValueString = Integer.toString(process.exitValue());
                } catch (IllegalThreadStateException e) {
                    exitValueString = "!!process has not terminated, no exit value";
                }
            }

            // The captured stdout and stderr are dumped even when verbose echo to the console is
            // off.
            String dumpString =
		failReason+"\n"+
                (failException == null ? "" :
                    "Exception encountered: " + failException.toString() + "\n") +
		"command: "+commandString+"\n"+
		"workdir: "+workingDir.toString()+"\n"+
                "retval: "+(process == null ? 
                               "!!process == null, no exit value" : exitValueString)+
                " expected retval: "+
		    (expectedValue == null ? "null" : expectedValue.toString())+
		"\n"+"watchFor: "+watchFor+"\n"+
                (forInputToProcess != null ?
                    "--> STDIN <--\n" +
                    forInputToProcess +"\n" : "") +
		"--> STDOUT <--\n"+
                (watcher == null ?
                    "!!watcher == null, no output" : watcher.getOutput())+"\n"+
                "--> STDERR <--\n"+
                (errOutput == null ?
                    "!!errOutput == null, no output" : errOutput.getOutput())+"\n";
	    Tfail(dumpString);
	}
    }

    /**
     * Runs a VHDL testbench file.  Use when the file is expected to 
     * run through the entire sim
     *
     * @param sourceFiles - an array of the names of all VHDL source files,
     *        one of the names should be the file containing the testbench
     * @param testBenchEntityName - the name of the test bench entity
     * @throws TestException
     */
    public void base_runVHDLTB(String [] sourceFiles,
			       String testBenchEntityName)
	throws TestException {
	// Defaults the expected return code to 0.
	base_runVHDLTB(sourceFiles, testBenchEntityName, new Integer(0));
    }

    /**
     * Runs a VHDL testbench file.
     * 
     * @param sourceFiles - an array of the names of all VHDL source files,
     *        one of the names should be the file containing the testbench
     * @param testBenchEntityName - the name of the test bench entity
     * @throws TestException
     */
    public void base_runVHDLTB(String [] sourceFiles, 
			       String testBenchEntityName,
			       int expectedReturnCode)
	throws TestException {
	base_runVHDLTB(sourceFiles, testBenchEntityName, new Integer(expectedReturnCode));
    }

    /**
     * Runs a VHDL testbench file.
     * 
     * @param sourceFiles - an array of the names of all VHDL source files,
     *        one of the names should be the file containing the testbench
     * @param testBenchEntityName - the name of the test bench entity
     * @throws TestException
     */
    public void base_runVHDLTB(String [] testSourceFiles, 
			       String testBenchEntityName,
			       Integer expectedReturnCode)
	throws TestException {

	// The directory name joins test class and entity, e.g. "pkg.MyTest--tb_top", so each testbench
	// gets its own directory.
	File workingDir = base_tmpDir(getClass().getName() + "--" +
				      testBenchEntityName);

	//These declarations are here to keep the compiler happy.  They 
	//are used to hold the file names of batch and command files 
	//for windows and unix respectively.
	File batchFile = new File(workingDir, "runtest.bat");
	// build_msim.do is also the file base_testMSimRun falls back to when ../dump/build_msim.do is
	// missing.
	File commandFile = new File(workingDir, "build_msim.do");

	//Also to keep the compiler happy, FileOutputStreams
	FileOutputStream batFile = null;
	FileOutputStream cmdFile;

	try {
	    // Both files are opened before anything is written; failure to create either ends the test
	    // with a TestException.
	    batFile = new FileOutputStream(batchFile.getPath());
	    cmdFile = new FileOutputStream(commandFile.getPath());
	} catch (FileNotFoundException e) {
	    if (batFile != null) {
		try {
		    batFile.close();
		} catch (IOException ce) {
		}
	    }
	    throw new TestException("Can't create command and/or batch file", 
				    e);
	}

	//If modelsim is run from a windows batch file, the return code 
	// will almost certainly be > 0, and will sometimes be non-zero.
	PrintStream batStream = new PrintStream(batFile);
	// runtest.bat is written but not executed by this method.
	batStream.println("cd " + workingDir.getPath());
        batStream.println("modelsim -do build_msim.do");

        try {
	    batFile.close();
	} catch (IOException e) {
	    throw new TestException("Failed to close batch file.", e);
	}
        PrintStream cmdStream = new PrintStream(cmdFile);

	// Setup the source files list (we need to rename CUSP files regardless)
	List<String> sourceFiles = new LinkedList<String>();
	try {
	// The CUSP package is always first in the list, so it is extracted, rewritten and compiled
	// before the test's own files.
	sourceFiles.add("alt_cusp181_package.vhd");   
	base_extract(AllFunctionUnits.class.getPackage(), 
		     "alt_cusp181_package.vhd", workingDir);

	for (String testSourceFile : testSourceFiles) {
		String sourceFileLC = testSourceFile.toLowerCase();

		if (sourceFileLC.startsWith("alt_cusp_")) {
		    testSourceFile = "alt_cusp181_" + testSourceFile.substring(9);
		}

		sourceFiles.add(testSourceFile);
	}

	// Get the file with the dummy env vars
	base_extract("com.torrazo.etc.tta.fulib.vhd", "PKG_TB_TTA_X.vhd", 
		     null, workingDir);	
	
	// Grab the VHDL files and rename the ALT_CUSP_* env vars to alt_cusp181_*
	for (String sourceFile:sourceFiles) {
	    // Extract the source file to a temp filename
	    String tempFile = sourceFile + ".orig";

	    // Extracting to <name>.orig lets sed write the result under the original name without
	    // reading and writing the same file.
	    base_extract("com.torrazo.etc.tta.fulib.vhd", sourceFile, 
			 tempFile, workingDir);

	    // Now, replace the ALT_CUSP_ and alt_cusp_ prefixes (after a space
	    // or a dot) with alt_cusp181_.  Output the changed file to the 
	    // original filename 
	    String sedCmnd = "sed" + 
		" -e 's/ ALT_CUSP_/ alt_cusp181_/g'" +
		" -e 's/ alt_cusp_/ alt_cusp181_/g'" +
		" -e 's/\\.ALT_CUSP_/.alt_cusp181_/g'" +
		" -e 's/\\.alt_cusp_/.alt_cusp181_/g'" +
		" < " + tempFile + " > " + sourceFile; 

	    // Example: " ALT_CUSP_FOO" becomes " alt_cusp181_FOO" and "work.alt_cusp_bar" becomes
	    // "work.alt_cusp181_bar"; a prefix at the very start of a line is left alone. Each file
	    // gets its own bash run so the redirections work, and a non-zero sed exit or a run longer
	    // than SED_TIMEOUT fails the test.
	    base_exec(new String[]{ "bash", "-c", sedCmnd }, workingDir, SED_TIMEOUT, null);
	}
	} catch (TestException e) {
	    try {
		cmdFile.close();
	    } catch (IOException ce) {
	    }
	    throw e;
	}

	
	// Compile source files
        cmdStream.println("vlib work");
        // lpm and altera_mf are mapped onto work, so the library sources compiled into work answer
        // to those names.
        cmdStream.println("vmap lpm work");
        cmdStream.println("vlib titan");
        cmdStream.println("vmap titan titan");
        // $env(QUARTUS_ROOTDIR) is expanded by ModelSim's Tcl when the do file runs, so the
        // variable must be set in vsim's environment.
        cmdStream.println("vcom -93 -work work $env(QUARTUS_ROOTDIR)/eda/sim_lib/220pack.vhd");
        cmdStream.println("vcom -93 -work work $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.vhd");
        cmdStream.println("vmap altera_mf work");
        cmdStream.println("vcom -93 -work work $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf_components.vhd");
        cmdStream.println("vcom -93 -work work $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.vhd");
        cmdStream.println("vlib stratix");
        cmdStream.println("vmap stratix stratix");
        cmdStream.println("vcom -93 -work stratix $env(QUARTUS_ROOTDIR)/eda/sim_lib/stratix_atoms.vhd");
        cmdStream.println("vcom -93 -work stratix $env(QUARTUS_ROOTDIR)/eda/sim_lib/stratix_components.vhd");
        cmdStream.println("vmap altera work");
        cmdStream.println("vmap work work");

	// Compile PKG_TB_TTA first and then everything else
	cmdStream.println("vcom -93 PKG_TB_TTA_X.vhd");

	// Only names ending in .vhd, in any case, are compiled, in list order, so the CUSP package
	// precedes the test files.
	for (String sourceFile : sourceFiles) {	   
	    String lowerSourceFile = sourceFile.toLowerCase();

	    if (lowerSourceFile.endsWith(".vhd")) {
		cmdStream.println("vcom -93 "+sourceFile);
	    }
	}

	// The entity must have been compiled into work by one of the files above.
	cmdStream.println("vsim work."+testBenchEntityName);

	try {
	    cmdFile.close();
	} catch (IOException e) {
	    throw new TestException("Failed to close command file.", e);
	}

	// the simulation output is then checked for "ALT_EXIT invoked to end simulation:" 
	// to detect pass/fail
	base_testMSimRun(workingDir, expectedReturnCode, null, null);
    }

    /**
     * Compiles and runs a VHDL test
     *
     * @param workingDir test directory where has been prepared
     * output comes from, default is to not check the output
     * @throws TestException
     */
    public void base_testMSimRun(File workingDir)
	throws TestException {
	// Expects return code 0 in the ALT_EXIT line.
	base_testMSimRun(workingDir, new Integer(0));
    }

    /**
     * Compiles and runs a VHDL test
     *
     * @param workingDir test directory where has been prepared
     * @returnCode expected ALT_EXIT return code to look for in the simulation,
     * output comes from, default is to not check the output
     * @param extraTcl comand to execute after the normal exit command
     * @throws TestException
     */
    public void base_testMSimRun(File workingDir, int expectedReturnCode, 
				 String extraTcl)
	throws TestException {
	base_testMSimRun(workingDir, new Integer(expectedReturnCode), 
			 null, extraTcl);
    }

    /**
     * Compiles and runs a VHDL test
     *
     * @param workingDir test directory where has been prepared
     * @returnCode expected ALT_EXIT return code to look for in the simulation,
     * output comes from, default is to not check the output
     * @throws TestException
     */
    public void base_testMSimRun(File workingDir, int expectedReturnCode)
	throws TestException {
	base_testMSimRun(workingDir, new Integer(expectedReturnCode), 
			 null, null);
    }

    /**
     * Compiles and runs a VHDL test
     *
     * @param workingDir test directory where has been prepared
     * @returnCode expected ALT_EXIT return code to look for in the simulation, 
     * output comes from, default is to not check the output
     * @throws TestException
     */
    public void base_testMSimRun(File workingDir, Integer expectedReturnCode)
	throws TestException {
	base_testMSimRun(workingDir, expectedReturnCode, null, null);
    }

    /**
     * Compiles and runs a VHDL test
     *
     * @param workingDir test directory where has been prepared
     * @returnCode expected ALT_EXIT return code to look for in the simulation, 
     * output comes from, default is to not check the output
     * build_msim.do is used if there is no build_msim.do file in the directory
     * workingDir
     * @param msimDo name of mtcl file to use in modelsim, null or empty use default
     * if the testcase generates more than one default is used
     * @throws TestException
     */
    public void base_testMSimRun(File workingDir, 
				 Integer expectedReturnCode, 
				 String msimDo, String extraTcl)
	throws TestException {
	// Example: 3 gives the watch string "ALT_EXIT invoked to end simulation: return code '3'". A
	// null code leaves watchFor null, so the output is not checked.
	String returnCodeString = null;
	if (expectedReturnCode != null) {
	    returnCodeString = returnCodePrefixString +
		expectedReturnCode.toString() + returnCodeSuffixString;
	}
	base_testMSimRun(workingDir, returnCodeString, msimDo, extraTcl);
    }

    /**
     * Compiles and runs a VHDL test
     *
     * @param workingDir test directory where has been prepared
     * @param watchFor text to watch for in the simulation output
     * @param msimDo name of mtcl file to use in modelsim, null or empty use default
     * if the testcase generates more than one default is used
     * build_msim.do is used if there is no build_msim.do file in the directory
     * workingDir
     * @param extraTcl command to execute after the normal exit command
     * @throws TestException
     */
    public void base_testMSimRun(File workingDir, String watchFor, 
				 String msimDo, String extraTcl)
	throws TestException {

	// Only null picks the default: ../dump/build_msim.do relative to workingDir if it exists, else
	// build_msim.do in workingDir. An empty string is used as given.
	if (msimDo == null) {
	    msimDo = "../dump/build_msim.do";
	    File msimDoFile = new File(workingDir,msimDo);
	    if (!msimDoFile.exists()) {
		msimDo = "build_msim.do";
	    }
	}

	// The script reaches vsim on stdin, one command per line, because base_exec refuses vsim with
	// -c.
	String commandsToExecute = 
	    "do " + msimDo + "\n";
	commandsToExecute += "set StdArithNoWarnings 1\n";
	commandsToExecute += "set NumericStdNoWarnings 1\n";
	// A non-null extraTcl replaces run -all; an empty one runs nothing after the do file.
	if (extraTcl == null) {
	    commandsToExecute += "run -all";
	}
	else {
	    commandsToExecute += extraTcl;
	}
	commandsToExecute += "\n";
	commandsToExecute += "quit -f\n"; // force quit as testcases
	                                  //fail because they close down
	                                  // with traffic still in the HW.

	base_exec("vsim",
		  // modelsim must get .do from this working dir	
		  workingDir,
		  MSIM_TIMEOUT_MS,
		  watchFor,
		  // no expected value because ModelSim's value is broken
		  null,
		  commandsToExecute);
    }

    /**
     * Compiles any source files in the directory.
     *
     * @param workingDir test directory where has been prepared
     * -c does not work, and is ignored, an interactive modelsim shell is 
     *  launched and runs the build_msim.do
     * @throws TestException
     */
    public void base_testMSimCompile(File workingDir)
	throws TestException {

	// With no simulation and no watch text, only a timeout or an IO error can fail this run.
	base_testMSimRun(workingDir, (String)null, 
			 "build_msim.do",
			 "");
    }

}
