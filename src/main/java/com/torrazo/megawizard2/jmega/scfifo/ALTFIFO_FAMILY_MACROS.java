package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/** Device-family macros of the FIFO wizard. */
public class ALTFIFO_FAMILY_MACROS {

    /** The family has no memory blocks: a FIFO is built of logic cells. */
    public static boolean familyIsLCOnly(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.LC_ONLY);
    }
}
