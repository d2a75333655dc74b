/*
 * Stores the privates of a netlist by name, in insertion order, plus per-plug-in sub-sections of
 * the same type that are created on first request. getPrivate throws EntryNotFoundException for a
 * missing name, while the value getters fall back to a default. addModifyPrivate replaces an entry
 * by name, and copy makes a deep snapshot of both maps.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Privates of a netlist, kept in the order they were added, with the plug-ins' own sections.
 */
public class NetlistPrivateSection implements NetlistPrivateInterface, NetlistWriteablePrivateInterface {

    /**
     * Keyed by name, so adding a private under an existing name replaces it but keeps its first
     * position.
     */
    private final Map<String, NetlistPrivate> m_privates = new LinkedHashMap<String, NetlistPrivate>();

    /**
     * Keyed by plug-in name; entries are added only by getPluginPrivateSection and copy.
     */
    private final Map<String, NetlistPrivateSection> m_sections = new LinkedHashMap<String, NetlistPrivateSection>();

    public NetlistPrivate getPrivate(String name) throws EntryNotFoundException {
        NetlistPrivate prvt = m_privates.get(name);
        if (prvt == null) {
            throw new EntryNotFoundException("Private " + name + " not found");
        }
        return prvt;
    }

    public Collection<NetlistPrivate> getPrivates() {
        // Returns a new list, so callers can change it without changing the section; the private
        // objects themselves are shared.
        return new ArrayList<NetlistPrivate>(m_privates.values());
    }

    public String getStringValue(String name) {
        return getValue(name, null);
    }

    public String getStringValue(String name, String defaultValue) {
        return getValue(name, defaultValue);
    }

    public String getValue(String name, String defaultValue) {
        NetlistPrivate prvt = m_privates.get(name);
        return prvt == null ? defaultValue : prvt.getValue();
    }

    public boolean getBooleanValue(String name, boolean defaultValue) {
        NetlistPrivate prvt = m_privates.get(name);
        if (prvt == null) {
            return defaultValue;
        }
        String value = prvt.getValue().trim();
        // After trimming, only "1", "true" or "on" in any case reads as true, so " ON " is true
        // and "yes" is false. The default applies only when the private is absent.
        return value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on");
    }

    public NetlistPrivateInterface getPluginPrivateSection(String pluginName) {
        NetlistPrivateSection section = m_sections.get(pluginName);
        // The first call for a name creates and stores an empty section, so later calls return the
        // same object and changes to it persist.
        if (section == null) {
            section = new NetlistPrivateSection();
            m_sections.put(pluginName, section);
        }
        return section;
    }

    public void addModifyPrivate(NetlistPrivate prvt) {
        m_privates.put(prvt.getName(), prvt);
    }

    public void removePrivate(String name) {
        m_privates.remove(name);
    }

    /** Copies of the privates (and sections), so a later restore brings the values back. */
    public NetlistPrivateSection copy() {
        NetlistPrivateSection copy = new NetlistPrivateSection();
        for (NetlistPrivate prvt : m_privates.values()) {
            // Each copy is a plain NetlistPrivate: the range is dropped, enabled is reset to true,
            // and subclass types such as NetlistBooleanPrivate are not kept.
            copy.m_privates.put(prvt.getName(), new NetlistPrivate(prvt.getName(), prvt.getValue(), null, prvt.getType()));
        }
        for (Map.Entry<String, NetlistPrivateSection> e : m_sections.entrySet()) {
            // Sub-sections are copied recursively, so the snapshot shares no section object with
            // the original.
            copy.m_sections.put(e.getKey(), e.getValue().copy());
        }
        return copy;
    }
}
