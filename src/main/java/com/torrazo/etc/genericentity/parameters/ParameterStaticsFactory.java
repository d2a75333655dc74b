package com.torrazo.etc.genericentity.parameters;

import com.torrazo.etc.genericentity.Mutable.IMutableParameterStatics;
import com.torrazo.etc.genericentity.ParameterStaticsImpl;
import com.torrazo.etc.genericentity.parameters.factory.IStringableFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory to create IParameterDescriptors
 * Using this class avoids hard-coded dependencies on the types of parameters
 * used with the generic entity
 * 
 */
class ParameterStaticsFactory
{
	/**
	 * Keyed by the exact Class a factory reports, so a subclass or a primitive class such as
	 * int.class finds no entry.
	 */
	private Map<Class, IStringableFactory> map;

	public ParameterStaticsFactory() {
		map = new HashMap<Class, IStringableFactory>();
	}
	
	/**
	 * Adds a new factory for the type it reports. A type that already
	 * has a factory keeps the first one registered.
	 */
	public void addFactory(IStringableFactory factory) {
		if (!map.containsKey(factory.getType()))
			map.put(factory.getType(), factory);
	}
	
	/**
	 * Creates a new instance of a IParameterDescriptor for use with
	 * the parameterable entity
	 */
	public IMutableParameterStatics createIParameterDescriptor(Class<?> type){
		// A type without a factory is rejected here rather than later.
		IStringableFactory factory = map.get(type);
		if (factory == null)
			throw new IllegalArgumentException("Parameter type " + type.toString()
					+ " is not registered");
		// Each call returns a new statics object that wraps the shared factory.
		return new ParameterStaticsImpl(factory);
	}
}
