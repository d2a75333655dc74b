package com.torrazo.hdlwriter.internal;

/**
 * A wiring that cannot be written, found deep in the writer (unchecked).
 */
public class EntityWritingError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EntityWritingError(String message) {
        super(message);
    }
}
