package com.torrazo.sopcmodel.components.atlantic.SimpleFifo;

import com.torrazo.utilities.StringResource;

/**
 * Message text of the simple FIFO. toString looks each constant up through StringResource.
 */
public enum SimpleFifoStrings {
    DEPTH_GOTTA_BE_2N;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
