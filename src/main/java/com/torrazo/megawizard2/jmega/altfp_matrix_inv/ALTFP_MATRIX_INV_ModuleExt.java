/*
 * Drives the module's life cycle, from startup defaults and loading stored parameters to
 * validating a matrix dimension and block count. Initialization seeds the internal properties and
 * registers an HDL generator. Loading copies the stored DIMENSION and BLOCKS into those internal
 * properties. Validation then works on the internal values. It widens the dimension choice list if
 * needed, rebuilds the block choices from the dimension, and picks a fallback block count. Finally
 * it writes the results back to the stored parameters, sizes the ports and reports errors to the
 * logger.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_inv;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

public class ALTFP_MATRIX_INV_ModuleExt<T extends ALTFP_MATRIX_INV_MegawizardModel> implements JRIProxyModuleExtension<T> {

	/**
	 * These are the preset dimension choices, kept in ascending order because validation inserts
	 * values by comparing neighbours.
	 */
	private static final Integer [] DIMENSION_CUSTOM_RANGE = new Integer [6];
	
	static {
		DIMENSION_CUSTOM_RANGE[0]=4;
	    DIMENSION_CUSTOM_RANGE[1]=6;
	    DIMENSION_CUSTOM_RANGE[2]=8;
	    DIMENSION_CUSTOM_RANGE[3]=16;
	    DIMENSION_CUSTOM_RANGE[4]=32;
	    DIMENSION_CUSTOM_RANGE[5]=64;	
	}
	
	public boolean onModuleInitialized(T module_) {		
		
		module_.setBoolProperty(ALTFP_MATRIX_INV_Constants.SINGLE_PRECISION_INTERNAL,true);
		module_.setBoolProperty(ALTFP_MATRIX_INV_Constants.DOUBLE_PRECISION_INTERNAL);
		module_.setBoolProperty(ALTFP_MATRIX_INV_Constants.SINGLE_EXTENDED_PRECISION_INTERNAL);		
		module_.setIntProperty(ALTFP_MATRIX_INV_Constants.DIMENSION_INTERNAL, ALTFP_MATRIX_INV_Constants.DIMENSION_DEFAULT_MIN);
		// The preset list becomes the choice list offered for the dimension.
		module_.getIntProperty(ALTFP_MATRIX_INV_Constants.DIMENSION_INTERNAL).setAltValue(DIMENSION_CUSTOM_RANGE);
		module_.setIntProperty(ALTFP_MATRIX_INV_Constants.BLOCKS_INTERNAL, ALTFP_MATRIX_INV_Constants.DIMENSION_DEFAULT_MIN/2);  
 
        // The generator is set up against this module and then attached as the module's HDL
        // generation extension.
        JRMigratableHDLGenerator generator = new JRMigratableHDLGenerator("altera_fp_matrix_inv", "Altera FP Matrix Invert", "/altera/dsp/altera_fp_matrix_inv", "migrate.csv", "Arria 10");
        generator.init(module_);

        module_.addExtension(generator, IModuleGenerateHDL.class);
		return true;
	}

	/**
	 * This must run before validation, which reads only the internal properties.
	 */
	public boolean onModuleDataRetrieved(T module_) {
		module_.getIntProperty(ALTFP_MATRIX_INV_Constants.DIMENSION_INTERNAL).set(module_.getDIMENSION().get());
		module_.getIntProperty(ALTFP_MATRIX_INV_Constants.BLOCKS_INTERNAL).set(module_.getBLOCKS().get());
		return true;
	}

	public void onModuleDataModelChange(T module_) {
	}

	public boolean onModuleShutdown(T module_) {
		return true;
	}

	public boolean onModuleValidate(T module_, IMessageLogger log_) {
		int delimCount = 0;
		int iter;
		int min_iter;
		int max_iter= 0;
		String delim="";
		String token="";
		int itemCount = 0;
		boolean valueFound = false;
		
		int dimension = module_.getIntProperty(ALTFP_MATRIX_INV_Constants.DIMENSION_INTERNAL).get();
		int blocks = module_.getIntProperty(ALTFP_MATRIX_INV_Constants.BLOCKS_INTERNAL).get();
		int altBlock = 0;
		String altBlockStr = "";
		String blocksRange = "";
		
		JRIModuleContext moduleContext = module_.getExtension(JRIModuleContext.class);
                if (moduleContext != null) {
                    final IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();   	
                    module_.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
                }

		// Ensure dimension is <= 64
		if (dimension > ALTFP_MATRIX_INV_Constants.DIMENSION_DEFAULT_MAX) {
			postErrorMessage(log_, "Dimension must be less than 64");
		}
		
		// Dimension should be divisible by 2
		if (dimension%2 != 0) {
			postErrorMessage(log_, "Dimension must be divisible by 2");
		}
		// Ensure user specified dimension is in the range.  If not, add it
		iter = 0;
		// Linear search of the presets for the current dimension.
		max_iter = DIMENSION_CUSTOM_RANGE.length;
		valueFound = false;
		while (iter < max_iter && !valueFound) {
			if (DIMENSION_CUSTOM_RANGE[iter] == dimension) {
				valueFound = true;
			}
			iter++;
		}
		// This builds a list one entry longer with the dimension in sorted position. For example,
		// 12 gives 4,6,8,12,16,32,64, and 100 is appended after 64.
		if (!valueFound) {
			iter = 0;
			int arrayCount = DIMENSION_CUSTOM_RANGE.length+1;
			int newIter = 0;
			Integer [] dimAltValuesArray = new Integer[arrayCount];
			if (dimension < DIMENSION_CUSTOM_RANGE[0]) {
				dimAltValuesArray[0]=dimension;
				newIter ++;
			}
			while (iter < max_iter) {
				dimAltValuesArray[newIter]=DIMENSION_CUSTOM_RANGE[iter];
				if ((iter+1 < max_iter) && (dimension > DIMENSION_CUSTOM_RANGE[iter]) && (dimension < DIMENSION_CUSTOM_RANGE[iter+1])) {
					/* Make room for new value */
					newIter++;
					dimAltValuesArray[newIter] = dimension;
				}
				iter++;
				newIter++;
			}
			// A dimension larger than every preset is not placed inside the loop, so it fills the
			// last slot here.
			if (dimension > DIMENSION_CUSTOM_RANGE[max_iter-1]) {
				dimAltValuesArray[newIter]=dimension;
			}
			module_.getIntProperty(ALTFP_MATRIX_INV_Constants.DIMENSION_INTERNAL).setAltValue(dimAltValuesArray);
		}
		
		iter = 6;
		min_iter = 2;
		max_iter = 0;
		itemCount = 0;
		delim = "";
		valueFound = false;
		
		// For each divisor from 6 down to 2, the candidate block count is dimension/(2*divisor). A
		// candidate is kept only if it is above 1, even and not already in the string. For
		// example, 24 yields "2|4|6" and 64 yields "8|16", while 4 yields nothing.
		while (iter >= min_iter) {
			if (dimension % iter == 0) {
				altBlock = dimension/(2*iter);
				altBlockStr = Integer.toString(altBlock);
				if (blocksRange.indexOf(altBlockStr) == -1 && altBlock > 1 && altBlock%2 == 0) {
					blocksRange = blocksRange + delim + altBlockStr;
					delim = "|";
					itemCount++;
					if (max_iter == 0) {
						max_iter = iter;
					}
					if (blocks == altBlock) {
						valueFound = true;
					}
				}
			}
			iter--;
		}
		
		
		// The "|"-joined string is split back into integers in order. Once no separator remains,
		// the rest of the string is parsed as the last entry.
		Integer [] altValuesArray = new Integer [itemCount];
		iter = 0;
		// Assign altValues passing combo separators |
		delim="|";
		token="";
		while (iter < altValuesArray.length) {

			delimCount = blocksRange.indexOf(delim);
			if (delimCount > 0) {
				token = blocksRange.substring(0,delimCount);
				blocksRange = blocksRange.substring(delimCount+1);
				altValuesArray[iter] = Integer.parseInt(token);
			} else if (!blocksRange.isEmpty()) {
				altValuesArray[iter]=Integer.parseInt(blocksRange);
			}
			    iter++;
		}
		
		module_.getIntProperty(ALTFP_MATRIX_INV_Constants.BLOCKS_INTERNAL).setAltValue(altValuesArray);
		// If the current block count is not among the choices, it falls back to the first one, the
		// smallest. With no choices at all, the block count is left unchanged.
		if (!valueFound  && altValuesArray.length > 0)
		{
			blocks = altValuesArray[0];
			module_.getIntProperty(ALTFP_MATRIX_INV_Constants.BLOCKS_INTERNAL).set(blocks);
		}
		
		// Exponent and mantissa widths are fixed at 8 and 23
		module_.getWIDTH_EXP().set(8);
		module_.getWIDTH_MAN().set(23);
		
		// Internal values are written back to the stored parameters so that the generated output
		// sees the validated settings.
		module_.getDIMENSION().set(module_.getIntProperty(ALTFP_MATRIX_INV_Constants.DIMENSION_INTERNAL).get());
		module_.getBLOCKS().set(module_.getIntProperty(ALTFP_MATRIX_INV_Constants.BLOCKS_INTERNAL).get());

		// Set ports
		module_.getDatain().set(true);
		module_.getDatain().setCurWidth(module_.getWIDTH_EXP().get()+module_.getWIDTH_MAN().get()+1);
		module_.getDataout().setCurWidth(module_.getWIDTH_EXP().get()+module_.getWIDTH_MAN().get()+1);
		module_.getLoad().set(true);
	
		// Check the ratio of dimension to block size
		if (((dimension/(2*blocks) < 2) && (dimension != 4) && (dimension != 6)) || (dimension/(2*blocks) > 6)) {
			postErrorMessage(log_, "Ratio of dimension ("+ Integer.toString(dimension) +") to block size ("+ Integer.toString(blocks)+") * 2 must be 2, 3, 4, 5, or 6");
		}
		
		return true;
	}
	
	/**
	 * Every message posted here is sent at error level with the generic message ID.
	 */
	void postErrorMessage(IMessageLogger logger_, String messageString_){
		Message m = Message.create(EMessageID.Other);
		m.setLevel(EMessageLevel.Error);
		m.setProblemDescription(messageString_);
		logger_.receiveMessage(m);	
	}
}
