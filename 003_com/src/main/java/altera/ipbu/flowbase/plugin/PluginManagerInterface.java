package altera.ipbu.flowbase.plugin;

/**
 * The plug-ins of a flow, found by name.
 */
public interface PluginManagerInterface {

    PluginInterface getPlugin(String name);
}
