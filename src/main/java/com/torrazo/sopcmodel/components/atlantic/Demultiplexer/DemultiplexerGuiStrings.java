/*
 * Message and panel-label keys for the demultiplexer, each turned into text by looking itself up
 * in StringResource.
 */
package com.torrazo.sopcmodel.components.atlantic.Demultiplexer;

import com.torrazo.utilities.StringResource;

public enum DemultiplexerGuiStrings {
    CHANNEL_TOO_SMALL,
    USE_HIGH_BITS_OF_CHANNEL_EXTRA_DESCRIPTION,
    FUNCTIONAL_PARAMS_PANEL_NAME,
    INPUT_INTERFACE_PANEL_NAME;


    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
