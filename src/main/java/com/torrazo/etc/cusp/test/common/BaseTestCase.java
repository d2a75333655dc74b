package com.torrazo.etc.cusp.test.common;

import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.tta.ui.DefaultLogging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Shared test helpers: logging, stream checksums, C preprocessing, building and running C models,
 * Quartus runs and locating generated output.
 */
public class BaseTestCase
    extends BaseTestCaseTTAParse
{
    private static final String DEFAULT_LOGFILE = "cusp";
    /**
     * Enable CUSP internals level logging.
     */
    public void 
    base_enableLogging_for_CUSP()
        throws TestException
    {
        // Logs at debug level for com.torrazo.etc.cusp into the temp dir, under the base name
        // "cusp".
        DefaultLogging.initialise(base_tmpDir(), DEFAULT_LOGFILE, DefaultLogging.Mode.DEBUG_MODE, "com.torrazo.etc.cusp");
    }

    public void 
    base_enableLogging_for_CUSP(final String logFile)
        throws TestException
    {
        DefaultLogging.initialise(base_tmpDir(), logFile, DefaultLogging.Mode.DEBUG_MODE, "com.torrazo.etc.cusp");
    }

    /**
     * Puts all the elements of the supplied array into a collection.
     *
     * @param array  the array.
     * @return a fixed-size collection backed by the supplied array.
     */
    public <T> Collection<T> 
    base_collectArray(T[] array) 
    {
        // Adding or removing throws UnsupportedOperationException, and set writes through to the
        // caller's array.
        return Arrays.asList(array);    
    }

    /**
     * Reads the contents of a stream.
     * 
     * @param stream is a java.io.inputstream, read to its end
     * @return a long as a checksum 
     */
    public long 
    base_checksumStream(InputStream stream, String name)
        throws TestException
    {
        // Stays -1 unless the whole stream has been read.
        long result = -1;
        try{
            // Checksum the stream contents
            final CheckedInputStream src = new CheckedInputStream(stream, new CRC32());

            // Lines are read even when not printed, because reading through the CheckedInputStream
            // is what feeds the CRC; the checksum covers every byte read.
            final LineNumberReader lnr = new LineNumberReader(new InputStreamReader(src));
            if(runTestVerbose()){
                System.out.println();
                System.out.println("Checksum = " + result);
                System.out.println("base_checksumResource: " + name);
                System.out.println("===========================================");
            }
            String line;
            while((line = lnr.readLine()) != null){
                if(runTestVerbose()){
                    System.out.println(line);
                }
            }
            if(runTestVerbose()) System.out.println("===========================================");
            // Catch any corrupt or unexpected data at end of input stream
            TassertTrue (src.read() == -1, "more data is available than expected");
            // A CRC32 value lies between 0 and 2^32-1, so a computed checksum can never equal -1.
            result = src.getChecksum().getValue();
            if(runTestVerbose()) System.out.println("Checksum for " + name + " is " + result);
        }
        catch (IOException e1){
            Tfail(e1);
        }
        return (result);
    }
    /**
     * Run a preprocessing step.
     * Note that if cuspIncludes are required, then the environment is used
     * to get to their path.
     * @param rawFile the source file, whose name is used relative to tmpDir
     */
    public File 
    base_preProcess (final File tmpDir, final File rawFile, final boolean cuspIncludes)
        throws TestException
    {
        // Only the file name reaches cpp, so a rawFile that is not in tmpDir is not found.
        return base_preProcess (tmpDir, rawFile.getName(), cuspIncludes);
    }
    /** 
     * Version that supresses use of CUSP includes. Use when thats all thats required
     */
    public File 
    base_preProcess (final File tmpDir, final String sourceName)
        throws TestException
    {
        return base_preProcess (tmpDir, sourceName, false);
    }
    public File 
    base_preProcess (final File tmpDir, final String sourceName, final boolean cuspIncludes)
        throws TestException
    {
        // The output name appends ".E", for example "fir.c" becomes "fir.c.E".
        final File processedFile = new File (tmpDir, sourceName + ".E");
        String includes = "";
        if (cuspIncludes)
            includes = " -I" + CuspEnvironment.getCuspIncludeDir() + " -I" + CuspEnvironment.getSystemCIncludeDir()
                     + " -I" + CuspEnvironment.getCuspSynthIncludeDir();
        // cpp runs inside tmpDir with relative names; -P leaves out line markers in the output.
        base_exec("cpp -P -o " + processedFile.getName() + includes + " " + sourceName, tmpDir, 10000, null);
        return processedFile;
    }

    /*************************************************************************************************
     * Run c code and verify its results.
     **************************************************************************************************/
    public void
    base_testCCompileRun (final File workingDir, final String filename, final Integer expectedReturnCode)
            throws TestException {
        // Defaults: no defines, no extra includes, 180000 timeout, and MSVC also run on Windows.
        base_testCCompileRun(workingDir, filename, expectedReturnCode, new String[0], new String[0], 180000, true);
    }

    public void
    base_testCCompileRun (final File workingDir, final String filename, final Integer expectedReturnCode, final String[] defines)
            throws TestException {
        base_testCCompileRun(workingDir, filename, expectedReturnCode, defines, new String[0], 180000, true);
    }

    public void
    base_testCCompileRun (final File workingDir, final String filename, final Integer expectedReturnCode, final String[] defines,
                          final String[] includes, final long gccTimeout, final boolean runMSVC)
            throws TestException {
        String basename;
        // Only the text after the last dot is stripped: "fir.c" gives "fir", and "a.b.c" gives
        // "a.b".
        if (filename.lastIndexOf(".")>=0) {
            basename=filename.substring(0,filename.lastIndexOf("."));
        } else {
            basename=filename;
        }

        // The .exe suffix is used on every platform; the g++ build prefixes it with gcc_, so both
        // executables can sit in workingDir together.
        final String exec=basename+".exe";

        // run g++ model
        _base_testCCompileRunGPlusPlus(workingDir, filename, expectedReturnCode, exec, defines, includes, gccTimeout);

        // run MSVC model, only on windows and only if requested
        if (CuspEnvironment.isWin32() && runMSVC) {
            _base_testCCompileRunVisualStudio(workingDir, filename, expectedReturnCode, exec, defines, includes);
        }
    }

    private void
    _base_testCCompileRunVisualStudio (final File workingDir, final String filename, final Integer expectedReturnCode, final String exec, final String[] defines,
                                       final String[] includes)
            throws TestException {
        if (runTestVerbose()) {
            System.out.println("Starting DevStudio Test");
        }

        final LinkedList<String> buildCommandList = new LinkedList<>();
        buildCommandList.add("cl");

        // standard options
        buildCommandList.add("/TP"); buildCommandList.add("/nologo"); buildCommandList.add("/W3");
        buildCommandList.add("/GR"); buildCommandList.add("/EHsc"); buildCommandList.add("/Zm200");

        // search paths and defines
        buildCommandList.add("/I" + CuspEnvironment.getCuspIncludeDir());
        buildCommandList.add("/I" + CuspEnvironment.getSystemCIncludeDir());
        for (final String include : includes) {
            buildCommandList.add("/I" + include);
        }
        // MSDEV is defined only in this build, never in the g++ one.
        buildCommandList.add("/DMSDEV");
        for (final String define : defines) {
            buildCommandList.add("/D" + define);
        }

        // input file
        buildCommandList.add(filename);

        // link options
        buildCommandList.add("/link");
        buildCommandList.add("/incremental:no");
        buildCommandList.add("/libpath:" + CuspEnvironment.getSystemCHome() + "/msvc60/systemc/Release");
        buildCommandList.add("systemc.lib");

        final String buildCommand[] = buildCommandList.toArray(new String[buildCommandList.size()]);
        // The build must exit with 0 before the program runs; the run is then checked against
        // expectedReturnCode.
        base_exec(buildCommand, workingDir, 180000, null, 0);

        // Going through sh with "./" runs the program from workingDir rather than from PATH.
        final String[] executable = new String[] {"sh", "-c", "./" + exec};
        base_exec(executable, workingDir, 180000, null, expectedReturnCode);
    }

    private void
    _base_testCCompileRunGPlusPlus (final File workingDir, final String filename, final Integer expectedReturnCode, final String exec, final String[] defines,
                                    final String[] includes, final long gccTimeout)
            throws TestException {
        // now for g++ build
        if (runTestVerbose()) {
            System.out.println("Starting G++ Test");
        }

        final LinkedList<String> buildCommandList = new LinkedList<>();
        buildCommandList.addAll(CuspEnvironment.getCxxCommand());
        buildCommandList.add("-Wno-deprecated");
        buildCommandList.add("-I"+CuspEnvironment.getCuspIncludeDir());
        buildCommandList.add("-I"+CuspEnvironment.getSystemCIncludeDir());

        for (final String include : includes) {
            buildCommandList.add("-I" + include);
        }

        for (final String define : defines) {
            buildCommandList.add("-D" + define);
        }

        buildCommandList.add(filename);
        // The SystemC library directory depends on the host: lib-cygwin on Windows, lib-linux
        // elsewhere.
        if (CuspEnvironment.isWin32()) {
            buildCommandList.add("-L"+CuspEnvironment.getSystemCHome() + "/lib-cygwin");
        } else {
            buildCommandList.add("-L"+CuspEnvironment.getSystemCHome() + "/lib-linux");
        }
        buildCommandList.add("-lsystemc");
        // For example "fir.c" produces gcc_fir.exe.
        buildCommandList.add("-o"); buildCommandList.add("gcc_"+exec);
        final String buildCommand[] = buildCommandList.toArray(new String[buildCommandList.size()]);

        // Here gccTimeout limits both the build and the run, while the MSVC path always uses
        // 180000.
        base_exec(buildCommand, workingDir, gccTimeout, null, 0);

        final String[] executable = new String[] {"sh", "-c", "./gcc_"+exec};
        base_exec(executable, workingDir, gccTimeout, null, expectedReturnCode);
    }

    /**
     * Spawn the quartus_sh flow to build the generated TTA code.
     * @param tmpDir the directory holding build_quartus.tcl
     */
    public void 
    base_testQuartus(final File tmpDir)
        throws TestException
    {
        // build_quartus.tcl is resolved relative to tmpDir, which is also the working directory.
        final String[] command = new String[] 
            { "quartus_sh", "-t", "build_quartus.tcl"};
        base_exec(command, tmpDir, QUARTUS_TIMEOUT_MS, null, 0);
    }
            
    /** 
     * Search under <workingDir> for a directory named "hdl" which will contain the TTA generated files.
     * Useful when the name of sub directory beneath is unknown.
     * @throw TestException if one cannot be found.
     */         
    public File 
    base_findTtaDir(final File workingDir)
        throws TestException
    {
        File ttaDir = null;
        // listFiles returns null if workingDir is not a directory or cannot be read; then nothing
        // is found and the assertion below fails.
        final File[] files = workingDir.listFiles();
        if (files != null){
            for (final File file:files){
                final File candidateTtaDir = new File(file, "hdl");
                if (candidateTtaDir.exists()&&candidateTtaDir.isDirectory()){
                    // If several children contain "hdl", the last one listed wins; listFiles gives
                    // no fixed order.
                    ttaDir = candidateTtaDir;
                }
            }
        }
        // Only direct children of workingDir are searched, one level deep.
        TassertNotNull(ttaDir, "Failed to find tta output dir under "+workingDir.getAbsolutePath());
        return ttaDir;
    }
}
