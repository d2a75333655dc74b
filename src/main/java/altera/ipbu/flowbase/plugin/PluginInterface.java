package altera.ipbu.flowbase.plugin;

/**
 * A plug-in of the flow as other plug-ins see it: its name and its parameters.
 */
public interface PluginInterface {

    String getPluginName();

    String getStringParamValue(String name, String defaultValue);

    boolean getBooleanParamValue(String name, boolean defaultValue);
}
