package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLPresence;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.etc.cusp.functionunit.FUParameterTemplate;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;
import com.torrazo.etc.cusp.validators.IEnvironmentCheck;

import java.util.List;

/** implementation of the IParameterStatics interface for use with CUSP parameters.
 */
public class CuspParameterStatic implements IParameterRequestSystemInfo, IParameterStatics, IParameterHDLType, IParameterHDLPresence
{

	/** indicates the kind of parameter: template, constructor or automatic
	 */
	public static enum Kind { TEMPLATE, CTOR, AUTO };
	
	
	/* Fields */
	private String name;
	/**
	 * AUTO is set by both special constructors. isAutomatic, however, tests autoParam rather than
	 * this field.
	 */
	private Kind kind;
	private CdfgType type;
	private String systemcType;
	private Class clazz;
	private Object defValue;
	private String fuName = null;
	private FUParameterTemplate autoParam = null;
	private int arraySize = 0;
	private IParameterRequestSystemInfo.ESystemInfoType sysInfoType = null;

	
	
	/**
	 * Constructor which stores the arguments into fields.
	 * @param name = name of the parameter i.e. "WIDTH" (to be found on the module instance)
	 * @param kind = kind of the parameter
	 * @param type = internal type that is used for this parameter
	 * @param systemcType = type string for parameter value in SystemC, i.e. "int"
	 * @param clazz = java class to be used for parameter value, i.e. Integer.class
	 * @param defValue = java object representing the default value of the parameter
	 */
	public CuspParameterStatic(String name, Kind kind, CdfgType type, String systemcType, Class clazz, Object defValue)
	{
		this.name = name;
		this.kind = kind;
		this.type = type;
		this.systemcType = systemcType;
		this.clazz = clazz;
		this.defValue = defValue;
		// Plain parameters are not arrays. Only the function-unit constructor sets a size.
		this.arraySize = 0;
	}
	
	/**
	 * Constructor for automatic parameters belonging to a function unit.
	 * @param name = name of the parameter i.e. "WIDTH" (to be found on the module instance)
	 * @param defValue = default value of the parameter
	 * @param fuName = name of the function unit that the template param belongs to
	 * @param param = template parameter object from where information can be substituted
	 * @param arraySize = array size of the parameter
	 */
	public CuspParameterStatic(String name, Object defValue, String fuName, FUParameterTemplate param, int arraySize)
	{
		// defValue must not be null here, because getClass() throws NullPointerException. Type and
		// SystemC type stay null for automatic parameters.
		this(name, Kind.AUTO, null, null, defValue.getClass(), defValue);
		this.fuName = fuName;
		this.autoParam = param;
		this.arraySize = arraySize;
	}
	
	/**
	 * Constructor for automatic parameters which request system information.
	 * @param name = name of the parameter i.e. "WIDTH" (to be found on the module instance)
	 * @param defValue = default value of the parameter
	 * @param type = type of system information requested
	 */
	public CuspParameterStatic(String name, Object defValue, IParameterRequestSystemInfo.ESystemInfoType type)
	{
		// autoParam stays null, so this parameter reports isAutomatic() false even though its kind
		// is AUTO.
		this(name, Kind.AUTO, null, null, defValue.getClass(), defValue);
		this.sysInfoType = type;
	}

	/* IParameterStatics interface methods */
	
	/** @see com.torrazo.entityinterfaces.IParameterStatics#getName() */
	public String getName()
	{
		return name;
	}


	/* Methods from custom extension */

	public Kind getKind()
	{
		return kind;
	}


	public String getDisplayName()
	{
		return name;
	}


	public CdfgType getCdfgType()
	{
		return type;
	}


	public Class getType()
	{
		return clazz;
	}


	public Object getDefaultValue()
	{
		return defValue;
	}


	public String getDefaultValueString()
	{
		// Throws NullPointerException if the plain constructor was given a null default.
		return defValue.toString();
	}
	
	/** Returns true if the parameter is an "automatic" one. */
	public boolean isAutomatic()
	{
		// True only for parameters built by the function-unit constructor.
		return autoParam != null;
	}
	
	
	/** @see com.torrazo.entityinterfaces.IParameterStatics#hasExtension(java.lang.Class)
	 */
	public boolean hasExtension(Class clazz)
	{
		// Hides the system-info interface unless a type was given, even though this class
		// implements it.
		if(clazz.equals(IParameterRequestSystemInfo.class)
		   && sysInfoType == null)
		{
			// not using system info: hide it
			return false;
		}
		else
		{
			return clazz.isInstance(this);
		}
	}


	/** @see com.torrazo.entityinterfaces.IParameterStatics#getExtension(java.lang.Class)
	 */
	public <T> T getExtension(Class<T> clazz)
	{
		if(clazz.equals(IParameterRequestSystemInfo.class)
		   && sysInfoType == null)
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

	public boolean isAffectsGeneratedFiles() {
		return true;
	}

	/**
	 * @see com.torrazo.entityinterfaces.IParameterDescriptor#isExistsOnChildHdl()
	 */
	public boolean isExistsOnChildHdl()
	{
		return true;
	}
	
	
	/* IParameterHDLType interface methods */

	/** Returns the VHDL-equivalent type of this parameter. */
	public VHDLGenericType getParameterHDLType()
	{
		// Any Number subclass, for example Integer or BigInteger, maps to INTEGER. Everything
		// else, Boolean included, maps to STRING.
		if(Number.class.isAssignableFrom(clazz))
		{
			return IParameterHDLType.VHDLGenericType.INTEGER;
		}
		else
		{
			return IParameterHDLType.VHDLGenericType.STRING;
		}
	}
	
	/* Methods for internal customisation */
	
	/**
	 * Get the C++ data type for use in system C.
	 * @return string representation of C++ type, i.e. "int"
	 */
	public String getSystemcType()
	{
		return systemcType;
	}
	
	
	/** Results only valid for AUTO parameters */
	public String getFunctionUnitName()
	{
		return fuName;
	}
	public String getParameterName()
	{
		// Throws NullPointerException when autoParam is null, that is, for any parameter not built
		// by the function-unit constructor.
		return autoParam.getParamName();
	}
	public String getConnPointName()
	{
		// Returns the function unit name, the same value as getFunctionUnitName.
		return fuName;
	}

	
	
	private Class<IEnvironmentCheck> providerClass;

	/**
	 * Convenience method to get the provider class for an auto parameter.
	 */
	@SuppressWarnings("unchecked")
	Class<IEnvironmentCheck> getAutomaticProvider()
	{
		// Loaded lazily and cached. A failed load leaves the field null, so every later call tries
		// again.
		if (providerClass == null && autoParam != null)
		{
			try 
			{
				// if the class cannot be loaded the provider stays unset
				providerClass = (Class<IEnvironmentCheck>)CuspParameterStatic.class.getClassLoader().loadClass(autoParam.getAutoClassName());
			} catch(Exception e) {}
		}
		return providerClass;
	}


	/**
	 * @return the array size of this parameter
	 */
	public int getArraySize()
	{
		return arraySize;
	}

	public String toString()
	{
		// CuspParameter.toString relies on this returning just the name.
		return name;
	}

	/** @see com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo#getSystemInfoArgs() */
	public List<String> getSystemInfoArgs() {
		return null;
	}

	/** @see com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo#getSystemInfoType() */
	public ESystemInfoType getSystemInfoType() {
		return sysInfoType;
	}
}
