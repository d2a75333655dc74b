package com.torrazo.hdlwriter.internal;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the entity writers; the text is looked up through StringResource.
 */
enum Msgs {
    NO_PORT_WITH_ROLE,
    BORDER_POINT_NOT_ON_BORDER,
    MULTI_PORT_SAME_ROLE;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
