/*
 * Specialises the masked field for hexadecimal input with the mask "0x" followed by hexWidth 'H'
 * positions. For long and int parameters, receiveChangeEvent turns the number into radix-16 digits
 * at hexWidth, uppercases them and adds "0x"; other types are shown through toString. commitEdit
 * first lets the parent parse and store the masked text. For numeric types it then strips the
 * prefix, parses the digits as hex and stores the validated number in place of the text. hexWidth
 * is used both for the mask and for formatting the displayed value, so the two stay the same
 * width.
 */
package com.torrazo.megacore.tse.ui.customcomponents;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;
import com.torrazo.utilities.AltString;

import java.text.ParseException;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class MWHexFormattedTextField extends MWFormattedTextField {

	static final String format_prefix = "0x";
	static final String format_modifier = "H";
	private int hexWidth = 8 ; //default is 8

	/**
	 * Example: getFormat(4) gives "0xHHHH". A width of 0 or less gives just "0x".
	 */
	static String getFormat(int hexWidth) {
		StringBuffer sb = new StringBuffer(format_prefix);
		for (int numberOfModifier = 0; numberOfModifier < hexWidth; numberOfModifier++) {
			sb.append(format_modifier);
		}
		return  sb.toString();
	}
	
	public MWHexFormattedTextField(String parameterName, int hexWidth) {
		super(parameterName, getFormat(hexWidth));
		this.hexWidth = hexWidth;
	}
	
	/**
	 * The width is stored before the formatter is swapped, because receiveChangeEvent formats with
	 * the field value. Replacing the factory is what makes the new mask take effect.
	 */
	public void setHexWidth(int hexWidth) {
		this.hexWidth = hexWidth;
		MaskFormatter newFormatter = createFormatter(getFormat(this.hexWidth));
	    setFormatterFactory(new DefaultFormatterFactory(newFormatter));        
	}
	
	// updates the field from the parameter's current value, shown as hex for numeric types
    @Override
    public void receiveChangeEvent() {
        if (getParameterName() != null && getMWEventHandler() != null) {
            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor( getParameterName() );
            if (pd != null) {
                Object hexValue = null;
                // Both the primitive and the boxed class are checked, because the descriptor may
                // report either.
                if( (long.class.equals(pd.getType())) || (Long.class.equals(pd.getType())) ) {

                    long longValue = getMWEventHandler().getValue(getParameterName(), long.class);
                    String tempHexValue = AltString.longToRadixString(longValue, hexWidth, 16); // hex radix
                    // Uppercasing makes digits such as "ff" appear as "FF", so "0x" plus the
                    // digits gives "0xFF".
                    tempHexValue = tempHexValue.toUpperCase();
                    hexValue = "0x" + tempHexValue;
                } else if ( (int.class.equals(pd.getType())) || (Integer.class.equals(pd.getType())) ) {
                        
                    // The int is widened to long for the same conversion used for long parameters.
                    int intValue = getMWEventHandler().getValue(getParameterName(), int.class);
                    String tempHexValue = AltString.longToRadixString(intValue, hexWidth, 16); // hex radix
                    tempHexValue = tempHexValue.toUpperCase();
                    hexValue = "0x" + tempHexValue;
                } else {
                    // Non-numeric types are shown as their toString text without hex conversion.
                    Object obj =  getMWEventHandler().getValue(getParameterName(), pd.getType());
                    hexValue = obj.toString(); 
                }
                
                setValue(hexValue);
                // set visibility
                setVisible(pd.isVisible());

                // set enablement
                if (getMWEventHandler().isModelInError()) {
                    setEnabled(pd.isRelatedToError());
                } else {
                    setEnabled(pd.isEnabled());
                }
            }
        }
    }    
    // for hex insert-formatted field
    @Override
    public void commitEdit() throws ParseException {
        try {
           super.commitEdit();          
           // The parent commit has already stored the field value. For long parameters it is
           // overwritten below by the parsed number, and the same is done for int parameters.
           if (getParameterName() != null && getMWEventHandler() != null && isEditValid()) {
               // The raw text is read, prefix and '0' placeholders included. Example: "0x00FF".
               String strValue = getText();
               Object objValue = null;
               // A null descriptor makes pd.getType() throw, and the catch below turns that into a
               // ParseException.
               IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor( getParameterName() );
               
                if( (long.class.equals(pd.getType())) || (Long.class.equals(pd.getType())) ) {
                    if( strValue.indexOf(format_prefix) > -1) {                
                        // "0x00FF" becomes "00FF", which is parsed in radix 16 to 255.
                        strValue = strValue.replaceFirst(format_prefix, "");
                    }              
                    long value = AltString.stringToLong(strValue, 16); // hex radix
                    objValue = MWParameterDescriptorHelper.validateValue(pd, value);
                    getMWEventHandler().setValue(getParameterName(), objValue);
                } else if ( (int.class.equals(pd.getType())) || (Integer.class.equals(pd.getType())) ) {
                    if( strValue.indexOf(format_prefix) > -1) {
                        strValue = strValue.replaceFirst(format_prefix, "");
                    }
                    // The cast keeps only the low 32 bits: with width 8, "FFFFFFFF" parses to
                    // 4294967295 and becomes -1.
                    int value = (int) AltString.stringToLong(strValue, 16); // hex radix
                    objValue = MWParameterDescriptorHelper.validateValue(pd, value);
                    getMWEventHandler().setValue(getParameterName(), objValue);
                } else {
                	// Other types receive the text unparsed, prefix and all.
                	getMWEventHandler().setValue(getParameterName(), strValue);
                }    
            }          
        } catch (ParseException e) {
                throw e;
        } catch (Exception e) {
                // As in the parent, other failures are wrapped as a ParseException at offset 0
                // with the original as the cause.
                ParseException pe = new ParseException(String.valueOf(e.getMessage()), 0);
                pe.initCause(e);
                throw pe;
        }
    }
}
