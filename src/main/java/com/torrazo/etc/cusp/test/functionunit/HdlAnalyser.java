/*
 * Base for parsers that read an HDL source stream and record the entities found in it, keyed by
 * lower-cased name so that lookups ignore case. Subclasses implement analyseStream and call
 * addEntity for each entity. Each entity holds its generics and ports in name-sorted maps, along
 * with any error text collected for it.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.etc.cusp.functionunit.FUGeneric;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class HdlAnalyser
{

	private Map<String, HdlEntity> entities = new HashMap<String, HdlEntity>();

	public abstract String analyseStream(InputStream stream, String name);

	protected void addEntity(HdlEntity ent)
	{
		// A second entity whose name differs only in case replaces the first one.
		entities.put(ent.getName().toLowerCase(), ent);
	}

	public HdlEntity findEntity(String name)
	{
		// Returns null when no entity of that name was added. A null name throws.
		return entities.get(name.toLowerCase());
	}

	public static class HdlEntity
	{
		private final String name;

		private final boolean isVerilog;

		StringBuffer errors = new StringBuffer();

		Map<String, Generic> generics = new TreeMap<String, Generic>();

		/**
		 * TreeMap keeps the ports ordered by key, so the iteration order is the same on every run.
		 */
		Map<String, Port> ports = new TreeMap<String, Port>();

		public HdlEntity(String entName, boolean isVerilog)
		{
			this.name = entName;
			this.isVerilog = isVerilog;
		}

		public String getName()
		{
			return name;
		}

		public boolean isVerilog()
		{
			return isVerilog;
		}

		public String getErrors()
		{
			// Returns null rather than an empty string when no error was recorded.
			return errors.length() == 0 ? null : errors.toString();
		}

		public Map<String, Generic> getGenerics()
		{
			return generics;
		}

		public Map<String, Port> getPorts()
		{
			return ports;
		}
	}

	public static class Generic implements Comparable<Generic>
	{
		String name;

		FUGeneric.Type type;

		String defValue;

		public Generic(String name, FUGeneric.Type type, String defValue)
		{
			this.name = name;
			this.type = type;
			this.defValue = defValue;
		}

		@Override
		public int compareTo(Generic other)
		{
			return this.name.compareTo(other.name);
		}
	}

	public static class Port implements Comparable<Port>
	{
		String name;

		boolean input;

		String width;
		
		String defValue;

		public Port(String name, boolean input, String width, String defValue)
		{
			this.input = input;
			this.name = name;
			this.width = width;
			this.defValue = defValue;
		}

		@Override
		public int compareTo(Port other)
		{
			return this.name.compareTo(other.name);
		}

		public String getName()
		{
			return name;
		}

		public String getWidth()
		{
			return width;
		}

		public IPort.Direction getDirection()
		{
			// Only two directions are possible: any port that is not flagged as input is reported
			// as output.
			return input ? IPort.Direction.Input : IPort.Direction.Output;
		}

		public String getDefValue()
		{
			return defValue;
		}
	}

}
