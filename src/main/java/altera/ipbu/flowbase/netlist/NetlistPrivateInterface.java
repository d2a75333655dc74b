package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

import java.util.Collection;

/**
 * A section of named privates; a section may hold named sub-sections for plug-ins.
 */
public interface NetlistPrivateInterface extends NetlistBasePrivateInterface {

    NetlistPrivate getPrivate(String name) throws EntryNotFoundException;

    Collection<NetlistPrivate> getPrivates();

    /** The value of the private, or null when there is none. */
    String getStringValue(String name);

    String getStringValue(String name, String defaultValue);

    String getValue(String name, String defaultValue);

    boolean getBooleanValue(String name, boolean defaultValue);

    /** The plug-in's own section, created empty when it is not there yet. */
    NetlistPrivateInterface getPluginPrivateSection(String pluginName);
}
