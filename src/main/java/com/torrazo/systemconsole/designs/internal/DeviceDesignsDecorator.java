/*
 * Provides device-level scripting commands for a node carrying an IDevice, and create returns null
 * for nodes without one. The commands report the device's connection paths, the board reached
 * through its connections' cables, and the design linked through the node's DeviceLinkState.
 * download_sof programs a SOF file over the device's JTAG connection.
 */
package com.torrazo.systemconsole.designs.internal;

import com.torrazo.systemconsole.core.IBoard;
import com.torrazo.systemconsole.core.ICablePart;
import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.services.IDeviceProgram;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceTreeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains any commands related to the IDevice service.
 */
public class DeviceDesignsDecorator
{
	private final IDevice device;

	public static DeviceDesignsDecorator create(ISystemNode node)
	{
		IDevice dev = node.getInterface(IDevice.class,IInterfaceContext.Route.THIS);
		if (dev != null)
		{
			return new DeviceDesignsDecorator (dev);
		}
		return null;
	}

	private DeviceDesignsDecorator(IDevice device)
	{
		this.device = device;
	}

	@ISystemPlugin.Command(name="get_connections", help="DEVICE_GET_CONNECTIONS")
	public List<String> getConnections ()
	{
		Collection<IDeviceConnection> conns = device.getConnections();
		List<String> result = new ArrayList<String>();
		for (IDeviceConnection conn : conns)
			result.add( conn.getNode().getPath() );
		return result;
	}

	@ISystemPlugin.Command(name="get_board", help="DEVICE_GET_BOARD")
	public String getBoard ()
	{
		IBoard board = null;
		// Connections are visited in order, and any connection without a cable, or whose cable has
		// no board, is passed over. The first board found wins, and with none the command returns
		// null.
		for ( IDeviceConnection conn : device.getConnections() )
		{
			ICablePart part = conn.getCable();
			if ( part != null )
				board = part.getBoard();
			if ( board != null )
				break;
		}
		if ( board != null )
			return board.getNode().getPath();
		else
			return null;
	}

	@ISystemPlugin.Command(name="get_design", help="DEVICE_GET_DESIGN")
	public String getDesign()
	{
		// The link state is read only from the device node itself; a missing state and a state
		// with no linked design both give null.
		DeviceTreeBuilder.DeviceLinkState linkState = device.getNode().getInterface(DeviceTreeBuilder.DeviceLinkState.class, IInterfaceContext.Route.THIS);
		IDesign design = linkState != null ? linkState.getLinkedDesign() : null;
		return design != null ? design.getNode().getPath() : null;
	}

	@ISystemPlugin.Command(name="download_sof", remoteSafe=false, help="DEVICE_DOWNLOAD_SOF")
	public void downloadSof(String sofPath) throws Exception
	{
		// Obtain a program device service
		IDeviceConnection conn = device.getConnection(IDeviceConnection.Type.JTAG);
		if (conn==null)
		{
			throw new Exception("This device does not have a JTAG connection");
		}
		IDeviceProgram programmer = conn.getNode().getInterface(IDeviceProgram.class);
		if (programmer==null)
		{
			throw new Exception("The device at path "+device.getNode().getPath()+" does not support programming SOFs.");
		}
		File sofFile = new File(sofPath);
		if (!sofFile.exists()) throw new Exception("Specified SOF file doesn't exist: " + sofFile);

		// Download the SOF file
		programmer.programDevice(sofFile);
	}
}
