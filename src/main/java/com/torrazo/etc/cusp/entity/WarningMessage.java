package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.message.EMessageLevel;

/**
 * A warning with only a text.
 */
public class WarningMessage extends CuspMessage {

    public WarningMessage(final String message) {
        super(EMessageLevel.Warning, message);
    }
}
