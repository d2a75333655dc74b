package com.torrazo.megacore.pcie.hdlconstants;

/**
 * <p>
 * Interface to HDL Constants with width.
 * </p>
 * <p>
 * Provides a method to extract the width of a vector type constants.
 * </p>
 */
public interface IHDLConstantWithWidth
{
    /**
     * Gets the width of a vector type constants 
     * @return width of a HDL vector
     */
    public int getWidth();
}
