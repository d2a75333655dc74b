/*
 * Keys for the error adapter's messages and default name. Each constant's text comes from
 * StringResource whenever toString() is called.
 */
package com.torrazo.sopcmodel.components.atlantic.ErrorAdapter;

import com.torrazo.utilities.StringResource;

public enum ErrorAdapterStrings {
    ERROR_NO_OUT_DESCRIPTOR_AND_WIDTHS_NOT_EQUAL,
    ERROR_NO_INPUT_DESCRIPTOR,
    WARNING_UNCONNECTED_INPUT_ERRORS,
    DIFFERENT_WIDTHS_BUT_NO_ERROR_DESCRIPTORS,
    DEFAULT_INSTANCE_NAME;
    
    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }

}
