/*
 * Read access to a core's parameters: typed or string lookup by parameter name, the full
 * descriptor collection, the owning module and its context.
 */
package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.pcie.context.IContext;

import java.util.Collection;

public interface ICoreParameter  {
   public IModule getModuleCore();
   public <T> T getValue(String param, Class<T> paramObjectType);
   public String getValueString(String param);
   public Collection<IParameterDescriptor> getParameterDescriptors();
   public IContext getContext();
}
