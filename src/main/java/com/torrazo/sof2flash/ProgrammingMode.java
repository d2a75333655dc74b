package com.torrazo.sof2flash;

// Configuration scheme used when generating the COF
enum ProgrammingMode {
    /**
     * generateCof substitutes "6" for FPP and "0" for ONEBITPS.
     */
    FPP,
    ONEBITPS
}
