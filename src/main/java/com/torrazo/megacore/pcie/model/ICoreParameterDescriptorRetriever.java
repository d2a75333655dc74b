/*
 * Holds two descriptor maps keyed by parameter name, one of descriptor instances and one of HIP
 * descriptors; each is set by its own setter and read by name.
 */
package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;

import java.util.Map;

public interface ICoreParameterDescriptorRetriever
{
	void setParameterDescriptorMap(Map<String, IParameterDescriptorInstance> parameterDescriptorMap);

	IParameterDescriptorInstance getParameterDescriptor(String param);
	
	void setHIPParameterDescriptorMap(Map<String, IParameterDescriptor> parameterDescriptorMap);

	IParameterDescriptor getHIPParameterDescriptor(String param);
	
}
