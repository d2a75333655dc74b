/*
 * Keeps the multiplier's format, data width, exponent width and mantissa width consistent across
 * the wizard. On initialization it registers internal properties on the module. When data is
 * retrieved it fills them from the stored format string or, if none was stored, from WIDTH_EXP and
 * WIDTH_MAN. On validation it turns the precision flags back into the format string, fixed or
 * range-limited widths, the public width parameters and the port widths, and the GUI reads the
 * same flags for its memo.
 */
package com.torrazo.megawizard2.jmega.altfp_mult;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

public class ALTFP_MULT_ModuleExt<T extends ALTFP_MULT_MegawizardModel> implements JRIProxyModuleExtension<T>
{
	/**
	 * One-element choice lists for the fixed formats: single allows only 32 bits with an 8-bit
	 * exponent, and double only 64 bits with 11.
	 */
	private static final Integer[] FP_WIDTH_SINGLE_RANGE = new Integer[]{(Integer)ALTFP_MULT_Constants.SINGLE_PRECISION_WIDTH};
	private static final Integer[] FP_WIDTH_DOUBLE_RANGE = new Integer[]{(Integer)ALTFP_MULT_Constants.DOUBLE_PRECISION_WIDTH};
	/**
	 * Sized 64 - 43 + 1 = 22 and filled by the static block with 43 through 64, so index 0 holds
	 * 43.
	 */
	private static final Integer[] FP_WIDTH_CUSTOM_RANGE = new Integer[ALTFP_MULT_Constants.WIDTH_CUSTOM_MAX - ALTFP_MULT_Constants.WIDTH_CUSTOM_MIN +1];
	static
	{
		for(int i=ALTFP_MULT_Constants.WIDTH_CUSTOM_MIN; i<=ALTFP_MULT_Constants.WIDTH_CUSTOM_MAX; i++) FP_WIDTH_CUSTOM_RANGE[i-ALTFP_MULT_Constants.WIDTH_CUSTOM_MIN] = i;
	}
	private static final Integer[] FP_EXP_WIDTH_SINGLE_RANGE = new Integer[]{(Integer)ALTFP_MULT_Constants.SINGLE_PRECISION_WIDTH_EXP};
	private static final Integer[] FP_EXP_WIDTH_DOUBLE_RANGE = new Integer[]{(Integer)ALTFP_MULT_Constants.DOUBLE_PRECISION_WIDTH_EXP};
	

	public ALTFP_MULT_ModuleExt(){ }

	/**
	 * Registers the internal properties with single precision set to true. Only the format string
	 * is marked serializable here, and PIPELINE gets the alternatives 5, 6, 10 and 11.
	 */
	public boolean onModuleInitialized(T module) 
	{
	    module.setStringProperty(ALTFP_MULT_Constants.FPM_FORMAT_PRIVATE_ID);
	    ((JRGenericProperty<String>)module.getStringProperty(ALTFP_MULT_Constants.FPM_FORMAT_PRIVATE_ID)).setSerializable(true);
	    module.setBoolProperty(ALTFP_MULT_Constants.SINGLE_PRECISION_INTERNAL, true);
	    module.setBoolProperty(ALTFP_MULT_Constants.DOUBLE_PRECISION_INTERNAL);
	    module.setBoolProperty(ALTFP_MULT_Constants.SINGLE_EXTENDED_PRECISION_INTERNAL);
	    module.setIntProperty(ALTFP_MULT_Constants.DATA_WIDTH_INTERNAL);
        module.setIntProperty(ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL);
	    module.setStringProperty(ALTFP_MULT_Constants.WIDTH_MAN_INTERNAL);
	    module.setBoolProperty(ALTFP_MULT_Constants.DEDICATED_MULTIPLIER_CIRCUITRY_INTERNAL);
	    
	    module.getPIPELINE().setAltValue(ALTFP_MULT_Constants.PIPELINE_ALT_VALUES);
	    
		return true;
	}

	public boolean onModuleShutdown(T module) 
	{
		return true;
	}

	/**
	 * Example with no stored format: WIDTH_EXP 8 and WIDTH_MAN 23 give 32 with exponent 8, so
	 * Single. 11 and 52 give 64, so Double. 11 and 31 give 43, which matches neither and becomes
	 * Extended.
	 */
	public boolean onModuleDataRetrieved(T module) 
	{
	    String fpmFormatString = module.getStringProperty(ALTFP_MULT_Constants.FPM_FORMAT_PRIVATE_ID).get();
	    
	    if(fpmFormatString.isEmpty()){
            // no stored format: derive it from the exponent and mantissa widths
            int dataWidth = module.getWIDTH_EXP().get() + module.getWIDTH_MAN().get() + 1;
            if (dataWidth == ALTFP_MULT_Constants.SINGLE_PRECISION_WIDTH & (module.getWIDTH_EXP().get() == ALTFP_MULT_Constants.SINGLE_PRECISION_WIDTH_EXP)) {
                fpmFormatString = ALTFP_MULT_Constants.SINGLE_PRECISION_VALUE;
            } else if (dataWidth == ALTFP_MULT_Constants.DOUBLE_PRECISION_WIDTH & (module.getWIDTH_EXP().get() == ALTFP_MULT_Constants.DOUBLE_PRECISION_WIDTH_EXP)) {
                fpmFormatString = ALTFP_MULT_Constants.DOUBLE_PRECISION_VALUE;
            } else {
                fpmFormatString = ALTFP_MULT_Constants.EXTENDED_PRECISION_VALUE;
            }
	    }
	    // Matching ignores case, and a stored string equal to none of the three values leaves all
	    // three flags false.
	    module.getBooleanProperty(ALTFP_MULT_Constants.SINGLE_PRECISION_INTERNAL).set(fpmFormatString.equalsIgnoreCase(ALTFP_MULT_Constants.SINGLE_PRECISION_VALUE));
	    module.getBooleanProperty(ALTFP_MULT_Constants.DOUBLE_PRECISION_INTERNAL).set(fpmFormatString.equalsIgnoreCase(ALTFP_MULT_Constants.DOUBLE_PRECISION_VALUE));
	    module.getBooleanProperty(ALTFP_MULT_Constants.SINGLE_EXTENDED_PRECISION_INTERNAL).set(fpmFormatString.equalsIgnoreCase(ALTFP_MULT_Constants.EXTENDED_PRECISION_VALUE));
	    // The internal widths are refreshed from the public parameters even when a format string
	    // was stored, and the mantissa width is kept as its value string.
	    module.getIntProperty(ALTFP_MULT_Constants.DATA_WIDTH_INTERNAL).set(module.getWIDTH_EXP().get() + module.getWIDTH_MAN().get() + 1);
	    module.getIntProperty(ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL).set(module.getWIDTH_EXP().get());
	    module.getStringProperty(ALTFP_MULT_Constants.WIDTH_MAN_INTERNAL).set(module.getWIDTH_MAN().getValueString());
	    module.getBooleanProperty(ALTFP_MULT_Constants.DEDICATED_MULTIPLIER_CIRCUITRY_INTERNAL).set(module.getDEDICATED_MULTIPLIER_CIRCUITRY().get().equalsIgnoreCase(ALTFP_MULT_Constants.YES_VALUE));
		return true;
	}

	/**
	 * Checks single first, then double, and treats anything else, including no flag set, as
	 * extended. The chosen widths are then written to the internal properties, WIDTH_EXP,
	 * WIDTH_MAN and the dataa, datab and result ports.
	 */
	public boolean onModuleValidate(T module, IMessageLogger logger)
	{
	    boolean isSinglePrecision = module.getBooleanProperty(ALTFP_MULT_Constants.SINGLE_PRECISION_INTERNAL).get();
	    boolean isDoublePrecision = module.getBooleanProperty(ALTFP_MULT_Constants.DOUBLE_PRECISION_INTERNAL).get();
	    boolean isSingleExtedndedPrecision = module.getBooleanProperty(ALTFP_MULT_Constants.SINGLE_EXTENDED_PRECISION_INTERNAL).get();
        int dataWidth = module.getIntProperty(ALTFP_MULT_Constants.DATA_WIDTH_INTERNAL).get();
        
	    Integer[] dataWidthAltValue = null;
        Integer[] expWidthAltValue = null;
        int widthExp = 0;
	    int widthMan = 0;
	    
	    if(isSinglePrecision) {
	        module.getStringProperty(ALTFP_MULT_Constants.FPM_FORMAT_PRIVATE_ID).set(ALTFP_MULT_Constants.SINGLE_PRECISION_VALUE);
	        dataWidthAltValue = FP_WIDTH_SINGLE_RANGE;
	        dataWidth = ALTFP_MULT_Constants.SINGLE_PRECISION_WIDTH;
	        widthExp = ALTFP_MULT_Constants.SINGLE_PRECISION_WIDTH_EXP;
	        expWidthAltValue = FP_EXP_WIDTH_SINGLE_RANGE;
	        module.getIntProperty(ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL).setAltValue(expWidthAltValue);
	    }else if(isDoublePrecision) {
	        module.getStringProperty(ALTFP_MULT_Constants.FPM_FORMAT_PRIVATE_ID).set(ALTFP_MULT_Constants.DOUBLE_PRECISION_VALUE);
	        dataWidthAltValue = FP_WIDTH_DOUBLE_RANGE;
	        dataWidth = ALTFP_MULT_Constants.DOUBLE_PRECISION_WIDTH;
	        widthExp = ALTFP_MULT_Constants.DOUBLE_PRECISION_WIDTH_EXP;
	        expWidthAltValue = FP_EXP_WIDTH_DOUBLE_RANGE;
	        module.getIntProperty(ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL).setAltValue(expWidthAltValue);
	    }else {
	        module.getStringProperty(ALTFP_MULT_Constants.FPM_FORMAT_PRIVATE_ID).set(ALTFP_MULT_Constants.EXTENDED_PRECISION_VALUE);
	        dataWidthAltValue = FP_WIDTH_CUSTOM_RANGE;
	        // A width carried over from single, such as 32, is raised to 43, which also keeps
	        // getWidthExpAltValues from sizing an empty or negative array.
	        if(module.getIntProperty(ALTFP_MULT_Constants.DATA_WIDTH_INTERNAL).get() < ALTFP_MULT_Constants.WIDTH_CUSTOM_MIN ) dataWidth = ALTFP_MULT_Constants.WIDTH_CUSTOM_MIN;
	        // The exponent choices depend on the data width, so they are recomputed here before
	        // the current exponent is read back.
	        module.getIntProperty(ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL).setAltValue(getWidthExpAltValues(dataWidth));
	        widthExp =  module.getIntProperty(ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL).get();
	        // An exponent not narrower than the remaining mantissa, or below 11, falls back to 11. For
	        // example, 43 bits with exponent 25 leaves a 17-bit mantissa, and 17 < 25, so 11 is
	        // used.
	        if( (widthExp >= dataWidth - widthExp -1) || (widthExp < ALTFP_MULT_Constants.WIDTH_EXP_MIN) ) widthExp = ALTFP_MULT_Constants.WIDTH_EXP_MIN;
	    }
	    // Data width gets the branch's choice list and then its value: 32, 64, or for extended a
	    // width of at least 43.
	    module.getIntProperty(ALTFP_MULT_Constants.DATA_WIDTH_INTERNAL).setAltValue(dataWidthAltValue);
	    module.getIntProperty(ALTFP_MULT_Constants.DATA_WIDTH_INTERNAL).set(dataWidth);
	    
	    module.getWIDTH_EXP().set(widthExp);
	    module.getIntProperty(ALTFP_MULT_Constants.WIDTH_EXP_INTERNAL).set(widthExp);
	    // Example for extended: 43 bits with exponent 11 gives 43 - 11 - 1 = 31 mantissa bits, the
	    // WIDTH_MAN_MIN value.
	    widthMan = dataWidth - widthExp -1;
	    
	    module.getWIDTH_MAN().set(widthMan);
	    module.getStringProperty(ALTFP_MULT_Constants.WIDTH_MAN_INTERNAL).set(Integer.toString(widthMan));
	    module.getDataa().setCurWidth(dataWidth);
	    module.getDatab().setCurWidth(dataWidth);
	    
	    //Setting result
	    module.getResult().setCurWidth(dataWidth);
	    
	    //Map the internal flag to the YES/NO parameter
	    if(module.getBooleanProperty(ALTFP_MULT_Constants.DEDICATED_MULTIPLIER_CIRCUITRY_INTERNAL).get()) {
	        module.getDEDICATED_MULTIPLIER_CIRCUITRY().set(ALTFP_MULT_Constants.YES_VALUE);
	    }else {
	        module.getDEDICATED_MULTIPLIER_CIRCUITRY().set(ALTFP_MULT_Constants.NO_VALUE);
	    }
	    
		// Denormal support is forced to NO whatever it held before.
		module.getDENORMAL_SUPPORT().set(ALTFP_MULT_Constants.NO_VALUE);
		return true;
	}
	
	/**
	 * Lists exponent widths from 11 up to the smaller of dataWidth - 31 - 1 and 31, lowered by one
	 * when that bound would not leave a longer mantissa. For 43 this gives only 11. For 64, 32 is
	 * capped to 31, which leaves 32 mantissa bits, so the list is 11 through 31. dataWidth must be
	 * at least 42, since 41 makes the array size negative.
	 */
	Integer[] getWidthExpAltValues(int dataWidth)
	{
	    Integer[] widthExpAltValues = null;
	    final int minExpWidth = ALTFP_MULT_Constants.WIDTH_EXP_MIN;
	    int maxExpWidth = 0;
	    int arraySize = 0;
		
		int maxSupportedExpWidth = dataWidth - ALTFP_MULT_Constants.WIDTH_MAN_MIN - 1;
		maxExpWidth = Math.min(maxSupportedExpWidth, ALTFP_MULT_Constants.WIDTH_EXP_MAX);
		//Exponent must always be less than Mantissa
		if(maxExpWidth >= dataWidth - maxExpWidth -1) maxExpWidth = maxExpWidth - 1;
		
		arraySize = maxExpWidth - minExpWidth +1;
		widthExpAltValues = new Integer[arraySize];
		for(int i=0; i< arraySize; i++) widthExpAltValues[i] = minExpWidth + i;
		
	    return widthExpAltValues;
	}
	
}
