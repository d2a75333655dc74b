/*
 * Generates VHDL text fragments for a module: the port map of a component instantiation, a
 * component port list and a generic list. The port methods walk the module's connection points and
 * their ports, keep only the first port with each name, and format each entry using getPortDir and
 * getPortType. The port list takes the class's superset ports instead when the module's class
 * supplies that extension. The generic list is built from parameter descriptors marked as present
 * on the child HDL. Line breaks use the platform's line separator.
 */
package com.torrazo.etc.genericentity.generators.vtools;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.moduleclassext.IModuleClassSuperset;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLPresence;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType.VHDLGenericType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class VHDLTool {
	
	/**
	 * Maps each port to a signal of the same name. For example, ports clk and rst give "clk =>
	 * clk" and "rst => rst" on separate indented lines inside "port map(...)". With no ports it
	 * returns an empty string, so callers can append the result without checking.
	 */
	public String writeComponentPortMap(IModule m)
	{
		Map<String, IPort> visited = new HashMap<String, IPort>();
		StringBuilder buffer = new StringBuilder();
		boolean first = true;
		String lineSep = System.getProperty("line.separator");

		for (IConnectionPoint point : m.getConnectionPoints())
			for (IPort port : point.getPorts())
			{
				String name = port.getName( );
				String mapname = port.getName( );

				// Skip duplicate ports.
				if (visited.containsKey(name))
					continue;

				// The separator goes before every entry except the first, so no comma follows the
				// last entry.
				if (first)
					first = false;
				else
					buffer.append(",");
				
				buffer.append(lineSep);
				buffer.append(String.format("\t\t%s => %s ", name, mapname));

				visited.put(name, port);
			}
		
		if (visited.isEmpty())
			return "";
			
		return String.format("%s\tport map(%s)", lineSep, buffer.toString());
	}

	public String writePortmap(IModule m)
	{
		String lineSep = System.getProperty("line.separator");
		// When the module's class carries the superset extension, that port list replaces the
		// module's own ports. Vector widths then come from each port's VHDL width expression
		// rather than from a fixed number.
		IModuleClassSuperset ext = m.getElementClass().getExtension(IModuleClassSuperset.class);
		Collection<IPort> Superset = ext != null ? ext.getSupersetPorts() : null;
		
		Map<String, IPort> visited = new HashMap<String, IPort>();
		StringBuilder buffer = new StringBuilder();
		boolean first = true;

		if (Superset == null)
		{
			for (IConnectionPoint point : m.getConnectionPoints())
				for (IPort port : point.getPorts())
				{
					String name = port.getName( );

					// Skip duplicate ports.
					if (visited.containsKey(name))
						continue;

					String dir = getPortDir(port);
					String type = getPortType(port);

					if (first)
						first = false;
					else
						buffer.append(";");
					
					buffer.append(lineSep);
					buffer.append(String.format("\t\t%s : %s %s", name, dir, type));

					visited.put(name, port);
				}
			
			// Only this branch returns an empty string; an empty superset still yields "port();".
			if (visited.isEmpty())
				return "";
		}
		else
		{
			// Superset ports are not deduplicated by name, unlike the branch above.
			for (IPort port : Superset)
			{
				if (first)
					first = false;
				else
					buffer.append(";");
				
				buffer.append(lineSep);
				buffer.append(String.format("\t\t%s : %s %s", port.getName( ), getPortDir(port), getPortType(port, port.getVhdlWidthExpression( ))));
			}
		}
		
		return String.format("%s\tport(%s);", lineSep, buffer.toString());
	}

	/**
	 * Skips any parameter without the presence extension, or whose extension says it is absent on
	 * the child HDL. Entries are joined by a semicolon and a line break. For example, WIDTH of
	 * integer type with value 8 gives "WIDTH : integer := 8".
	 */
	public String writeGeneric(IModule m) 
	{
		String lineSep = System.getProperty("line.separator");
		StringBuilder buffer = new StringBuilder();
		boolean first = true;
		for (IParameterDescriptor desc : m.getParameterDescriptors( ))
		{
			boolean existsOnChildHdl = false;
			
			if (desc.hasExtension(IParameterHDLPresence.class))
			{
				IParameterHDLPresence presenceExt = desc.getExtension(IParameterHDLPresence.class);
				
				existsOnChildHdl = presenceExt.isExistsOnChildHdl( );
			}
			
			if (!existsOnChildHdl)
				continue;

			if (first)
				first = false;
			else
			{
				buffer.append(";");
				buffer.append(lineSep);
			}

			// Default to string
			VHDLGenericType 	paramType = VHDLGenericType.STRING;
			if (desc.hasExtension(IParameterHDLType.class))
			{
				IParameterHDLType paramTypeExt = desc.getExtension(IParameterHDLType.class);
				
				paramType = paramTypeExt.getParameterHDLType( );
			}

			// Quoted types get their value wrapped in double quotes. The type name is the enum
			// constant in lower case.
			String formatString = paramType.isQuotedType( ) ? "\t\t\t%s : %s := \"%s\"" : "\t\t\t%s : %s := %s";
			buffer.append(String.format(formatString, desc.getName( ), paramType.toString( ).toLowerCase( ), m.getValueString(desc.getName( ))));  
		}
		
		// Returns an empty string when no parameter qualified, so no empty generic clause is
		// emitted.
		return buffer.length() == 0 ? "" : "\tgeneric\t\t( " + buffer.toString() + ");";
	}
	
	
	public static String getPortType(IPort port) { return getPortType(port, null); }
	/**
	 * With a width expression the range is symbolic: WIDTH gives "std_logic_vector((WIDTH)-1
	 * downto 0)". Otherwise the numeric width is used, so width 8 gives "7 downto 0". Any other
	 * VHDL type yields "UNKNOWN".
	 */
	private static String getPortType(IPort port, String widthExpr) {
		
		switch(port.getVhdlType())
		{
		case STD_LOGIC_VECTOR:
			if (widthExpr != null)
				return String.format("std_logic_vector((%s)-1 downto %d)", widthExpr, 0);
					
			return String.format("std_logic_vector(%d downto %d)", port.getWidth() - 1, 0);
		case STD_LOGIC:
			return "std_logic";
		default:
			return "UNKNOWN";			
		}
	}
	/**
	 * Maps a port direction to a VHDL mode keyword; any other direction yields "UNKNOWN".
	 */
	public static String getPortDir(IPort port) {
		switch(port.getDirection())
		{
		case  Input:
			return "in";
		case Output:
			return "out";
		case  Bidir:
			return "inout";
		default:
			return "UNKNOWN";			
		}
	}
}
