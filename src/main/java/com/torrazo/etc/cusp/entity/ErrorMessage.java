package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.message.EMessageLevel;

/**
 * An error with only a text.
 */
public class ErrorMessage extends CuspMessage {

    public ErrorMessage(final String message) {
        super(EMessageLevel.Error, message);
    }
}
