/*
 * Same callback as the model package's customizer, but it is also passed the element whose
 * parameter values an implementation may set.
 */
package com.torrazo.megacore.rio.model.parametercustomizers;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Map;

public interface IParameterDescriptorCustomizer 
{
	void customize (IElement iobject, Map<String, ParameterDescriptor> parameterDescriptorMap);	
}
