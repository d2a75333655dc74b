/*
 * Callback contract for adjusting parameter descriptors held in a name-keyed map.
 */
package com.torrazo.megacore.rio.model;

import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Map;

public interface IParameterDescriptorCustomizer
{
	void customize (Map<String, ParameterDescriptor> parameterDescriptorMap);	
}
