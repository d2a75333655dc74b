package com.torrazo.megacore.pcie.context.states;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.librarianinterfaces.IExtensible;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstant;
import com.torrazo.megacore.pcie.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.pcie.model.validators.IValidator;

import java.util.Collection;
import java.util.List;

/**
 * Interface for context states which ModelWizard's state is operating in.
 * 
 */
public interface IContextState extends IExtensible {
	/**
	 * Gets ParameterDescriptorCustomizer associated with the state.
	 * @return  ParameterDescriptorCustomizer object
	 */
	IParameterDescriptorCustomizer getParameterDescriptorCustomizer();
	
	/**
	 * Gets list of ConnectionPoints associated with the state.
	 * @return  List of IConnectionPoint objects
	 */
	@SuppressWarnings("rawtypes")
	List<IConnectionPoint> getConnectionPoints();
	
	/**
	 * Gets HDL module name associated with the state.
	 * @return  HDL module name string
	 */
	String getHDLModuleName();
	
	/**
	 * Gets list of HDLConstants associated with the state.
	 * @return  Collection of HDLConstant objects
	 */
	Collection<HDLConstant> getHDLConstants();
	
	
	/**
	 * Gets Model Validator associated with the state.
	 * @return  IValidator object
	 */
	IValidator getModelValidator();
}
