/*
 * Contract for code that adjusts a parameter element and its descriptor map, keyed by parameter
 * name, in place.
 */
package com.torrazo.megacore.tse.model.parametercustomizers;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Map;

public interface IParameterDescriptorCustomizer {

    public void customize(IElement parameter, Map<String,ParameterDescriptor> parameterDescriptorMap);
}
