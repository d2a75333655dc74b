/*
 * Tells which memory-block kinds the module's device family provides. Each method is a single
 * JRDeviceFamilies.is query on one capability constant. The six methods are static, stateless and
 * independent, so they can be called in any order.
 */
package com.torrazo.megawizard2.jmega.altshift_taps;

import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/** The memory blocks the module's device family offers for the shift register. */
public class ALTSHIFT_TAPS_PORTS_PARAMS_API {

    /**
     * Returns the library's answer unchanged; the method reads no module property itself.
     */
    public static boolean familyHasM144K(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M144K);
    }

    public static boolean familyHasMLAB(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.MLAB);
    }

    public static boolean familyHasM512(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M512);
    }

    public static boolean familyHasM20K(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M20K);
    }

    public static boolean familyHasM9K(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M9K);
    }

    public static boolean familyHasM4K(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M4K);
    }
}
