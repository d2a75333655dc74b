/*
 * A masked hex field whose mask is "0x" followed by hexWidth editable hex positions. Change events
 * show long and int parameters as upper-case hex with a "0x" prefix, built by AltString with
 * hexWidth as the width. commitEdit removes the prefix, parses the text as base 16, validates the
 * result and stores it. Parameters of other types pass through as strings. Two named MSI-X offset
 * parameters are shown as the stored value with three zero bits appended, and commitEdit drops
 * those bits again before storing.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;
import com.torrazo.utilities.AltString;

import java.text.ParseException;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class MWHexFormattedTextField extends MWFormattedTextField{

	// 0x - 2 Characters, H - editable
	static final String format_prefix = "0x";
	/**
	 * In MaskFormatter, 'H' accepts one hex character, while '0' and 'x' are literals shown as
	 * typed.
	 */
	static final String format_modifier = "H";
	
	private int hexWidth = 8;
	
	/**
	 * For example, a width of 4 gives "0xHHHH"; a width of zero or less gives just "0x".
	 */
	static String getFormat(int hexWidth)
	{
		StringBuffer sb = new StringBuffer(MWHexFormattedTextField.format_prefix);
		
		// hexWidth number of 'H' character
		for(int numberOfModifier = 0; numberOfModifier < hexWidth; numberOfModifier++)
		{
			sb.append(MWHexFormattedTextField.format_modifier);
		}
		
		return sb.toString();
	}
		
	public MWHexFormattedTextField(String parameterName,
									 int		 hexWidth)
	{
		super(parameterName, getFormat(hexWidth));
		
		// The mask was already built from the argument. This field sets the width used when values
		// are shown.
		this.hexWidth = hexWidth;
	}
	
	public void setHexWidth(int hexWidth)
    {
		this.hexWidth = hexWidth;
		
		MaskFormatter newFormatter = createFormatter(getFormat(this.hexWidth));
        // Changes the mask and the display width together, so they stay the same length.
        setFormatterFactory(new DefaultFormatterFactory(newFormatter));
	}
    
	@Override
	public void receiveChangeEvent()
	{
        if (getParameterName()!=null && getMWEventHandler()!=null) 
        {
            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
            if (pd==null) return;
            
            Object hexValue = null;
            
            if(long.class.equals(pd.getType()) || 
               Long.class.equals(pd.getType()))
            {
            	// Both long and Long descriptors are read as a long.
            	long longValue = getMWEventHandler().getValue(getParameterName(), long.class); 
            	
            	String tempHexValue = AltString.longToRadixString(longValue, hexWidth, 16);
            	tempHexValue = tempHexValue.toUpperCase();
            	hexValue = "0x" + tempHexValue;
            }
            else if (int.class.equals(pd.getType()) || 
                     Integer.class.equals(pd.getType()))
            {
            	int intValue = getMWEventHandler().getValue(getParameterName(), int.class); 
            	
            	String tempHexValue = null;
            	if(pd.getName().equals("p_pcie_msix_table_offset") || pd.getName().equals("p_pcie_msix_pba_offset")){
            		// Offsets for MSI-X Tables and MSI-X pending Bit Array
            		String binaryVal = Integer.toBinaryString(intValue);
            		binaryVal = binaryVal + "000";
            		long theValue = AltString.stringToLong(binaryVal, 2);
            		tempHexValue = AltString.longToRadixString(theValue, hexWidth, 16);
            	} else {
            		tempHexValue = AltString.longToRadixString(intValue, hexWidth, 16);
            	}
            	tempHexValue = tempHexValue.toUpperCase();
            	hexValue = "0x" + tempHexValue;
            }
            else
            {
            	Object obj = getMWEventHandler().getValue(getParameterName(), pd.getType()); 
            	// Types other than int and long are shown as their toString, with no prefix added.
            	hexValue = obj.toString();
            }
                        
            setValue(hexValue);
            setVisible(pd.isVisible());
            if (getMWEventHandler().isModelInError()) {
                setEnabled(pd.isRelatedToError());
            }
            else {
                setEnabled(pd.isEnabled());
            }
        }
	}
    @Override
    public void commitEdit( ) throws java.text.ParseException 
    {
        try {
        super.commitEdit();
         
        if ((getParameterName()!=null) && (getMWEventHandler()!=null)) 
        {
        	// Nothing is stored when the text does not fully match the mask.
        	if ( isEditValid() == false)
        	{
        		return;
        	}
        	
        	String strValue = getText();
        	Object objValue = null;
            IParameterDescriptor pd =   getMWEventHandler().getParameterDescriptor(getParameterName());
            
            if(long.class.equals(pd.getType()) || 
               Long.class.equals(pd.getType()) ||
               int.class.equals(pd.getType()) || 
               Integer.class.equals(pd.getType()))
            {
            	if(strValue.indexOf(format_prefix) > -1)
            	{
            		// Removes the first "0x" so only the hex digits are parsed.
            		strValue = strValue.replaceFirst(format_prefix,"");
            	}
            	
    			long value = AltString.stringToLong(strValue, 16);
    			if(pd.getName().equals("p_pcie_msix_table_offset")|| pd.getName().equals("p_pcie_msix_pba_offset")){
            		// Offsets for MSI-X Tables and MSI-X pending Bit Array
            		String binaryVal = Long.toBinaryString(value);
            		// Inverse of the display shift: the low three bits are dropped, so 0x10 and
            		// 0x17 both store 2. Values below 4 have fewer than three binary digits and
            		// store 0.
            		binaryVal = binaryVal.length() > 3 ? binaryVal.substring(0,binaryVal.length() - 3) : ""; //remove last 3 bits
            		// The leading zeros keep the string non-empty, so a value with three or fewer
            		// bits parses as 0.
            		binaryVal = "000" + binaryVal; // append 3 zeros at front
            		value = AltString.stringToLong(binaryVal, 2);
            	}
    			// The number is passed as a Long even for int parameters; validateValue gets it in
    			// that form.
    			objValue = MWParameterDescriptorHelper.validateValue(pd, (Object)value);                        
    			getMWEventHandler().setValue(getParameterName(), objValue);
            	
            }
            else
            {
            	// Other types are stored as the raw field text, prefix included.
            	getMWEventHandler().setValue(getParameterName(), strValue);
            }
        }
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure is passed on as a ParseException that carries the original as its
            // cause. Unlike the parent, this method does not restore the old value.
            ParseException pe = new ParseException(String.valueOf(e.getMessage()), 0);
            pe.initCause(e);
            throw pe;
        }
    }
}
