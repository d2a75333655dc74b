package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ICablePart;

/**
 * Lets the cable code push board IDs into its ICablePart.
 */
public interface ICablePartMutable extends ICablePart {

    /**
     * Set the board type and board revision ID numbers at the cable level.
     *
     * @param boardIds numbers located on the board
     */
    void setBoardTypeIds(BoardTypeIds boardIds);
}
