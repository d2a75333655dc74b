package com.torrazo.ui.components.keyvaluepair;

import com.torrazo.utilities.StringResource;

/**
 * Resource string keys of the key/value pair editor.
 */
public enum KeyValuePairStrings
{
    ADD_BUTTON_TEXT,
    REMOVE_BUTTON_TEXT,
    OK_BUTTON_TEXT,
    CANCEL_BUTTON_TEXT,
    DEFAULT_KEY,
    DEFAULT_VALUE;

    @Override
    public String toString()
    {
        return StringResource.getResourceString(this);
    }
}
