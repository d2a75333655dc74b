package com.torrazo.megacore.pcie.hdlconstants;

/**
 * <p>
 * Defines a HDL constants 
 * </p>
 * <p>
 * The HDL constant defines a tuple of name <code>constantName</code>, value <code>constantValue</code> and
 * description <code>constantDescription</code>.
 * </p>
 * 
 * @param <T> type of the constant value
 */
public class HDLConstant<T>
{

    //-----------------------------------------------------------------------------------------------------
    //
    // Fields
    //

    /**
     * Name of HDL constant
     */
    private String           constantName;

    /**
     * Value of HDL Constant
     */
    private T                constantValue;

    /**
     * Description of Constant
     */
    private String           constantDescription;
    
    //-----------------------------------------------------------------------------------------------------
    //
    // Public Constructor/Destructor
    //

    /**
     * Constructor, construct HDL constant of type <T> with an name <code>constantName</code> 
     * @param constantName Name of constant
     */
    public HDLConstant(String constantName)
    {
        super();
        // Only the name is set here, so the value and the description stay null until their
        // setters are called.
        this.constantName = constantName;
    }

    //-----------------------------------------------------------------------------------------------------
    //
    // Public Methods
    //

    /**
     * Gets Name of HDL constant
     * 
     * @return name of HDL constant
     */
    public String getConstantName()
    {
        return this.constantName;
    }

    /**
     * Sets Name of HDL constant
     * 
     * @param constantName name to set to
     */
    public void setConstantName(String constantName)
    {
        this.constantName = constantName;
    }

    /**
     * Get Value of HDL constant
     * 
     * @return value of type T
     */
    public T getValue()
    {
        return this.constantValue;
    }

    /**
     * Get Value of HDL constant
     * 
     * @return value as string 
     */
    public String getValueString()
    {
        // Throws NullPointerException if no value has been set yet, unlike getValueType, which
        // returns null in that case.
        return this.constantValue.toString();
    }

    /**
     * Set value of the HDL constant
     * 
     * @param constantValue value to set
     */
    public void setValue(T constantValue)
    {
        this.constantValue = constantValue;
    }

    /**
     * Get constant Description
     * 
     * @return string with description
     */
    public String getConstantDescription()
    {
        return this.constantDescription;
    }

    /**
     * Set the constant description
     * 
     * @param constantDescription descripton
     */
    public void setConstantDescription(String constantDescription)
    {
        this.constantDescription = constantDescription;
    }

    /**
     * Get the type of data (class) of HDL constant
     * 
     * @return type of data contained in the constant
     */
    public Class getValueType()
    {
        // No value means no type, so callers must handle null here.
        if (this.constantValue == null)
            return null;
        // This is the runtime class of the stored value, not the declared type parameter, which is
        // erased at runtime.
        return this.constantValue.getClass();
    }

}
