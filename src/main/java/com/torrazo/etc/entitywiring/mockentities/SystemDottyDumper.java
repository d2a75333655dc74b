/*
 * Renders a module system as a Graphviz dot digraph. Each connection becomes an edge between
 * module ports, and each module becomes a record node listing its connection points. Each border
 * mapping becomes a diamond node wired to the inner point. dumpDotty writes that text to a file,
 * and dotToGif then runs the external dot program to turn a dot file into a GIF.
 */
package com.torrazo.etc.entitywiring.mockentities;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Map;

public class SystemDottyDumper
{
    public static void dumpToDotty(PrintWriter writer, IModuleSystem2 system)
    {
    	dumpTopLevelDotty(writer, system);
    }
    
	public static boolean dumpDotty(File dottyFile, IModuleSystem2 system)
	{
		// This returns false only when opening, writing or closing throws IOException. The error
		// is printed, and the file may be partly written.
		boolean success = true;
        FileWriter fw;
        try
		{
			fw = new FileWriter(dottyFile);
			dumpTopLevelDotty(fw,system);
			fw.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.err.println(e);
			success = false;
		}
		return success;
	}

	public static void dotToGif(File dottyFile, File gifFile) 
	{
		try
		{
			// pass arguments separately so paths with spaces survive
			Runtime.getRuntime().exec(new String[] {"dot", "-Tgif", "-o",
				gifFile.getAbsoluteFile().toString(), dottyFile.getAbsoluteFile().toString()});
		}
		catch (IOException e)
		{
			System.err.println("Error converting dot to gif :"+e);
		}
	}

	static void dumpTopLevelDotty(Writer w, IModuleSystem2 system)
    {
    	PrintWriter pw = new PrintWriter(w);
    	pw.println("digraph G {");

    	// Each of the three collections may be null and is then skipped. Edges are printed before
    	// the node declarations, and dot matches them to nodes by their quoted names.
    	if (system.getConnections() != null)
    	{
    		for(IConnection c : system.getConnections())
    		{
    			pw.println(writeEdge(c));
    		}
    	}
    	
    	if (system.getModules() != null)
    	{
    		for(IModule m : system.getModules())
    		{
    			pw.println(getModuleDeclaration(m));
    		}
    	}
    	
    	if (system.getBorderConnectionPointMap() != null)
    	{
    		for(Map.Entry<IConnectionPoint,IConnectionPoint> entry : system.getBorderConnectionPointMap().entrySet())
    		{
    			pw.println(writeExportedConnectionPoint(entry.getKey(),entry.getValue()));
    		}
    	}
    	
    	pw.println("}");
    }

	private static String writeExportedConnectionPoint(
		IConnectionPoint internal,
		IConnectionPoint external) 
	{
		// A border point that is not a start counts as an input, so the edge runs from the diamond
		// into the module port. Otherwise it runs from the port out to the diamond.
		boolean input = !internal.isStart();
		String portName = external.getName();
		// The node id and the label both use the external point's name, so a point named clk gives
		// "clk" [label = "clk" shape="diamond"];.
		String port = String.format("\"%s\" [label = \"%s\" shape=\"diamond\"];", portName, external.getName());
		String startLabel = input?portName: getPort(internal);
		String endLabel = input?getPort(internal): portName; 
		String wire = String.format("%s -> %s [label=\"exported\"];", startLabel,endLabel);
		return port+wire;
	}

	private static String getModuleLabel(IModule module)
	{
		String label=String.format("%s::%s", module.getName(), module.getElementClass().getName());
		String ports = " ";
		for(IConnectionPoint point : module.getConnectionPoints())
		{
			// Each point becomes a record field whose port id is its name. Points a and b give "
			// <a> a|<b> b|", and the substring below then drops the final bar. With no points,
			// only the leading space is removed.
			ports += String.format("<%1$s> %1$s|", point.getName());
		}
		ports = ports.substring(0, ports.length()-1);
		
		return String.format("{%s |{%s}}", label, ports);
	}
    
    private static String getModuleDeclaration(IModule module) {
		return String.format("\"%s\" [label = \"%s\" shape = record ];",module.getName(), getModuleLabel(module));
	}

	private static String getPort(IConnectionPoint point) 
	{
		// Builds a dot port reference: the module name in quotes, then the point name after a
		// colon, for example "m1":out.
		return String.format("\"%s\":%s",point.getModule().getName(), point.getName());
	}

	private static String writeEdge(IConnection connection)
    {
    	// The edge label is the connection's type, such as wire or clock.
    	return String.format("%s -> %s [label=\"%s\"];",getPort(connection.getStart()),getPort(connection.getEnd()), connection.getType());
    }
}
