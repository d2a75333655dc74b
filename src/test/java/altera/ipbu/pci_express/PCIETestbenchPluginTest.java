/*
 * Runs the PCI Express testbench plug-in through its whole lifecycle against a temporary project
 * and install folder, with the host objects built from a proxy and anonymous classes. It then
 * checks the argument lines the generator scripts receive and the files left behind. The test has
 * two passes: when MEGACORE_ROOT does not name a file, it packs the rx-buffer tables into a
 * temporary jar and reruns itself in a child JVM with that variable set, and only the child does
 * the real work.
 */
package altera.ipbu.pci_express;

import static org.junit.Assert.*;

import altera.ipbu.flowbase.AppResource;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StateMachineInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginManagerInterface;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.pcie.AlteraPCIECompiler;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

/** The testbench plug-in runs through its base class, as the generator host runs it, calling the suite's scripts. */
public class PCIETestbenchPluginTest {

    @Test
    public void testbenchPluginRunsTheSuiteScriptsWithTheCoreSettings() throws Exception {
        // String.valueOf turns an unset variable into the text null, which is then checked as a
        // path like any other.
        if (!new File(String.valueOf(System.getenv("MEGACORE_ROOT"))).isFile()) {
            // the core's folder holds no jar: the flow reads the core's tables from the jar MEGACORE_ROOT names, as the
            // wizard does; run again with it at a jar of the tables
            File jar = File.createTempFile("pcie_core", ".jar");
            try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
                for (String table : new String[] { "pcie_rx_buffer.xml", "pcie_rx_buffer_hip.xml", "pcie_rx_buffer_sopc.xml" }) {
                    out.putNextEntry(new JarEntry("altera/ipbu/pci_express/" + table));
                    // Copies each table from the running class path into the jar under the same
                    // resource path.
                    out.write(new AppResource().getResourceFromJar("altera/ipbu/pci_express/" + table));
                }
            }
            ProcessBuilder again = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", getClass().getName()).inheritIO();
            again.environment().put("MEGACORE_ROOT", jar.getPath());
            // A non-zero exit from the child means its run failed, so the parent fails too.
            assertEquals(0, again.start().waitFor());
            return;
        }
        final File project = Files.createTempDirectory("pcie_flow").toFile();
        final File install = Files.createTempDirectory("pcie_suite").toFile();
        // the suite's perl and quartus_sh, standing in for the generator scripts: they record their arguments
        final File perl = new File(install, "linux/perl/bin/perl");
        final File quartusSh = new File(install, "bin/quartus_sh");
        for (File exe : new File[] { perl, quartusSh }) {
            exe.getParentFile().mkdirs();
            // Each script appends its arguments as one line to args.txt in its working directory;
            // the test later reads that file from the project folder.
            Files.write(exe.toPath(), "#!/bin/sh\necho \"$@\" >> args.txt\n".getBytes());
            exe.setExecutable(true);
        }
        final FlowManagerInterface fm = (FlowManagerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { FlowManagerInterface.class }, (p, m, a) -> {
                    // Answers the directory and naming questions the plug-in asks; the variation
                    // is named pcie0, which is why output files such as pcie0_serdes.v carry that
                    // prefix.
                    switch (m.getName()) {
                    case "getProjectDirectory":
                    case "getOutputDirectory":
                        return project.getPath();
                    case "getQuartusRootDir":
                    case "getCoreDirectory":
                        return install.getPath();
                    case "getQuartusBinDir":
                        return quartusSh.getParent();
                    case "getLibDirectory":
                        return new File(install, "lib").getPath();
                    case "getPerlExe":
                        return perl.getPath();
                    case "getHdlType":
                        return "verilog";
                    case "getNetlistTop":
                        return "pcie0";
                    case "getCoreName":
                        return "pci_express_compiler";
                    case "getApplicationResourceManager":
                        return new AppResource();
                    default:
                        // Boolean-returning methods answer false, and every other unlisted method
                        // answers null.
                        return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        final MVCModel model = new MVCModel();
        final NetlistPrivateSection privates = new NetlistPrivateSection();
        final List<String> files = new ArrayList<String>();
        SharedObjectsInterface objBase = new SharedObjectsInterface() {
            public ModelBaseClass getModel() {
                return model;
            }
            public FlowManagerInterface getFlowManager() {
                return fm;
            }
            public NetlistInterface getNetlist() {
                return () -> privates;
            }
            public StateMachineInterface getStateMachine() {
                return () -> "MegaCore function";
            }
            public PluginManagerInterface getPluginManager() {
                return new PluginManagerInterface() {
                    public PluginInterface getPlugin(String name) {
                        return null;
                    }
                    // Collects the names the plug-in registers as generate-time files, for the
                    // checks at the end.
                    public void addGenerateTimeFile(String fileName, String description) {
                        files.add(fileName);
                    }
                };
            }
        };
        // the variation's privates, as the generator host passes them (-parameterization.NAME:VALUE): writeable
        for (IParameterDescriptor pd : model.getIModule().getParameterDescriptors()) {
            // Each descriptor's current value from the module becomes a writeable private.
            privates.addModifyPrivate(model.new WriteableStringPrivate(pd.getName(), model.getIModule().getValueString(pd.getName())));
        }
        // Loading reads the privates through getNetlist, so they are added first.
        model.serialize(null, ModelBaseClass.ACTION_LOAD, objBase);
        // the core's transceiver template, from which the variation's transceiver file is generated
        File serdes = ((AlteraPCIECompiler) model.getIModule()).getIPSerdesFile(new File(install, "lib"));
        serdes.getParentFile().mkdirs();
        Files.write(serdes.toPath(), "module altpcie_serdes;\nendmodule\n".getBytes());

        File phySupport = new File(project, "pcie_phy_support.v");
        Files.write(phySupport.toPath(), "module pcie_phy_support;\nendmodule\n".getBytes());

        PCIETestbenchPlugin plugin = new PCIETestbenchPlugin();
        plugin.initialize("testbench", objBase, new HashMap<String, String>());
        // The test drives every lifecycle step in sequence, so the assertions below see the state
        // after uninitialize.
        plugin.prepare();
        plugin.start();
        plugin.stop();
        plugin.uninitialize();

        String args = new String(Files.readAllBytes(new File(project, "args.txt").toPath()));
        // One line per script run, since each run appends one line.
        String[] runs = args.split("\n");
        // the wrapper, the testbench and the I/O timing script, each with the settings the plug-in derives
        assertEquals(args, 3, runs.length);
        // The first run is the wrapper script, whose command line opens with two -I include paths
        // rooted at the install folder.
        assertTrue(args, runs[0].startsWith("-I " + install.getPath() + " -I " + install.getPath() + "/sopc_builder/bin "));
        assertTrue(args, runs[0].contains("/e_var_wrapper_pipen1b.pl --phy=6 --lanes=4 --refclk=0 --vc=1 --language=verilog --variation=pcie0"));
        // the completion credits of the rx-buffer table's row (High, High, 128 bytes, x4: ch=32 cd=320), the space in hex
        assertTrue(args, runs[0].contains("--max_pload=128 --family=Stratix_IV --tl_selection=1 --CG_AVALON_S_ADDR_WIDTH=17 --cplh_cred=32 --cpld_cred=320"));
        // The line must end with these flags, so any flag the plug-in appends after them breaks
        // this check.
        assertTrue(args, runs[0].endsWith("--ko_cpl_spc_vc=14020 --enable_hip_dprio=0 --s4gxes=0 --ast_lite=0"));
        assertTrue(args, runs[1].contains("/e_var_testbench.pl --phy=6 --lanes=4"));
        assertTrue(args, runs[2].contains("/iotiming_tcl.pl --phy=6 --lanes=4 --refclk=0 --vc=1 --language=verilog --variation=pcie0 --txclk=0 --vendor=ALTR"));
        // The generate-time file names use the variation name pcie0.
        assertTrue(files.toString(), files.contains("pcie0_examples | incremental_compile_module | pcie0_icm.v"));
        assertTrue(files.toString(), files.contains("pcie0.ppx"));
        assertTrue(new File(project, "pcie0_serdes.v").isFile());
        // uninitialize removes the PHY support variation file
        assertFalse(phySupport.exists());
    }
}
