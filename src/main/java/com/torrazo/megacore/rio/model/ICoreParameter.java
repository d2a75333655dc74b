/*
 * Generic access to a core's parameters: the owning module, lookup by key either typed or as a
 * string, the descriptor collection, and the context.
 */
package com.torrazo.megacore.rio.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.rio.context.IContext;

import java.util.Collection;

public interface ICoreParameter 
{
	// general
	public IModule getModuleCore ();
	<T> T getValue(String key, Class<T> type); 
	public String getValueString(String key);
	public Collection<IParameterDescriptor> getParameterDescriptors();
	IContext getContext();
}
