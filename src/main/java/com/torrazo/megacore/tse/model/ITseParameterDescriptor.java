package com.torrazo.megacore.tse.model;

import com.torrazo.entityinterfaces.IParameterDescriptorInstance;

/**
 * Adds a way to write the default value to the descriptor interface, which otherwise only reads
 * it.
 */
public interface ITseParameterDescriptor extends IParameterDescriptorInstance
{
	/**
	 * Sets the default value on the underlying parameter object.
	 * @param defaultValue
	 */
	public void setDefaultValue(Object defaultValue);
}
