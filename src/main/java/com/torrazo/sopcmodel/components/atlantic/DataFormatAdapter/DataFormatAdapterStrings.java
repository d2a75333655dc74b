/*
 * Lists the keys for the data format adapter's error and warning messages and its default instance
 * name. toString turns each constant into its text through StringResource.
 */
package com.torrazo.sopcmodel.components.atlantic.DataFormatAdapter;

import com.torrazo.utilities.StringResource;

/**
 * Strings used by the Avalon-ST Adapter Component.
 */
public enum DataFormatAdapterStrings {
    ERROR_RATIO_REQUIRED,
    UNSUPPORTED_ADAPTATION_EMPTY_MISMATCH,
    UNSUPPORTED_ADAPTATION_NARROW_TO_WIDE,
    UNSUPPORTED_READY_LATENCY,
    LOST_EMPTY_INFORMATION,
    DEFAULT_INSTANCE_NAME;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
