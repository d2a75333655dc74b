/*
 * Maps user-supplied style names onto the four NCO architectures, ignoring case and rejecting any
 * other text.
 */
package com.torrazo.dsp.nco;

public enum Architecture {
    LARGE_ROM,

    SMALL_ROM,
    TRIG,
    CORDIC;

    /**
     * ROM styles accept a spaced or underscored spelling, and TRIG also accepts
     * "multiplier-based". A null argument throws NullPointerException at the first comparison.
     */
    public static Architecture parse(String arch) {
        if (arch.equalsIgnoreCase("cordic")) {
            return CORDIC;
        } else if (arch.equalsIgnoreCase("large rom") || arch.equalsIgnoreCase("large_rom")) {
            return LARGE_ROM;
        } else if (arch.equalsIgnoreCase("small rom") || arch.equalsIgnoreCase("small_rom")) {
            return SMALL_ROM;
        } else if (arch.equalsIgnoreCase("multiplier-based") || arch.equalsIgnoreCase("trig")) {
            return TRIG;
        }
        throw new IllegalArgumentException("Unknown architecture: " + arch);
    }
}
