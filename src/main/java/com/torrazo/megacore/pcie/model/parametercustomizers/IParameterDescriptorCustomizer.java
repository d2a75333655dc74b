package com.torrazo.megacore.pcie.model.parametercustomizers;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Map;

/**
 * Customizer that adapts the ParameterDescriptors for the parameters to
 * match some set conditions
 */
public interface IParameterDescriptorCustomizer {


	/**
	 * Adjusts entries of the map, keyed by parameter name, for the given parameter element.
	 */
	void customize (IElement parameter, Map<String, ParameterDescriptor> parameterDescriptorMap);

}
