package com.torrazo.megacore.pcie.hdlconstants;

/**
 * Defines a vector type of HDL constants
 */
public class HDLConstantVectorType implements IHDLConstantWithWidth
{

    //-----------------------------------------------------------------------------------------------------
    //
    // Public definition
    //

    /**
     * HDL Constant of a vector is defined either in HEX, DECIMAL or BINARY
     */
    public enum ERadix
    {
        /**
         * These codes (1, 2, 3) are what getRadix returns; they are not the numeric bases, e.g.
         * HEX gives 1, not 16.
         */
        HEX(1),
        DECIMAL(2),
        BINARY(3);

        private int radix;

        private ERadix(int radix)
        {
            this.radix = radix;
        }

        public int getRadix()
        {
            return this.radix;
        }
    }

    //-----------------------------------------------------------------------------------------------------
    //
    // Fields
    //

    /**
     * Value
     */
    private String value;

    /**
     * Width
     */
    private int    width;

    /**
     * Radix
     */
    private ERadix radix;

    //-----------------------------------------------------------------------------------------------------
    //
    // Public Constructor/Destructor
    //

    /**
     * Construct a HDL vector constant value <code>value</code> of
     * radix <code>radix</code> and with width of <code>width</code>
     * 
     * @param value 
     * @param radix
     * @param width
     */
    public HDLConstantVectorType(String value, ERadix radix, int width)
    {
        super();
        // The string is stored as given and is not checked against the radix or the width.
        this.value = value;
        this.radix = radix;
        this.width = width;
    }

    /**
     * Construct a HDL vector constant value <code>value</code> of
     * radix <code>radix</code> and with width of <code>width</code>
     *  
     * @param value
     * @param radix
     * @param width
     */
    public HDLConstantVectorType(Long value, ERadix radix, int width)
    {
        super();
        this.radix = radix;
        this.width = width;
        // A null radix throws NullPointerException from this switch, and a null value throws once
        // it is converted below.
        switch (this.radix)
        {
            case DECIMAL:
                this.value = value.toString();
                break;
            case BINARY:
                // The value is neither padded nor cut to the width: 255 in HEX gives "ff" even for
                // width 32, and a negative value comes out as its 64-bit two's complement, e.g. -1
                // gives sixteen "f".
                this.value = Long.toBinaryString(value);
                break;
            case HEX:
                this.value = Long.toHexString(value);
                break;
            default:
                // Every ERadix constant is handled above, so this branch is reached only if a new
                // constant is added without a case.
                this.value = String.valueOf(value);
        }
    }

    //-----------------------------------------------------------------------------------------------------
    //
    // Public Methods
    //

    /**
     * Gets Value of HDLConstant
     * 
     * @return value
     */
    public String getValue()
    {
        return this.value;
    }

    /**
     * Set Value of HDLConstant
     * 
     * @param value value 
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Gets the width of HDLConstant
     * 
     * @return width
     */
    @Override
    public int getWidth()
    {
        return this.width;
    }

    /**
     * Set the width of HDLConstant
     * 
     * @param width width
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * Gets the Radix of HDLConstant
     * 
     * @return numeric radix code of the {@link ERadix}
     */
    public int getRadix()
    {
        // Returns the ERadix code, not the base, and throws NullPointerException if the radix is
        // null.
        return this.radix.getRadix();
    }

    /**
     * Gets the value of HDLConstant
     */
    @Override
    public String toString()
    {
        return getValue();
    }

}
