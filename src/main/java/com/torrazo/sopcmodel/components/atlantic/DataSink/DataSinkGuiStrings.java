/*
 * Names the text used by the data sink GUI, such as panel titles and seed and channel count
 * descriptions. toString looks up each constant's text through StringResource.
 */
package com.torrazo.sopcmodel.components.atlantic.DataSink;

import com.torrazo.utilities.StringResource;

/**
 * Strings used by the Avalon-ST Data Sink Component GUI.
 */
public enum DataSinkGuiStrings {
    PRBS_SEED_DESCRIPTION,
    PARAMETER_PANEL_NAME,
    NUM_CHANNELS_DESCRIPTION,
    INPUT_INTERFACE_PANEL_NAME,
    FUNCTIONAL_PARAMS_PANEL_NAME,
    PRBS_SEED_EXTRA_DESCRIPTION_LONG;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
