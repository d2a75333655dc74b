package com.torrazo.sopcfactories.librarian;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the librarian utilities. toString looks each constant up through StringResource.
 */
public enum LibrarianUtilsMessages {
    SEARCH_PATH_MISSING_MESSAGE;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
