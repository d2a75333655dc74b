/*
 * Wraps one node's IDesign so the design scripting commands can act on it, and create yields a
 * decorator only when that node carries an IDesign. instantiate hands the design to DeviceLinker
 * and returns the new node's path, and get_warnings reads Quartus warnings. The two debug-file
 * commands locate the first SOF child of the design node, load it through LoadedSofFile, and then
 * either copy its contents out to a zip or rewrite it in place. extract_dotty works only for a
 * QuartusDesign.
 */
package com.torrazo.systemconsole.designs.internal;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceLinker;
import com.torrazo.systemconsole.designs.internal.quartus_designs.IQuartusDesign;
import com.torrazo.systemconsole.designs.internal.quartus_designs.QuartusDesign;
import com.torrazo.systemconsole.designs.internal.quartus_designs.SOFFile;
import com.torrazo.systemconsole.designs.internal.sof.LoadedSofFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Contains the design commands, which expect a node with an IDesign on it.
 */
public class DesignDecorator
{
	private final IDesign design;

	/**
	 * Returns null when getInterface with Route.THIS finds no IDesign, so no decorator exists for
	 * such a node.
	 */
	public static DesignDecorator create(ISystemNode node)
	{
		IDesign des = node.getInterface(IDesign.class,IInterfaceContext.Route.THIS);
		if (des != null)
		{
			return new DesignDecorator (des);
		}
		return null;
	}

	private DesignDecorator(IDesign design)
	{
		this.design = design;
	}

	@ISystemPlugin.Command(name="instantiate", help="DESIGN_INSTANTIATE", flushAfter = true, requiredParams=0)
	public String intantiate (String instanceName)
	{
		// The command result is the path string of the created node, not the node itself.
		ISystemNode n = DeviceLinker.instantiate(design, instanceName);
		return n.getPath();
	}

	@ISystemPlugin.Command(name="get_warnings", help="DESIGN_GET_WARNINGS")
	public List<String> getWarnings ()
	{
		List<String> warnings = design instanceof IQuartusDesign ? ((IQuartusDesign)design).getWarnings() : null;
		// Non-Quartus designs and null or empty warning lists all give an empty list, so this
		// command never returns null.
		return warnings != null && !warnings.isEmpty() ? warnings : Collections.<String>emptyList();
	}

	@ISystemPlugin.Command (name="extract_debug_files", remoteSafe=false, help="DESIGN_EXTRACT_DEBUG_FILES")
	public void extractDebugFiles (String zipPath) throws IOException
	{
		ISystemNode designNode = this.design.getNode();
		SOFFile sofFile = null;
		// Only direct children are scanned, and the loop stops at the first one carrying a
		// SOFFile, so any later SOF children are ignored.
		for (ISystemNode child : designNode.getChildren())
		{
			sofFile = child.getInterface(SOFFile.class, IInterfaceContext.Route.THIS);
			if (sofFile != null)
				break;
		}

		if (sofFile == null)
			throw new RuntimeException ("Cannot find a sof file within this design.");

		// The SOF is parsed before the output file is opened, so a read failure throws before any
		// zip file is created.
		LoadedSofFile sof = LoadedSofFile.read(sofFile.openFile(), false);
		OutputStream zipFileStream = new FileOutputStream(new File(zipPath));
		try
		{
			sof.extractToZip(zipFileStream);
		}
		finally
		{
			zipFileStream.close();
		}
	}

	@ISystemPlugin.Command (name="update_debug_files", remoteSafe=false, varargs=true, help="DESIGN_UPDATE_DEBUG_FILES", experimental=true)
	public void updateDebugFiles (List<String> names) throws IOException
	{
		ISystemNode designNode = this.design.getNode();
		SOFFile sofFile = null;
		for (ISystemNode child : designNode.getChildren())
		{
			sofFile = child.getInterface(SOFFile.class, IInterfaceContext.Route.THIS);
			if (sofFile != null)
				break;
		}

		if (sofFile == null)
			throw new RuntimeException ("Cannot find a sof file within this design.");


		File origSofFile = sofFile.getFile();
		LoadedSofFile sof = LoadedSofFile.read(origSofFile, false);
		
		// Names are applied in the given order: a leading ~ removes the design file named by the
		// rest of the string, so ~top.v removes top.v, and any other name adds that file.
		for (String fileName : names)
		{
			//Tilde in front of the file name means we should remove this file.
			if (fileName.startsWith("~"))
			{
				sof.removeDesignFile( new File(fileName.substring(1)) );
			}
			else
			{
				File newFile = new File( fileName );
				sof.addDesignFile( newFile );
			}
		}

		// Any earlier backup is deleted, the original is renamed to the same path plus .bak, for
		// example design.sof becomes design.sof.bak, and only then is the new content written
		// under the original name.
		File backupSofFile = new File(origSofFile.getPath()+".bak");
		backupSofFile.delete();
		origSofFile.renameTo( backupSofFile );
		FileOutputStream sofStream = new FileOutputStream(origSofFile);
		try
		{
			sof.write( sofStream );
		}
		finally
		{
			sofStream.close();
		}
	}

	@ISystemPlugin.Command (name="extract_dotty", remoteSafe=false, requiredParams=1, varargs=true, help="DESIGN_EXTRACT_DOTTY", experimental=true)
	public void extractDotty (String dotFile, List<String> skipPasses) throws IOException
	{
		// writeDotty exists only on QuartusDesign, so any other design fails with an error naming
		// its node path.
		if (!(design instanceof QuartusDesign))
		{
			throw new RuntimeException("Design at " + design.getNode().getPath() + " is not debuggable.");
		}

		QuartusDesign qd = (QuartusDesign)design;
		qd.writeDotty( new File(dotFile), skipPasses );
	}
}
