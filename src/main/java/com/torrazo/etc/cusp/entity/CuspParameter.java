package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;

import java.util.List;

/**
 * Module parameter class for use with internal modules.
 */
public class CuspParameter implements IParameterRequestSystemInfo, IParameterDescriptor
{

	/* Fields */
	private CuspParameterStatic paramStatics;
	private Object value;

	/** No legal ranges are provided by this implementation.
	 * @see com.torrazo.entityinterfaces.IParameterDescriptor#getLegalRanges() */
	public List getLegalRanges()
	{
		return null;
	}
	
	
	
	/* Constructors */
	/** package constructor */
	CuspParameter(IParameterStatics paramStatics)
	{
		// The cast requires a CuspParameterStatic. Any other IParameterStatics throws
		// ClassCastException here.
		this.paramStatics = (CuspParameterStatic) paramStatics;
		// Every instance starts at the static default. Only setValue changes it afterwards.
		this.value = paramStatics.getDefaultValue();
	}
	
	/* IParametercustom methods */

	/** get the static data for this parameter */
	public CuspParameterStatic getStatic()
	{
		return paramStatics;
	}

	/**
	 * Automatic parameters are derived.
	 * @see com.torrazo.entityinterfaces.IParameterInstance#isDerived()
	 */
	public boolean isDerived()
	{
		// Derived only when the static holds a function-unit template parameter. System-info
		// parameters have kind AUTO but are not derived.
		return paramStatics.isAutomatic();
	}
	
	
	/* IParameterDescriptor interface methods */
	

	/** Returns whether the parameter should be shown on the UI
	 * @see com.torrazo.entityinterfaces.IParameterDescriptor#isVisible()
	 */
	public boolean isVisible()
	{
		return !paramStatics.isAutomatic();
	}


	/**
	 * @see com.torrazo.entityinterfaces.IParameterDescriptor#isEnabled()
	 */
	public boolean isEnabled()
	{
		return true;
	}
	
	/**
	 * @see com.torrazo.entityinterfaces.IParameterDescriptor#isCurrentlyValid()
	 */
	public boolean isCurrentlyValid()
	{
		return true;
	}
	
	/**
	 * @see com.torrazo.entityinterfaces.IParameterDescriptor#isRelatedToError()
	 */
	public boolean isRelatedToError()
	{
		return false;
	}
	
	/* @see com.torrazo.entityinterfaces.IParameterDescriptor#getUnits()
	 */
	public IParameterDescriptor.EUnits getUnits()
	{
		return null;
	}

	/* IParameterStatics interface methods */
	
	/** @see com.torrazo.entityinterfaces.IParameterDescriptor#getName() */
	public String getName()
	{
		return paramStatics.getName();
	}

	/** @see com.torrazo.entityinterfaces.IParameterDescriptor#getDisplayName() */
	public String getDisplayName()
	{
		return paramStatics.getDisplayName();
	}

	/** @see com.torrazo.entityinterfaces.IParameterDescriptor#getType() */
	public Class getType()
	{
		return paramStatics.getType();
	}


	/** @see com.torrazo.entityinterfaces.IParameterDescriptor#getDefaultValue() */
	public Object getDefaultValue()
	{
		return paramStatics.getDefaultValue();
	}


	/** @see com.torrazo.entityinterfaces.IParameterDescriptor#getDefaultValueString() */
	public String getDefaultValueString()
	{
		return paramStatics.getDefaultValueString();
	}
	
	/**
	 * @see com.torrazo.entityinterfaces.IParameterDescriptor#hasExtension(java.lang.Class)
	 */
	public boolean hasExtension(Class clazz)
	{
		// The system-info interface is reported only when the static has a system info type.
		// hasExtension and getExtension must keep the same rule so they agree.
		if(clazz.equals(IParameterRequestSystemInfo.class)
		   && paramStatics.getSystemInfoType() == null)
		{
			// not using system info: hide it
			return false;
		}
		else
		{
			return clazz.isInstance(this);
		}
	}


	/** @see com.torrazo.entityinterfaces.IParameterDescriptor#getExtension(java.lang.Class)
	 */
	public <T> T getExtension(Class<T> clazz)
	{
		if(clazz.equals(IParameterRequestSystemInfo.class)
		   && paramStatics.getSystemInfoType() == null)
		{
			// not using system info: hide it
			return null;
		}
		else if(clazz.isInstance(this))
		{
			return clazz.cast(this);
		}
		else
		{
			return null;
		}
	}

	
	
	/** Set the value of this parameter instance */
	void setValue( Object newValue )
	{
		// Package-private, and there is no check against getType, so any object is stored.
		value = newValue;
	}


	/** Get the value of this parameter instance */
	public Object getValue()
	{
		return value;
	}

	/** Output a debug representation of the parameter */
	@Override
	public String toString()
	{
		// The static's toString is its name, giving output such as "WIDTH = 8".
		return paramStatics + " = " + value;
	}

	/** @see com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo#getSystemInfoArgs() */
	public List<String> getSystemInfoArgs() {
		return paramStatics.getSystemInfoArgs();
	}

	/** @see com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo#getSystemInfoType() */
	public ESystemInfoType getSystemInfoType() {
		return paramStatics.getSystemInfoType();
	}
}
