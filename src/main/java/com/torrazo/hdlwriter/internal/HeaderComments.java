package com.torrazo.hdlwriter.internal;

import com.torrazo.utilities.StringResource;

/**
 * Header comments written at the top of generated HDL; the text is looked up through
 * StringResource. DEFAULT_HEADER_FORMAT takes the tool version.
 */
public enum HeaderComments {
    DEFAULT_HEADER_FORMAT;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
