// Stand-in for the flow of the IP tool bench of the CAD suite (the core generator host, outside
// code): after the variation is written it runs the core's flow plug-ins, the project's own
// classes, through their base class. The core names its model and plug-ins in the class-path
// resource altera/ipbu/launcher/flows/<wizard>.properties (model=CLASS, module=ELEMENT CLASS the
// model is made on, plugins=NAME,..., NAME.class=CLASS, NAME.PARAM=default); "-NAME.PARAM:VALUE"
// arguments set a plug-in's parameters, other "-SECTION.NAME:VALUE" ones the privates of that
// section (e.g. simgen_enable) and "-parameterization.NAME:VALUE" the variation's privates (text
// read as the type the caller takes, writeable) and the parameters of the plug-in
// "parameterization". A plug-in runs when its plugin_worker parameter is on (the default). The
// plug-ins work in the tool bench's own project folder; when they stop, what they wrote there
// moves into the output folder, the variation's. This object is the flow manager, the plug-in
// manager and the state machine the plug-ins see; the suite's tools they call are SuiteTools.
package altera.ipbu.launcher;

import altera.ipbu.flowbase.AppResource;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StateMachineInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.flowmanager.SOPCBuilderObjectInterface;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginManagerInterface;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

class IPToolbenchFlow implements SharedObjectsInterface, FlowManagerInterface, PluginManagerInterface, StateMachineInterface {

    private final Map<String, String> options;

    private final Map<String, String> parameters;

    private final List<String> flags;

    private final File variationFile;

    private File projectDirectory;

    private final NetlistPrivateSection privates = new NetlistPrivateSection();

    /** Each plug-in of the flow with its parameters, in the flow's order. */
    private final Map<String, Map<String, String>> pluginParams = new LinkedHashMap<String, Map<String, String>>();

    private final List<String> generatedFiles = new ArrayList<String>();

    private final Properties flow;

    private ModelBaseClass model;

    /** The flow of the wizard, or null when the core names no flow plug-ins. */
    static IPToolbenchFlow load(String wizard, Map<String, String> options, Map<String, String> parameters, List<String> flags,
            File variationFile) throws IOException {
        InputStream in = IPToolbenchFlow.class.getClassLoader().getResourceAsStream("altera/ipbu/launcher/flows/" + wizard + ".properties");
        if (in == null) {
            return null;
        }
        Properties flow = new Properties();
        try {
            flow.load(in);
        } finally {
            in.close();
        }
        return new IPToolbenchFlow(flow, options, parameters, flags, variationFile);
    }

    private IPToolbenchFlow(Properties flow, Map<String, String> options, Map<String, String> parameters, List<String> flags,
            File variationFile) {
        this.flow = flow;
        this.options = options;
        this.parameters = parameters;
        this.flags = flags;
        this.variationFile = variationFile.getAbsoluteFile();
        for (String name : flow.getProperty("plugins", "").split(",")) {
            if (name.trim().length() > 0) {
                Map<String, String> params = new LinkedHashMap<String, String>();
                for (String key : flow.stringPropertyNames()) {
                    if (key.startsWith(name.trim() + ".") && !key.equals(name.trim() + ".class")) {
                        params.put(key.substring(name.trim().length() + 1), flow.getProperty(key));
                    }
                }
                params.putIfAbsent("variation_name", getNetlistTop());
                pluginParams.put(name.trim(), params);
            }
        }
        for (Map.Entry<String, String> p : parameters.entrySet()) {
            privates.addModifyPrivate(new FlowPrivate(p.getKey(), p.getValue()));
        }
        for (Map.Entry<String, String> o : options.entrySet()) {
            int dot = o.getKey().indexOf('.');
            if (dot > 0) {
                String section = o.getKey().substring(0, dot);
                String name = o.getKey().substring(dot + 1);
                if (pluginParams.containsKey(section)) {
                    pluginParams.get(section).put(name, o.getValue());
                } else {
                    ((NetlistPrivateSection) privates.getPluginPrivateSection(section)).addModifyPrivate(new FlowPrivate(name, o.getValue()));
                }
            }
        }
    }

    /**
     * Loads the model from the privates and runs each enabled plug-in: all initialize, then prepare, start, stop,
     * uninitialize; what they wrote in the project folder moves into the output folder before they uninitialize.
     */
    void run() throws Exception {
        if (flow.getProperty("module") == null) {
            model = (ModelBaseClass) Class.forName(flow.getProperty("model")).getDeclaredConstructor().newInstance();
        } else {
            IModule module = (IModule) ((IElementClass) Class.forName(flow.getProperty("module")).getDeclaredConstructor().newInstance()).newInstance();
            model = (ModelBaseClass) Class.forName(flow.getProperty("model")).getConstructor(IModule.class).newInstance(module);
        }
        projectDirectory = Files.createTempDirectory("iptb").toFile();
        model.serialize(null, ModelBaseClass.ACTION_LOAD, this);
        List<BasePluginWorkerObject> running = new ArrayList<BasePluginWorkerObject>();
        for (String name : pluginParams.keySet()) {
            if (getPlugin(name).getBooleanParamValue("plugin_worker", true)) {
                BasePluginWorkerObject plugin = (BasePluginWorkerObject) Class.forName(flow.getProperty(name + ".class"))
                        .getDeclaredConstructor().newInstance();
                plugin.initialize(name, this, pluginParams.get(name));
                running.add(plugin);
            }
        }
        for (BasePluginWorkerObject plugin : running) {
            plugin.prepare();
        }
        for (BasePluginWorkerObject plugin : running) {
            plugin.start();
        }
        for (BasePluginWorkerObject plugin : running) {
            plugin.stop();
        }
        Path project = projectDirectory.toPath();
        for (Path p : Files.walk(project).sorted().toArray(Path[]::new)) {
            Path to = new File(getOutputDirectory()).toPath().resolve(project.relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(to);
            } else {
                Files.move(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (BasePluginWorkerObject plugin : running) {
            plugin.uninitialize();
        }
        for (Path p : Files.walk(project).sorted(java.util.Collections.reverseOrder()).toArray(Path[]::new)) {
            Files.deleteIfExists(p);
        }
    }

    /** A variation private: its text reads as a whole number or a truth value where the caller takes one. */
    private static class FlowPrivate extends NetlistBooleanPrivate implements WriteablePropertyInterface {

        FlowPrivate(String name, String value) {
            super(name, false);
            m_value = value;
        }

        public void setValue(String value) {
            m_value = value;
        }
    }

    // SharedObjectsInterface

    public ModelBaseClass getModel() {
        return model;
    }

    public FlowManagerInterface getFlowManager() {
        return this;
    }

    public NetlistInterface getNetlist() {
        return new NetlistInterface() {
            public NetlistPrivateInterface getPrivateSection() {
                return privates;
            }
        };
    }

    public PluginManagerInterface getPluginManager() {
        return this;
    }

    public StateMachineInterface getStateMachine() {
        return this;
    }

    // PluginManagerInterface

    /**
     * The plug-in's name and parameters as the flow holds them ("parameterization": the variation's parameters), or
     * null for a plug-in the flow lacks.
     */
    public PluginInterface getPlugin(final String name) {
        final Map<String, String> params = name.equals("parameterization") ? parameters : pluginParams.get(name);
        if (params == null) {
            return null;
        }
        return new PluginInterface() {
            public String getPluginName() {
                return name;
            }

            public String getStringParamValue(String param, String defaultValue) {
                String value = params.get(param);
                return value == null ? defaultValue : value;
            }

            public boolean getBooleanParamValue(String param, boolean defaultValue) {
                String value = params.get(param);
                return value == null ? defaultValue : value.trim().equals("1") || value.trim().equalsIgnoreCase("true");
            }
        };
    }

    public void addGenerateTimeFile(String fileName, String description) {
        generatedFiles.add(fileName);
        System.out.println(fileName + " : " + description);
    }

    // StateMachineInterface

    public String getIPType() {
        return flow.getProperty("ip_type", "MegaCore function");
    }

    // FlowManagerInterface

    public boolean isEditMode() {
        return false;
    }

    public boolean isSilentMode() {
        return flags.contains("silent");
    }

    public boolean isDebugMode() {
        return flags.contains("debug");
    }

    public boolean isVerboseMode() {
        return flags.contains("verbose");
    }

    public boolean isUnderSOPCBuilder() {
        return false;
    }

    public boolean isUnderDSPBuilder() {
        return false;
    }

    public String getHdlType() {
        return variationFile.getName().endsWith(".vhd") ? "VHDL" : "VERILOG";
    }

    public String getNetlistTop() {
        String name = variationFile.getName();
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public String getCoreName() {
        return options.get("wizard");
    }

    /** The core's folder: the one that holds its lib folder, else the core's in the suite's IP tree (ROOT/../ip/altera/CORE). */
    public String getCoreDirectory() {
        String lib = getLibDirectory();
        if (lib != null && new File(lib).isDirectory() || getQuartusRootDir() == null) {
            return lib == null ? null : new File(lib).getAbsoluteFile().getParent();
        }
        return new File(new File(getQuartusRootDir()).getAbsoluteFile().getParentFile(), "ip/altera/" + getCoreName()).getPath();
    }

    public String getFlowDirectory() {
        return options.get("flow_dir");
    }

    public String getLibDirectory() {
        return options.get("lib_dir");
    }

    public String getOutputDirectory() {
        return variationFile.getParent();
    }

    /** The tool bench's own folder, apart from the output folder: the plug-ins' files move from it beside the variation. */
    public String getProjectDirectory() {
        return projectDirectory.getPath();
    }

    public String getQuartusRootDir() {
        String root = options.get("quartus_rootdir");
        return root != null ? root : System.getenv("QUARTUS_ROOTDIR");
    }

    public String getQuartusBinDir() {
        return getQuartusRootDir() + "/bin";
    }

    public String getDSPBuilderDir() {
        return null;
    }

    /** The suite's perl, else the one on the PATH. */
    public String getPerlExe() {
        File perl = new File(getQuartusRootDir() + "/linux/perl/bin/perl");
        return perl.isFile() ? perl.getPath() : "perl";
    }

    public SOPCBuilderObjectInterface getSOPCBuilderObject() {
        return null;
    }

    public AppResource getApplicationResourceManager() {
        return new AppResource();
    }

    /** quartus_map --simgen is the suite's model generator (SuiteTools); any other command runs as a process. */
    public int runThreadedSystemCommand(String command, File directory, ProcessListener listener, boolean wait) throws Exception {
        String[] words = command.trim().split("\\s+");
        for (int i = 0; i < words.length - 1; i++) {
            if (words[i].replace('\\', '/').endsWith("/quartus_map") && command.contains("--simgen")) {
                return SuiteTools.quartusMapSimgen(listener);
            }
        }
        Process process = new ProcessBuilder(words).directory(directory).redirectErrorStream(true).start();
        if (!wait) {
            return 0;
        }
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = out.readLine()) != null;) {
            SuiteTools.report(listener, line, false);
        }
        return process.waitFor();
    }

    public int runQuartusTcl(String script, File directory, ProcessListener listener) throws Exception {
        return SuiteTools.quartusTcl(script, directory, listener);
    }
}
