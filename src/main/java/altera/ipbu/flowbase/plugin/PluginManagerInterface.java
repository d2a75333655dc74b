package altera.ipbu.flowbase.plugin;

/**
 * The plug-ins of a flow, found by name.
 */
public interface PluginManagerInterface {

    PluginInterface getPlugin(String name);

    /** Lists a file the generation writes, with its description, in the generation report. */
    void addGenerateTimeFile(String fileName, String description);
}
