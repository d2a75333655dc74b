/*
 * Turns a parameter declaration held as raw strings into parameter statics, once for the element
 * class and again for each module. Each call resolves the type name to a class, builds the statics
 * through the factory singleton and applies the legal ranges. createModuleInstanceExtension shares
 * this one object, since its fields never change after construction.
 */
package com.torrazo.etc.genericentity.xml;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.genericentity.Mutable.IMutableElementClass;
import com.torrazo.etc.genericentity.Mutable.IMutableModule;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterStatics;
import com.torrazo.etc.genericentity.parameters.ParameterStaticsFactorySingleton;

import java.text.ParseException;
import java.util.Collection;

class EntityParameterExtension implements 
	IEntityExtension,
	IEntityModuleInstanceExtension
{
	private String name;
	private String desc;
	private String def;
	private String type;
	private String onHdlStr;
	private String affectsStr;
	private Collection<Range> ranges;
	
	public EntityParameterExtension(String name, String desc, String def, String type,
			String onHdl, String affectsGen, Collection<Range> ranges) 
	{
		this.name = name;
		this.desc = desc;
		this.def = def;
		this.type = type;
		this.onHdlStr = onHdl;
		this.affectsStr = affectsGen;
		this.ranges = ranges;
	}
	
	@Override
	public void initElementClass(IMutableElementClass<IModule> elementClass) {
		IMutableParameterStatics param = createParameterStatic();
		elementClass.addParameterStatic(param);
	}
	
	private IMutableParameterStatics createParameterStatic() {
		Class<?> clazz;
		try {
			// A full class name such as java.math.BigInteger resolves here directly.
			clazz = Class.forName(type);
		} catch (ClassNotFoundException e) {
			// use our factory
			// create java builtins : e.g from "int", returns "java.lang.Integer"
			String builtType = "int".equals(type) ? "java.lang.Integer"
					: "java.lang." + type.substring(0, 1).toUpperCase() + type.substring(1);
			// Short names fall back to java.lang with the first letter capitalised, and int is
			// special-cased: int gives java.lang.Integer, while long gives java.lang.Long.
			try {
				clazz = Class.forName(builtType);
			} catch (ClassNotFoundException e1) {
				throw new IllegalArgumentException("Parameter class for " + type + " not found:" + e);
			}
		}
		// Only the exact string false turns a flag off; False or an empty string both count as
		// true.
		boolean existsOnHdl = !onHdlStr.equals("false");
		boolean affectsGeneration = !affectsStr.equals("false");
		IMutableParameterStatics param;
		try {
			// The resolved class needs a registered factory, or the factory throws
			// IllegalArgumentException.
			param = ParameterStaticsFactorySingleton.createParameter(
					clazz, name, desc, def, existsOnHdl, affectsGeneration);
		} catch (ParseException e) {
			throw new RuntimeException("Error while setting generics : " + e);
		}
		// Ranges are added in their given order, and a bound that fails to parse aborts the whole
		// parameter.
		for (Range range : ranges){
			try {
				param.addLegalRange(range.getLow(), range.getHigh());
			} catch (ParseException e) {
				throw new RuntimeException("Error while setting ranges on generic " + name + " : " + e);
			}				
		}
		return param;
	}

	@Override
	public void initModule(IMutableModule module) {
		// Builds a new statics object for each module rather than reusing the one made for the
		// element class.
		IMutableParameterStatics param = createParameterStatic();
		module.addParameter(param.createParameterDescriptor());
	}
	
	@Override
	public IEntityModuleInstanceExtension createModuleInstanceExtension() {
		return this;
	}
}
