package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.AppResource;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StateMachineInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.netlist.NetlistFileSection;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of a flow plug-in. The flow calls initialize, prepare, start, stop and uninitialize in
 * turn; a plug-in fills in the plugin_* steps it needs and reads the shared objects through
 * OBJBASE(), MODEL(), PRIVATES(), PLUGIN_PRIVATES(), FLOW_MANAGER(), STATE_MACHINE(), FILES() and
 * APP_RESOURCE().
 */
public abstract class BasePluginWorkerObject implements PluginInterface {

    private SharedObjectsInterface m_objBase;

    private String m_name;

    private final Map<String, String> m_params = new LinkedHashMap<String, String>();

    private final NetlistFileSection m_files = new NetlistFileSection();

    private final AppResource m_appResource = new AppResource();

    /** Binds the plug-in to the flow's objects and its parameters, then runs plugin_initialize. */
    public void initialize(String name, SharedObjectsInterface objBase, Map<String, String> params) throws Exception {
        m_name = name;
        m_objBase = objBase;
        if (params != null) {
            m_params.putAll(params);
        }
        plugin_initialize();
    }

    public void prepare() throws Exception {
        plugin_prepare();
    }

    public void start() throws Exception {
        plugin_start();
    }

    public void stop() throws Exception {
        plugin_stop();
    }

    public void uninitialize() throws Exception {
        plugin_uninitialize();
    }

    protected void plugin_initialize() throws Exception {
    }

    protected void plugin_prepare() throws Exception {
    }

    protected void plugin_start() throws Exception {
    }

    protected void plugin_stop() throws Exception {
    }

    protected void plugin_uninitialize() throws Exception {
    }

    public String getPluginName() {
        return m_name;
    }

    public String getStringParamValue(String name, String defaultValue) {
        String value = m_params.get(name);
        return value == null ? defaultValue : value;
    }

    public boolean getBooleanParamValue(String name, boolean defaultValue) {
        String value = m_params.get(name);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        return value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on");
    }

    protected SharedObjectsInterface OBJBASE() {
        return m_objBase;
    }

    protected ModelBaseClass MODEL() {
        return m_objBase.getModel();
    }

    protected FlowManagerInterface FLOW_MANAGER() {
        return m_objBase.getFlowManager();
    }

    protected PluginManagerInterface PLUGIN_MANAGER() {
        return m_objBase.getPluginManager();
    }

    /** The wizard's privates of the netlist. */
    protected NetlistPrivateInterface PRIVATES() {
        return m_objBase.getNetlist().getPrivateSection();
    }

    /** The plug-in's own section of the privates (named after the plug-in), created when missing. */
    protected NetlistPrivateInterface PLUGIN_PRIVATES() {
        return PRIVATES().getPluginPrivateSection(m_name);
    }

    protected StateMachineInterface STATE_MACHINE() {
        return m_objBase.getStateMachine();
    }

    /** The files this plug-in adds to the generated set. */
    protected NetlistFileSection FILES() {
        return m_files;
    }

    protected AppResource APP_RESOURCE() {
        return m_appResource;
    }
}
