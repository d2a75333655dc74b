/*
 * Supplies connection element classes keyed by type name. Each class is created on first request
 * and cached in a static map, so every caller asking for the same name shares one class object.
 * Each class builds connection instances that store parameter values as strings. Setting a value
 * on any instance registers the parameter name on the shared class. After that, reading the name
 * on any sibling instance returns null instead of throwing. Typed reads parse the stored string on
 * demand.
 */
package com.torrazo.etc.genericentity.localconnpoint;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.etc.genericentity.ConnectionImpl;
import com.torrazo.etc.genericentity.ElementClassImpl;
import com.torrazo.etc.genericentity.Mutable.IMutableConnection;
import com.torrazo.etc.version.Version;
import com.torrazo.librarianinterfaces.IVersion;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LocalConnection
{

	private static IVersion localVersion 	= Version.createVersion(13,1); 
	/**
	 * One element class per type name; entries are only added, never removed.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, IElementClass<IConnection>> existing = new HashMap< String, IElementClass<IConnection> >();




	/**
	 * A repeated call with the same type returns the same cached object, including any parameters
	 * that earlier instances registered on it.
	 */
	@SuppressWarnings("unchecked")
	static public IElementClass<IConnection> create(String type)
	{
		IElementClass<IConnection> connectionClass;
		connectionClass = existing.get(type);

		if( null == connectionClass )
		{
			connectionClass = new LocalConnectionElementClass(type, localVersion);
			existing.put(type, connectionClass);
		}

		return connectionClass;
	}

	// This class represents the element class for LocalConnectionImpl instances
	@SuppressWarnings({ "unchecked" })
	private static class LocalConnectionElementClass extends ElementClassImpl<IConnection> implements IElementClass<IConnection>  
	{
		private String connectionType;
		// TreeMap keeps descriptors sorted by name, so getParameterDescriptors iterates in name
		// order. The map grows only through addParameter.
		private Map<String,IParameterDescriptor> parameters = new TreeMap<String,IParameterDescriptor>();
		
		public LocalConnectionElementClass(String type, IVersion version)
		{
			connectionType = type;
			setSubtype(IConnection.class);
			setName(type);
			setDescription(type + " Connection");
			setVersion(version);	
			setDisplayName(type);
		}

		@Override
		public Collection<IParameterStatics> getParameterStatics() 
		{
			// Exposes the same descriptors as statics, through a read-only view.
			return Collections.unmodifiableCollection(getParameterDescriptors());
		}

		public Collection<IParameterDescriptor> getParameterDescriptors() 
		{
			return parameters.values();
		}

		@Override
		public IConnection newInstance()
		{
			// Instances are named "my_" plus the class name, so type "wire" gives "my_wire".
			IMutableConnection primitive = new  LocalConnectionImpl(this);
			primitive.setElementClass(this);
 			primitive.setName("my_" + this.getName());
			primitive.setType(this.connectionType);
			return primitive;
		}
		
		// Support for parameters
		public void addParameter(String name)
		{
			if (parameters.containsKey(name))
				return; // Nothing to do. Value preexisting, keep it
			
			parameters.put(name, new LocalParameterDescriptor(name));
		}
		public boolean hasParameter(String name)
		{
			return parameters.containsKey(name);
		}
	}
	
	// This class represents an instance of the LocalConnectionImpl element
	private static class LocalConnectionImpl extends ConnectionImpl
	{
		private LocalConnectionElementClass ec				= null;
		private Map<String, String> properties = new HashMap<String,String>();

		public LocalConnectionImpl(LocalConnectionElementClass ec) 
		{
			this.ec = ec;
		}

		@Override
		public void setValue(String parameterName, Object parameterValue) 
		{
			// Values can only be stored as strings, through setValueString.
			throw new UnsupportedOperationException();
		}

		@Override
		public void setValueString(String parameterName, String parameterValue) 
		{
			// Registering the name on the class is what lets getValueString tell a known but unset
			// parameter (null) from an unknown one (exception).
			properties.put(parameterName, parameterValue);
			ec.addParameter(parameterName);
		}

		/**
		 * Parses the stored string by target type. For Boolean, anything other than "0" or "false"
		 * counts as true, so "FALSE" and "" are true. Bad numbers throw NumberFormatException. An
		 * unmatched enum name throws IllegalArgumentException from valueOf. Unsupported types
		 * throw ClassCastException.
		 */
		@Override
		public <T> T getValue(String parameterName, Class<T> clazz) 
		{
			String value = getValueString(parameterName);
			if (value == null)
				return null;
			
			if (clazz.isAssignableFrom(Integer.class))
				return clazz.cast(Integer.parseInt(value));
			else if (clazz.isAssignableFrom(Long.class))
				return clazz.cast(Long.parseLong(value));
			else if (clazz.isAssignableFrom(String.class))
				return clazz.cast(value);
			else if (clazz.isAssignableFrom(Boolean.class))
				return clazz.cast(!value.equals("0") && !value.equals("false"));
			else if (clazz.isEnum())
			{
				Class<? extends Enum> enumClass = clazz.asSubclass(Enum.class);
				Enum enumValue = Enum.valueOf(enumClass, value);
				return clazz.cast(enumValue);
			}
			
			throw new ClassCastException();
		}
		@Override
		public String getValueString(String parameterName)
		{
			 String value = properties.get(parameterName);
			 
			 // A name with no value that the class knows yields null; a name the class never saw
			 // throws.
			 if (value == null && !ec.hasParameter(parameterName))
				 throw new IllegalArgumentException();
			 
			return value;
		}
	}
}
