package com.torrazo.hdlwriter.internal;

/**
 * How a child is instantiated: its component key, its HDL-safe instance name, the library it
 * comes from (or null) and whether its HDL parameters are set on the instance.
 */
public class InstanceInfo {

    private ComponentKey key;
    private final String safeInstanceName;
    private final String library;
    private final boolean useHdlParams;

    public InstanceInfo(ComponentKey key, String safeInstanceName, String library, boolean useHdlParams) {
        this.key = key;
        this.safeInstanceName = safeInstanceName;
        this.library = library;
        this.useHdlParams = useHdlParams;
    }

    public ComponentKey getKey() {
        return key;
    }

    public void setKey(ComponentKey key) {
        this.key = key;
    }

    public String getSafeInstanceName() {
        return safeInstanceName;
    }

    public String getLibrary() {
        return library;
    }

    public boolean getUseHdlParams() {
        return useHdlParams;
    }
}
