package com.torrazo.sopclibrary.conan;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the component library's analysis. toString looks each constant up through StringResource.
 */
public enum ConanMessages {
    ANALYZED_IPX,
    ANALYZED_SEARCH_PATH,
    ANALYZING_DIRECTORY,
    ANALYZING_FILE,
    ANALYZING_IPX,
    BAD_IPX,
    DUPLICATE_CARD,
    FACTORY_ERROR,
    INVISIBLE_SUBTYPE,
    INVISIBLE_TYPE,
    IPX_MESSAGE,
    LOADING_ERROR,
    MISSING_FILE,
    PATH_DUPLICATE,
    UNNAMED_CARD,
    VERSION_MISMATCH;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
