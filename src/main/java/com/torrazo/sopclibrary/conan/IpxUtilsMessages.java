package com.torrazo.sopclibrary.conan;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the .ipx index reader. toString looks each constant up through StringResource.
 */
public enum IpxUtilsMessages {
    FACTORIES,
    FOUND;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
