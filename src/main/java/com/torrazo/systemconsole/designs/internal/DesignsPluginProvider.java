/*
 * Plugs the designs feature into the system console. install loads the Quartus design factory by
 * reflection and publishes it on this provider, adds a Project Loader tool to the desktop,
 * attaches menu listeners to the design-instance, design and device locations, starts the device
 * listener and board manager, and registers the scripting commands. The installed flag turns
 * repeated install or uninstall calls into no-ops. uninstall depends on install having set dl and
 * added the Project Loader node.
 */
package com.torrazo.systemconsole.designs.internal;

import com.torrazo.systemconsole.core.ICommand;
import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IService;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.SystemPluginProvider;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.core.IDesignFactory;
import com.torrazo.systemconsole.designs.internal.board.BoardManager;
import com.torrazo.systemconsole.designs.internal.gui.DesignInstanceLinkMenu;
import com.torrazo.systemconsole.designs.internal.gui.DesignInstantiateMenu;
import com.torrazo.systemconsole.designs.internal.gui.DeviceLinkMenu;
import com.torrazo.systemconsole.designs.internal.hybrid.DevicesListener;
import com.torrazo.systemconsole.designs.internal.quartus_designs.QuartusProjectLoader;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.utilities.CommandManager;
import com.torrazo.ui.app.IDesktopEditorTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DesignsPluginProvider extends SystemPluginProvider
{
	private DevicesListener dl;
	private final List<ISystemNode> designCommands = new ArrayList<ISystemNode>();

	public void install(ISystemConsole sys) throws Exception
	{
		if (installed)
			return;
		
		// Instantiate the factory via reflection, by its name relative to this package
		String classname = this.getClass().getName();
		// The factory name is built from this class's package: keeping i+1 characters retains the
		// trailing dot, so com.torrazo.systemconsole.designs.internal.DesignsPluginProvider
		// becomes com.torrazo.systemconsole.designs.internal.quartus_designs.QuartusDesignFactory.
		int i = classname.lastIndexOf('.');
		classname = classname.substring(0,i+1)+"quartus_designs.QuartusDesignFactory";
		Class<?> k = Class.forName(classname);
		Object o = k.newInstance();
		// If the loaded class is not an IDesignFactory, no factory is published and install
		// carries on with the remaining steps.
		if (o instanceof IDesignFactory)
		{
			IDesignFactory df = (IDesignFactory)o;
			this.putInterface(IDesignFactory.class, df);
		}

		ISystemNode desktopNode = sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
		// uninstall finds this node again by the name Project Loader, so the two names must match.
		SystemNode projectLoaderNode = new SystemNode("Project Loader");
		projectLoaderNode.putInterface(IDesktopEditorTool.class, new QuartusProjectLoader());
		desktopNode.addChild(projectLoaderNode);

		ISystemFilesystem fs = sys.getVirtualFilesystem();
		AbstractNodeListener.attach(fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.design_instances), new DesignInstanceLinkMenu());
		AbstractNodeListener.attach(fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.designs), new DesignInstantiateMenu());
		AbstractNodeListener.attach(fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.devices), new DeviceLinkMenu());
		dl = DevicesListener.createAndInstall(sys);
		BoardManager.createAndInstall(sys);

		installTclExtension(sys);

		// The flag is set only after every step returns, so an exception part way through leaves
		// the provider marked uninstalled.
		installed = true;
	}

	private void installTclExtension(ISystemConsole sys)
	{
		//Installing the design and device commands into the scripting services.
		ISystemFilesystem fs = sys.getVirtualFilesystem();
		ISystemNode contributionsNode = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.contributions);
		ISystemNode scriptingNode = contributionsNode.getChildByName("scripting");
		// Commands are registered only when contributions has a scripting child; otherwise
		// designCommands stays empty.
		if (scriptingNode != null)
		{
			try
			{
				IService designService = AnnotationParser.parseService(IDesign.class);
				// DesignDecorator and the static command object are both registered against the
				// IDesign service, and DeviceDesignsDecorator against IDevice; every returned
				// command node is kept in designCommands.
				this.designCommands.addAll(CommandManager.introspectAndInstallCommands(fs, DesignDecorator.class, designService));
				DesignStaticCommands staticCommands = new DesignStaticCommands(sys);
				this.designCommands.addAll(CommandManager.introspectAndInstallCommands(fs, staticCommands, designService));

				IService deviceService = AnnotationParser.parseService(IDevice.class);
				this.designCommands.addAll(CommandManager.introspectAndInstallCommands(fs, DeviceDesignsDecorator.class, deviceService));
			}
			catch( Exception e )
			{
				//TODO: Why are we ignoring exceptions here?
			}
		}

	}

	public boolean isInstalled()
	{
		return installed;
	}

	public void uninstall(ISystemConsole sys) throws Exception
	{
		if (!installed)
			return;
		// Clears the published factory, stops the device listener and removes the Project Loader
		// child by name before clearing the flag.
		this.putInterface(IDesignFactory.class, null);
		dl.uninstall();
		ISystemNode desktopNode = sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
		desktopNode.removeChildren(Collections.singletonList(desktopNode.getChildByName("Project Loader")));
		installed = false;
	}

	private boolean installed = false;

	/**
	 * Builds a sorted map for tests from each installed command node's name with dots turned into
	 * underscores, so a.b becomes a_b; if two names collide, the later command wins.
	 */
	Map<String, ICommand> getCommandNamesForTest()
	{
		Map<String, ICommand> names = new TreeMap<String, ICommand>();
		for (ISystemNode node : this.designCommands)
		{
			names.put(node.getName().replace('.', '_'), node.getInterface(ICommand.class));
		}
		return names;
	}
}
