package com.torrazo.hdlwriter;

/**
 * A system or module that cannot be written as HDL.
 */
public class EntityWritingException extends Exception {

    private static final long serialVersionUID = 1L;

    public EntityWritingException(String message) {
        super(message);
    }

    public EntityWritingException(String message, Throwable cause) {
        super(message, cause);
    }
}
