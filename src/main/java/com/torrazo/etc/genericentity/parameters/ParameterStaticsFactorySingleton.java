package com.torrazo.etc.genericentity.parameters;

import com.torrazo.etc.genericentity.Mutable.IMutableParameterStatics;
import com.torrazo.etc.genericentity.parameters.factory.BigIntegerStringableFactory;
import com.torrazo.etc.genericentity.parameters.factory.BooleanStringableFactory;
import com.torrazo.etc.genericentity.parameters.factory.IStringableFactory;
import com.torrazo.etc.genericentity.parameters.factory.IntegerStringableFactory;
import com.torrazo.etc.genericentity.parameters.factory.LongStringableFactory;
import com.torrazo.etc.genericentity.parameters.factory.StringStringableFactory;

import java.text.ParseException;

/**
 * Static entry point to a single shared ParameterStaticsFactory, so callers never create or pass
 * one around.
 */
public class ParameterStaticsFactorySingleton 
{
	private static ParameterStaticsFactory paramFactory;

	/**
	 * Method to create a new parameter. Returned parameter has all of its attributes
	 * set
	 * 
	 * @param name Name of the parameter
	 * @return New parameter
	 */
	public static IMutableParameterStatics createParameter(
			Class<?> clazz, String name, String displayName, String defValue, boolean onHdl, boolean affectsGeneration) 
			throws ParseException 
	{
		// Throws IllegalArgumentException when clazz has no registered factory, before any
		// attribute is set.
		IMutableParameterStatics param = getParameterDescriptorFactory().createIParameterDescriptor(clazz);
		param.setName(name);
		param.setDisplayName(displayName);
		param.setDefaultValueString(defValue);
		param.setExistsOnChildHdl(onHdl);
		param.setAffectsGeneratedFiles(affectsGeneration);
		return param;
	}
	
	public static IMutableParameterStatics createParameter(
			Class<?> clazz, String name, String displayName, String defValue) 
			throws ParseException 
	{
		// Shorthand: the parameter exists on the child HDL and affects generated files.
		return createParameter(clazz, name, displayName, defValue, true, true);
	}
	
	
	/**
	 * Method to register factories for types. The class registered by
	 * each factory must be unique, or it will not be used
	 */
	public static void registerFactory(IStringableFactory factory) {
		getParameterDescriptorFactory().addFactory(factory);
	}

	
	/**
	 * Built on first use with the String, Integer, BigInteger, Boolean and Long factories. Because
	 * the first factory per type is kept, registerFactory can never replace these five.
	 */
	private static ParameterStaticsFactory getParameterDescriptorFactory() {
		if (paramFactory == null){
			paramFactory = new ParameterStaticsFactory();
			paramFactory.addFactory(new StringStringableFactory());
			paramFactory.addFactory(new IntegerStringableFactory());
			paramFactory.addFactory(new BigIntegerStringableFactory());
			paramFactory.addFactory(new BooleanStringableFactory());
			paramFactory.addFactory(new LongStringableFactory());
		}
		return paramFactory;
	}
	
}
