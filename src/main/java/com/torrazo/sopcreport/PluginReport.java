/*
 * A data record of one catalog card the ensemble uses: name, type, subtype, display name and
 * version go out as XML attributes, and instance count, plugin file and factory go out as child
 * elements. Nothing here fills it; callers set the public fields and the getters read them back.
 */
package com.torrazo.sopcreport;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("A catalog card (module or interface kind) the ensemble uses,\n" +
                    "with its number of instances and where it came from")
public class PluginReport {
    @XMLAttributeName("name")
    public String name;

    @XMLAttributeName("type")
    public String type;

    @XMLAttributeName("subtype")
    public String subtype;

    @XMLAttributeName("displayName")
    public String displayName;

    @XMLAttributeName("version")
    public String version;

    /**
     * Stays 0 when never set, which reads the same as a card with no instances.
     */
    @XMLElementName("instanceCount")
    public int instanceCount;

    @XMLElementName("pluginFile")
    public String pluginFile;

    @XMLElementName("pluginFactory")
    public String pluginFactory;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getVersion() {
        return version;
    }

    public int getInstanceCount() {
        return instanceCount;
    }

    public String getPluginFile() {
        return pluginFile;
    }

    public String getPluginFactory() {
        return pluginFactory;
    }
}
