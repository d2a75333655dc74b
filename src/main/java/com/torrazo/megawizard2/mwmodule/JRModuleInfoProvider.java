package com.torrazo.megawizard2.mwmodule;

import com.torrazo.megawizard2.mwinterfaces.JRIModuleInfoProvider;

import java.util.Locale;

/**
 * Family macros of the megafunction library: "mfam_family_<name>" is true when the device family
 * is <name> (compared without spaces, dashes or case), e.g. "mfam_family_maxv" for "MAX V".
 */
public class JRModuleInfoProvider implements JRIModuleInfoProvider {

    private static final String FAMILY_MACRO = "mfam_family_";

    public boolean evaluateBooleanFunctionMacro(String macroName, String deviceFamily) {
        if (deviceFamily == null || !macroName.toLowerCase(Locale.ROOT).startsWith(FAMILY_MACRO)) {
            return false;
        }
        return normalize(macroName.substring(FAMILY_MACRO.length())).equals(normalize(deviceFamily));
    }

    static String normalize(String family) {
        return family.toLowerCase(Locale.ROOT).replaceAll("[\\s_-]", "");
    }
}
