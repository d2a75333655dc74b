package com.torrazo.megawizard2.mwinterfaces;

/** Answers the device-family macros of the megafunction library, e.g. "mfam_family_maxv". */
public interface JRIModuleInfoProvider {

    boolean evaluateBooleanFunctionMacro(String macroName, String deviceFamily);
}
