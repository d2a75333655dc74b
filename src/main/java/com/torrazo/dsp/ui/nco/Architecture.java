/*
 * Maps an architecture name, matched without regard to case and accepting a space or underscore in
 * the two ROM names, to one of the four wave-generation architectures.
 */
package com.torrazo.dsp.ui.nco;

public enum Architecture
{
    LARGE_ROM,
    SMALL_ROM,
    TRIG,
    CORDIC;

    public static Architecture parse( String arch )
    {
        // A null name throws NullPointerException here, and an unmatched name reaches the
        // IllegalArgumentException below.
        if( arch.equalsIgnoreCase("cordic") )
            return CORDIC;
        if( arch.equalsIgnoreCase("large rom") || arch.equalsIgnoreCase("large_rom") )
            return LARGE_ROM;
        if( arch.equalsIgnoreCase("small rom") || arch.equalsIgnoreCase("small_rom") )
            return SMALL_ROM;
        if( arch.equalsIgnoreCase("multiplier-based") || arch.equalsIgnoreCase("trig") )
            return TRIG;
        throw new IllegalArgumentException("Unknown architecture: " + arch);
    }
}
