/*
 * Generic view of a configured core: its module, its parameter descriptors, its context, and
 * name-based access to parameter values either typed or as strings.
 */
package com.torrazo.megacore.tse.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.tse.context.IContext;

import java.util.Collection;

public interface ICoreParameter
{
	IModule getModuleCore();	
	<T> T getValue( String paramName, Class< T > returnType ) ;
	String getValueString(String paramName);
	Collection<IParameterDescriptor> getParameterDescriptors();
	IContext getContext();
}
