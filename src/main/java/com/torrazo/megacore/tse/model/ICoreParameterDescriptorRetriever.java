/*
 * Takes a name-to-descriptor map through the setter and looks up TSE descriptors by parameter
 * name.
 */
package com.torrazo.megacore.tse.model;

import com.torrazo.entityinterfaces.IParameterDescriptorInstance;

import java.util.Map;

public interface ICoreParameterDescriptorRetriever
{
	public void setParameterDescriptorMap(Map<String, IParameterDescriptorInstance> parameterDescriptorMap);
	public ITseParameterDescriptor getParameterDescriptor(String paramName);
}
