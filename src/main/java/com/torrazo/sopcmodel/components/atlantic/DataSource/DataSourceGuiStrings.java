package com.torrazo.sopcmodel.components.atlantic.DataSource;

import com.torrazo.utilities.StringResource;

/**
 * Strings used by the Avalon-ST Data Source Component GUI.
 */
public enum DataSourceGuiStrings {
    PRBS_SEED_DESCRIPTION,
    PRBS_SEED_EXTRA_DESCRIPTION,
    PARAMETER_PANEL_NAME,
    OUTPUT_INTERFACE_PANEL_NAME,
    NUM_CHANNELS_DESCRIPTION;

    @Override
    public String toString() {
        // The constant name is the resource key, so renaming a constant also requires updating its
        // resource entry.
        return StringResource.getResourceString(this);
    }
}
