package com.torrazo.megacore.rio.hdlconstants;

import com.torrazo.megacore.rio.model.IRioCoreParameter;

import java.util.Collection;

/**
 * One implementation per generation flow; each returns the named HDL constants for the given
 * parameters.
 */
public interface IHDLConstants {

	/**
	 * Gets the list of HDL Constants for the wizardBeanMapping given by the parameter object.
	 * 
	 * @param wizardBeanMapping the wizardBeanMapping
	 * @return the list of HDL constants
	 */
	Collection<HDLConstant> getHDLConstant(IRioCoreParameter wizardBeanMapping);	
	
}
