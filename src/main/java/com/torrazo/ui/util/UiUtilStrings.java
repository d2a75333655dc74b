package com.torrazo.ui.util;

import com.torrazo.utilities.StringResource;

/**
 * Resource string keys of the ui utilities.
 */
public enum UiUtilStrings
{
    CLOSE,
    ERROR_OPENING_URL_FORMAT,
    INTERNAL_ERROR_FORMAT,
    NEXT_MATCH,
    PREVIOUS_MATCH;

    @Override
    public String toString()
    {
        return StringResource.getResourceString(this);
    }
}
