package com.torrazo.megawizard2.jmega.altddio_out;

import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/** Which optional ports and options the module's device family allows for the DDIO output. */
public class ALTDDIO_OUT_PORTS_PARAMS_API {

    /** Synchronous clear/set of the output registers: 65 nm families and later. */
    public static boolean enableSclrSset(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix III", "Stratix IV", "Stratix V", "Arria II GX", "Arria II GZ", "Arria V",
                "Arria V GZ", "Cyclone III", "Cyclone III LS", "Cyclone IV E", "Cyclone IV GX", "Cyclone V", "HardCopy III", "HardCopy IV");
    }

    /** The registered output enable (oe_out) port: high-end families from Stratix III on. */
    public static boolean enableOeOut(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix III", "Stratix IV", "Stratix V", "Arria II GX", "Arria II GZ", "Arria V",
                "Arria V GZ", "Cyclone V", "HardCopy III", "HardCopy IV");
    }

    /** Inverting the output in the I/O element: Stratix II and later. */
    public static boolean enableInvertOutput(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix II", "Stratix II GX", "Arria GX", "HardCopy II", "Stratix III", "Stratix IV",
                "Stratix V", "Arria II GX", "Arria II GZ", "Arria V", "Arria V GZ", "Cyclone V", "HardCopy III", "HardCopy IV");
    }
}
