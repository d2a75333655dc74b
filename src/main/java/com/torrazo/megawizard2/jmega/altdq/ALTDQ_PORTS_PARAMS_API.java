package com.torrazo.megawizard2.jmega.altdq;

import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/** Which optional ports the module's device family allows for the DQ block. */
public class ALTDQ_PORTS_PARAMS_API {

    /** The separate DDIO input clock (ddioinclk): Stratix II-generation families. */
    public static boolean enableDdioinclk(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix II", "Stratix II GX", "Arria GX", "HardCopy II");
    }
}
