/*
 * Runs the core's flow plug-ins against a host built inside the test. flow creates temporary
 * project and suite folders and a proxy flow manager that answers folder, HDL and top-level
 * queries. The same proxy captures the script and command the plug-ins hand on. flow also builds a
 * shared-objects bundle of the model, a netlist private section filled from the module's
 * parameters, and a plug-in manager. run drives a plug-in through its whole lifecycle, and read
 * asserts and returns a file under the project folder. JUnit makes a new instance per test, so
 * folders, captured strings and simgenOutput never carry over between tests.
 */
package com.torrazo.megacore.tse;

import static org.junit.Assert.*;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StateMachineInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.netlist.model.TSEMVCModel;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginManagerInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.triple_speed_ethernet.plugins.ConstraintFileGenerator;
import altera.ipbu.triple_speed_ethernet.plugins.DefaultSimgenPlugin;
import altera.ipbu.triple_speed_ethernet.plugins.EuropaExecutor;
import altera.ipbu.triple_speed_ethernet.plugins.ModelsimScriptGenerator;
import altera.ipbu.triple_speed_ethernet.plugins.ModelsimWaveScriptPlugin;
import altera.ipbu.triple_speed_ethernet.plugins.NativeLinkPlugin;
import altera.ipbu.triple_speed_ethernet.plugins.TestBenchFilesCopy;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The flow plug-ins run through their base class, as the generator host runs them, and write their files. */
public class TsePluginsTest {

    /**
     * Project and output folder the proxy reports; read resolves every path against it.
     */
    private File project;

    /**
     * Its parent is what the proxy gives as suite root, core and flow folder, so files written
     * beside lib are where the plug-ins look.
     */
    private File lib;

    /**
     * Last command passed to runThreadedSystemCommand.
     */
    private String command;

    /**
     * Contents of the last script file passed to runQuartusTcl, read during the call.
     */
    private String script;

    /** What the suite's model generator prints before it stops. */
    private String[] simgenOutput = { "Error: Can't run Simgen -- can't find license required for running Simgen" };

    private SharedObjectsInterface flow(final TSEMVCModel model) throws Exception {
        // Both folders are new on each call, so every test starts from empty directories.
        project = Files.createTempDirectory("tse_flow").toFile();
        lib = new File(Files.createTempDirectory("tse_suite").toFile(), "lib");
        lib.mkdir();
        // the host's flow manager: only the folders and the HDL type matter to these plug-ins
        final FlowManagerInterface fm = (FlowManagerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { FlowManagerInterface.class }, (p, m, a) -> {
                    // Dispatch is on method name alone, so overloads sharing a name get the same
                    // answer.
                    switch (m.getName()) {
                    case "getProjectDirectory":
                    case "getOutputDirectory":
                        // Project and output folder are the same, so every generated file lands
                        // where read looks.
                        return project.getPath();
                    case "getLibDirectory":
                        return lib.getPath();
                    case "getQuartusRootDir":
                    case "getCoreDirectory":
                    case "getFlowDirectory":
                        return lib.getParent();
                    case "getHdlType":
                        return "verilog";
                    case "getNetlistTop":
                        return "tse0";
                    case "runQuartusTcl":
                        // a[0] is the script's file name and a[1] its folder; 0 is returned as the
                        // script's result.
                        script = new String(Files.readAllBytes(new File((File) a[1], (String) a[0]).toPath()));
                        return 0;
                    case "runThreadedSystemCommand":
                        // the suite's model generator, without the licence it needs
                        command = (String) a[0];
                        for (String line : simgenOutput) {
                            ((ProcessListener) a[2]).dataReceived(new ProcessEvent(this, line, false));
                        }
                        // After the canned lines the command reports 1, a non-zero result.
                        return 1;
                    default:
                        // A proxy that returns null for a primitive return type throws
                        // NullPointerException, so boolean methods get false; every other method
                        // gets null.
                        return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        // the variation's privates, as the generator host passes them (-parameterization.NAME:VALUE)
        final NetlistPrivateSection privates = new NetlistPrivateSection();
        // One private per parameter descriptor, carrying the module's value as a string, so a
        // later model load sees the module's current settings.
        for (IParameterDescriptor pd : model.getModule().getParameterDescriptors()) {
            privates.addModifyPrivate(new NetlistPrivate(pd.getName(), model.getModule().getValueString(pd.getName())));
        }
        // The model, flow manager and private section are the same objects on every call, so
        // plug-ins run in turn share state. The plug-in manager and state machine are new on each
        // call.
        return new SharedObjectsInterface() {
            public ModelBaseClass getModel() {
                return model;
            }
            public FlowManagerInterface getFlowManager() {
                return fm;
            }
            public NetlistInterface getNetlist() {
                // NetlistInterface is written as a lambda that returns the section built above.
                return () -> privates;
            }
            public StateMachineInterface getStateMachine() {
                return () -> "MegaCore function";
            }
            public PluginManagerInterface getPluginManager() {
                return new PluginManagerInterface() {
                    public PluginInterface getPlugin(String name) {
                        // Whatever name is asked for, a fresh script generator with its default
                        // settings comes back.
                        return new ModelsimScriptGenerator(); // no parameters: defaults apply
                    }
                    public void addGenerateTimeFile(String fileName, String description) {
                    }
                };
            }
        };
    }

    private void run(BasePluginWorkerObject plugin, SharedObjectsInterface objBase, Map<String, String> params) throws Exception {
        // A step that throws skips the remaining steps and the exception reaches the test,
        // including uninitialize.
        plugin.initialize("plugin", objBase, params);
        plugin.prepare();
        plugin.start();
        plugin.stop();
        plugin.uninitialize();
    }

    private String read(String path) throws Exception {
        File f = new File(project, path);
        // The path is relative to the project folder; the assertion message names the missing
        // file.
        assertTrue(path, f.isFile());
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void pluginsWriteConstraintsScriptsAndWaves() throws Exception {
        TSEMVCModel model = new TSEMVCModel();
        // Standalone context is set before flow, so the privates built there carry it.
        model.getModule().setValue("toolContext", IMegaWizard.EToolContext.STANDALONE);
        SharedObjectsInterface objBase = flow(model);
        Map<String, String> params = new HashMap<String, String>();
        // All four naming parameters use tse0, the same name the proxy gives as netlist top.
        params.put("output_name", "tse0");
        params.put("variation_name", "tse0");
        params.put("top_level_name", "tse0");
        params.put("language", "verilog");

        // The plug-ins run in sequence on one objBase, so earlier files stay in the project
        // folder.
        run(new ConstraintFileGenerator(), objBase, params);
        read("tse0_constraints.sdc");
        read("tse0_constraints.tcl");

        run(new NativeLinkPlugin(), objBase, params);
        String nativelink = read("tse0_nativelink.tcl");
        // The script names the testbench tse0_tb after the variation and refers to the generator
        // model under testbench/model.
        assertTrue(nativelink.contains("EDA_TEST_BENCH_NAME tse0_tb"));
        assertTrue(nativelink.contains("testbench/model/top_ethgen32.v"));

        run(new ModelsimWaveScriptPlugin(), objBase, params);
        assertTrue(read("testbench/tse0/tse0_wave.do").contains("/tse0_tb/dut/*"));

        run(new ModelsimScriptGenerator(), objBase, params);
        assertTrue(read("testbench/tse0/run_tse0_tb.do").contains("vlib work"));
    }

    @Test
    public void europaExecutorRunsTheVariationScriptWithTheCoreSettings() throws Exception {
        TSEMVCModel model = new TSEMVCModel();
        SharedObjectsInterface objBase = flow(model);
        // Loading with objBase fills the model from the private section flow built; the tool
        // context stays at its default here.
        model.serialize(null, ModelBaseClass.ACTION_LOAD, objBase);
        // the suite's perl, standing in for the variation generator script: it records its arguments
        File perl = new File(lib.getParentFile(), "linux/perl/bin/perl");
        // The script writes its arguments to args.txt in its working folder, so finding the file
        // under the project shows the executor runs there.
        write(perl, "#!/bin/sh\necho \"$@\" > args.txt\n");
        perl.setExecutable(true);

        run(new EuropaExecutor(), objBase, new HashMap<String, String>());
        String args = read("args.txt");
        // The arguments come from default core settings; verilog matches the proxy's HDL type.
        assertTrue(args, args.contains("altera_tse_pcs_pma_var_gen.pl --top_module_name=top_tse_pma --language=verilog --pcs_only=0"));
        assertTrue(args, args.contains("--enable_ena=32"));
    }

    private static void write(File file, String text) throws Exception {
        // Missing parent folders are created so files can go at any depth.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    @Test
    public void testbenchCopyFillsTheTemplateWithParametersAndInstance() throws Exception {
        TSEMVCModel model = new TSEMVCModel();
        model.getModule().setValue("toolContext", IMegaWizard.EToolContext.STANDALONE);
        SharedObjectsInterface objBase = flow(model);
        // the suite's testbench sources: a support model and the MAC 32-bit top-level template
        File sources = new File(lib.getParentFile(), "testbench");
        // Only the support model and the 32-bit MAC template exist; the template keeps both
        // placeholders for the plug-in to fill.
        write(new File(sources, "models/verilog/ethernet_model/gen/ethgenerator.v"), "module ethgenerator;\nendmodule\n");
        write(new File(sources, "MAC/verilog/tb_mac32.v"), "module tse0_tb;\n$<RTL_PARAMETERS>\n$<RTL_CORE_INSTANCE>\nendmodule\n");
        Map<String, String> params = new HashMap<String, String>();
        // The tool context is given as a plug-in parameter as well as set on the module.
        params.put("tool_context", "STANDALONE");

        run(new TestBenchFilesCopy(), objBase, params);
        read("testbench/model/ethgenerator.v");
        String tb = read("testbench/tse0/tse0_tb.v");
        // The parameter placeholder becomes one tab-indented line per setting, for example
        // ENABLE_ENA=32 and MAX_CHANNELS=0 from the defaults.
        assertTrue(tb, tb.contains("\tparameter ENABLE_ENA=32;"));
        assertTrue(tb, tb.contains("\tparameter MAX_CHANNELS=0;"));
        // The instance placeholder becomes an instance named dut of the top tse0, with its address
        // port wired to reg_addr.
        assertTrue(tb, tb.contains("tse0 dut ("));
        assertTrue(tb, tb.contains(".address(reg_addr)"));
    }

    @Test
    public void simgenListsTheSimulationFilesAndReportsTheMissingLicence() throws Exception {
        // VHDL as the simulation language, so the listed model file is tse0.vho.
        simgenReportsTheMissingLicence(new NetlistPrivate("language", "VHDL"));
        // The ntv file lists the VHDL model even though generation failed.
        assertTrue(read("tse0.ntv").endsWith("IPFS_FILES: tse0.vho;\n"));
        // the project holds the model's simulation files from the project directory
        assertTrue(script, script.contains("set_global_assignment -name VERILOG_FILE \"" + project.getCanonicalPath() + "/tse0.v\""));
        assertTrue(script, script.contains("\"FAMILY\" \"Stratix IV\""));
        // The language setting reaches the command as the CBX_HDL_LANGUAGE simgen parameter.
        assertTrue(command, command.contains("quartus_map tse0 --simgen --simgen_parameter=\"CBX_HDL_LANGUAGE=VHDL\""));
        // After the failure neither the model file nor the iptbsimgen folder is left in the
        // project.
        assertFalse(new File(project, "tse0.vho").exists());
        assertFalse(new File(project, "iptbsimgen").exists());
    }

    @Test
    public void simgenReadsTheSuiteVersionLineAndReportsTheGeneratorsError() throws Exception {
        // A version line comes before the error; the plug-in must still report the licence
        // failure.
        simgenOutput = new String[] { "Info: Processing of Quartus II Software Version 9.1 Build 222",
                "Error: Can't run Simgen -- can't find license required for running Simgen" };
        simgenReportsTheMissingLicence();
    }

    /** Runs the simulation-model plug-in, enabled with the given settings, for Stratix IV: the suite refuses. */
    private void simgenReportsTheMissingLicence(NetlistPrivate... settings) throws Exception {
        TSEMVCModel model = new TSEMVCModel();
        model.getModule().setValue("toolContext", IMegaWizard.EToolContext.STANDALONE);
        SharedObjectsInterface objBase = flow(model);
        model.serialize(null, ModelBaseClass.ACTION_LOAD, objBase);
        // The plug-in's settings live in its private section simgen_enable; enabled=1 turns it on,
        // and the given settings are added or replace entries.
        NetlistWriteablePrivateInterface simgen = (NetlistWriteablePrivateInterface) objBase.getNetlist().getPrivateSection().getPluginPrivateSection("simgen_enable");
        simgen.addModifyPrivate(new NetlistPrivate("enabled", "1"));
        for (NetlistPrivate setting : settings) {
            simgen.addModifyPrivate(setting);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The family goes in as a plug-in parameter; the script check in the first test shows it
        // written as FAMILY.
        params.put("family", "Stratix IV");

        try {
            run(new DefaultSimgenPlugin(), objBase, params);
            // fail() throws AssertionError, an Error, so the catch below does not swallow it;
            // reaching it means the plug-in returned normally.
            fail();
        } catch (Exception e) {
            // Only the message text is checked, not the exception type.
            assertTrue(e.getMessage(), e.getMessage().contains("license does not permit generation of simulation models"));
        }
    }
}
