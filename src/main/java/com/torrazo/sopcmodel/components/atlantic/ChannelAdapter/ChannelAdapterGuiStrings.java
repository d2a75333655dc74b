/*
 * Names the text used by the channel adapter GUI: panel titles, a default instance name and
 * display names. toString looks up each constant's text through StringResource.
 */
package com.torrazo.sopcmodel.components.atlantic.ChannelAdapter;

import com.torrazo.utilities.StringResource;

/**
 * Strings used by the Channel Adapter Component GUI.
 */
public enum ChannelAdapterGuiStrings {
    TOP_PANEL_NAME,
    DEFAULT_INSTANCE_NAME,
    INPUT_PANEL_NAME,
    OUTPUT_PANEL_NAME,
    COMMON_PANEL_NAME,
    CHANNEL_WIDTH_DISPLAY_NAME,
    MAX_CHANNEL_DISPLAY_NAME;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
