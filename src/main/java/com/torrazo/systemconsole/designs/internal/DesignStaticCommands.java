/*
 * Provides nodeless scripting commands whose arguments are resolved from paths in the virtual
 * filesystem instead of a selected node. load hands a Quartus project file to the first design
 * factory found and reports the paths of the design nodes it creates. link resolves a device, then
 * either a design or a virtual device, checks compatibility and passes both to DeviceLinker.
 * Lookups go through fetchClassFromPath and compatibility through checkCompatible, which lets an
 * ini setting on the design node override a failed match.
 */
package com.torrazo.systemconsole.designs.internal;

import com.torrazo.infrastructure.common.IQuartusIniDb;
import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.core.IDesignFactory;
import com.torrazo.systemconsole.designs.internal.gui.DeviceLinkMenu;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceLinker;
import com.torrazo.systemconsole.designs.internal.hybrid.VirtualDevice;
import com.torrazo.utilities.AltFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Houses any static commands that don't rely on a design node or a device node.
 */
public class DesignStaticCommands
{
	private final ISystemConsole sys;

	public DesignStaticCommands(ISystemConsole sys)
	{
		this.sys = sys;
	}

	@ISystemPlugin.Command (name="load", nodeless=true, flushAfter = true, help="DESIGN_LOAD")
	public Object load (String quartusProjectPath) throws Exception
	{
		File qpFile = new File(AltFile.getAbsolutePath(quartusProjectPath));
		// The existence check runs before any factory lookup, so a bad path fails with the
		// resolved file in the message.
		if (!qpFile.exists()) throw new Exception("Specified Quartus Project path or QPF file doesn't exist: " + qpFile);

		// Use the first design factory found in the filesystem
		ISystemFilesystem fs = sys.getVirtualFilesystem();
		Collection<ISystemNode> dfNodes = fs.findDescendantsByType(null, IDesignFactory.class);
		if (dfNodes == null || dfNodes.isEmpty())
			throw new RuntimeException("Error: Unable to find design loader.  Is the 'designs' plugin enabled?");

		IDesignFactory df = dfNodes.iterator().next().getInterface(IDesignFactory.class);
		// New design nodes are created under the designs connection point.
		List<ISystemNode> designNodes = df.create(qpFile, fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.designs));
		// The result shape depends on the count: null for no designs, a single path string for
		// one, and a list of paths for several, so two designs give a two-element list.
		if (designNodes.isEmpty()) return null;
		if (designNodes.size() == 1) return designNodes.get(0).getPath();
		List<String> paths = new ArrayList<String>(designNodes.size());
		for (ISystemNode node : designNodes)
			paths.add(node.getPath());
		return paths;
	}

	@ISystemPlugin.Command(name="link", nodeless=true, flushAfter = true, help="DESIGN_LINK")
	public void link (String designPath, String devicePath) throws Exception
	{
		IDevice dev = fetchClassFromPath(devicePath, IDevice.class, true);
		// A null or empty design path links the device to a blank design and skips the
		// compatibility check.
		if (designPath == null || designPath.length() == 0)
		{
			DeviceLinker.link(dev, new DeviceLinkMenu.BlankDesign());
		}
		else
		{
			// The path is tried first as an IDesign and only if that node has none as a
			// VirtualDevice; a node with neither is an error.
			IDesign design = fetchClassFromPath(designPath, IDesign.class, false);
			if (design != null)
			{
				String failReason = checkCompatible(dev, design);
				if (failReason != null)
				{
					throw new Exception(String.format("Device %s is not compatible with design %s (%s)", devicePath, designPath, failReason));
				}
				DeviceLinker.link(dev, design);
			}
			else
			{
				VirtualDevice vdev = fetchClassFromPath(designPath, VirtualDevice.class, false);
				if (vdev != null)
				{
					// A virtual device is checked against its own design; if getDesign returns
					// null, checkCompatible reports no failure and the link goes ahead.
					String failReason = checkCompatible(dev, vdev.getDesign());
					if (failReason != null)
					{
						throw new Exception(String.format("Device %s is not compatible with virtual device %s (%s)", devicePath, designPath, failReason));
					}
					DeviceLinker.linkInstance(dev, vdev);
				}
				else
				{
					throw new Exception ("Cannot find a design or a virtual device at "+designPath+".");
				}
			}
		}
	}

	/**
	 * An unknown path always throws; a node lacking the interface throws only when throwIfNotFound
	 * is set, and otherwise returns null so the caller can try another type.
	 */
	private <T> T fetchClassFromPath(String nodePath, Class<T> klass, boolean throwIfNotFound) throws Exception
	{
		ISystemFilesystem fs = sys.getVirtualFilesystem();
		ISystemNode node = fs.findPath(nodePath);
		if (node == null)
			throw new RuntimeException("The path " + nodePath + " is not valid.");

		T t = node.getInterface(klass);
		if (throwIfNotFound && t == null)
			throw new RuntimeException("The interface " + klass.getName() + " cannot be found at " + nodePath + ".");
		return t;
	}

	/**
	 * Returns null when the link may proceed, or the match message as the failure reason.
	 * Mismatched JTAG ids are not allowed here, MAYBE and YES pass, and NEVER or NO fail unless
	 * the design node has an IQuartusIniDb with SYSCON_PERMIT_DESIGN_LINK enabled.
	 */
	private String checkCompatible(IDevice device, IDesign design)
	{
		if (design != null)
		{
			IDesign.IDeviceMatch deviceMatch = design.checkCompatibility(device, false);
			IDesign.MatchResult match = deviceMatch.getDeviceMatch();
			if (match == IDesign.MatchResult.NEVER ||
					match == IDesign.MatchResult.NO)
			{
				IQuartusIniDb iniDb = design.getNode().getInterface(IQuartusIniDb.class, IInterfaceContext.Route.THIS);
				if (iniDb != null && iniDb.isEnabled("SYSCON_PERMIT_DESIGN_LINK"))
					return null;
				return deviceMatch.getMessage();
			}
		}
		return null;
	}
}
