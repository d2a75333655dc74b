package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.etcprivate.IGetCreatedFiles;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes the scripts that take a generated design further: a project of the suite (.qpf/.qsf), a
 * simulator script (_msim.do) and a Makefile that runs both. HDL files are named relative to the
 * script directory.
 */
public class ScriptWriter
{
    private final File quartusRootdir;
    private final File cuspIncludeDir;

    public ScriptWriter(File quartusRootdir, File cuspIncludeDir)
    {
        this.quartusRootdir = quartusRootdir;
        this.cuspIncludeDir = cuspIncludeDir;
    }

    /**
     * @param dumpDir directory the scripts are written to
     * @param hdlDir directory of the HDL files, relative to dumpDir
     * @param files the files generated
     * @param outputName name of the top-level entity, and of the scripts
     * @param systemName SystemC top of the simulation, or null to simulate the entity alone
     * @param sourceFile C++ source compiled into the simulation, or null
     * @param familyName device family of the suite's project, or null
     */
    public void writeQuartusAndMsim(File dumpDir, String hdlDir, IGetCreatedFiles files, String outputName,
            String systemName, File sourceFile, String familyName)
    {
        dumpDir.mkdirs();
        List<String> vhdlFiles = new ArrayList<String>();
        List<String> verilogFiles = new ArrayList<String>();
        for (Map.Entry<File, FileType> entry : files.getCreatedFiles().entrySet())
        {
            String type = String.valueOf(entry.getValue());
            String path = hdlDir + "/" + entry.getKey().getName();
            if (type.startsWith("VHDL"))
                vhdlFiles.add(path);
            else if (type.startsWith("VERILOG"))
                verilogFiles.add(path);
        }

        try
        {
            writeQuartus(dumpDir, outputName, familyName, vhdlFiles, verilogFiles);
            writeMsim(dumpDir, outputName, systemName, sourceFile, vhdlFiles, verilogFiles);
            writeMakefile(dumpDir, outputName);
        }
        catch (IOException e)
        {
            System.err.println("Unable to write scripts to " + dumpDir + ": " + e.getMessage());
        }
    }

    private void writeQuartus(File dumpDir, String name, String familyName, List<String> vhdlFiles,
            List<String> verilogFiles) throws IOException
    {
        PrintWriter qpf = new PrintWriter(new FileWriter(new File(dumpDir, name + ".qpf")));
        qpf.println("PROJECT_REVISION = \"" + name + "\"");
        qpf.close();

        PrintWriter qsf = new PrintWriter(new FileWriter(new File(dumpDir, name + ".qsf")));
        if (familyName != null)
            qsf.println("set_global_assignment -name FAMILY \"" + familyName + "\"");
        qsf.println("set_global_assignment -name TOP_LEVEL_ENTITY " + name);
        for (String f : vhdlFiles)
            qsf.println("set_global_assignment -name VHDL_FILE " + f);
        for (String f : verilogFiles)
            qsf.println("set_global_assignment -name VERILOG_FILE " + f);
        qsf.close();
    }

    private void writeMsim(File dumpDir, String name, String systemName, File sourceFile, List<String> vhdlFiles,
            List<String> verilogFiles) throws IOException
    {
        PrintWriter msim = new PrintWriter(new FileWriter(new File(dumpDir, name + "_msim.do")));
        String simLib = slashes(new File(quartusRootdir, "eda/sim_lib").getPath());
        msim.println("vlib work");
        msim.println("vcom -93 -work work " + simLib + "/altera_mf_components.vhd");
        msim.println("vcom -93 -work work " + simLib + "/altera_mf.vhd");
        for (String f : vhdlFiles)
            msim.println("vcom -93 -work work " + f);
        for (String f : verilogFiles)
            msim.println("vlog -work work " + f);
        String top = name;
        if (sourceFile != null && systemName != null)
        {
            String include = cuspIncludeDir != null ? " -I" + slashes(cuspIncludeDir.getPath()) : "";
            msim.println("sccom -work work" + include + " " + slashes(sourceFile.getAbsolutePath()));
            msim.println("sccom -link");
            top = systemName;
        }
        msim.println("vsim work." + top);
        msim.close();
    }

    private void writeMakefile(File dumpDir, String name) throws IOException
    {
        String bin = slashes(new File(quartusRootdir, "bin").getPath());
        PrintWriter make = new PrintWriter(new FileWriter(new File(dumpDir, "Makefile")));
        make.println("all: quartus");
        make.println();
        make.println("quartus:");
        make.println("\t" + bin + "/quartus_sh --flow compile " + name);
        make.println();
        make.println("msim:");
        make.println("\tvsim -c -do " + name + "_msim.do");
        make.close();
    }

    private static String slashes(String path)
    {
        return path.replace('\\', '/');
    }
}
