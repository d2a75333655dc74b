package com.torrazo.megawizard2.jmega.altddio_bidir;

import com.torrazo.megawizard2.jmega.altddio_out.ALTDDIO_OUT_PORTS_PARAMS_API;
import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/** Which optional ports and options the module's device family allows for the bidirectional DDIO. */
public class ALTDDIO_BIDIR_PORTS_PARAMS_API {

    public static boolean enableSclrSset(JRIModule module) {
        return ALTDDIO_OUT_PORTS_PARAMS_API.enableSclrSset(module);
    }

    public static boolean enableOeOut(JRIModule module) {
        return ALTDDIO_OUT_PORTS_PARAMS_API.enableOeOut(module);
    }

    public static boolean enableInvertOutput(JRIModule module) {
        return ALTDDIO_OUT_PORTS_PARAMS_API.enableInvertOutput(module);
    }

    /** The undelayed DQS output: Stratix-generation families. */
    public static boolean enableDqsundelayedout(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix", "Stratix GX", "HardCopy Stratix");
    }

    /**
     * The input registers go to logic cells when the family has no DDIO input registers in its
     * I/O elements (Cyclone, Cyclone II), or when the user asks for it.
     */
    public static boolean isImplementInputInLC(JRIModule module) {
        return JRDeviceFamilies.is(module, "Cyclone", "Cyclone II")
                || Boolean.TRUE.equals(module.getBooleanProperty("IMPLEMENT_INPUT_IN_LCELL_INTERNAL").get());
    }
}
