package com.torrazo.systemconsole.scripting;

import com.torrazo.systemconsole.core.IBoard;
import com.torrazo.systemconsole.core.ICablePart;
import com.torrazo.systemconsole.core.ICommand;
import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IHideGroup;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemFilesystem.WellKnownLocation;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin.Command;
import com.torrazo.systemconsole.core.ISystemPlugin.Option;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IDebugMarker.InfoKey;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeDumper;
import com.torrazo.systemconsole.internal.core.SystemNodeGroup;
import com.torrazo.systemconsole.internal.core.SystemNodeGroup.Aspect;
import com.torrazo.systemconsole.internal.elf.ELFLoader;
import com.torrazo.systemconsole.internal.core.services.ConnectionsMessageForwarder;
import com.torrazo.systemconsole.internal.utilities.HPath;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;
import com.torrazo.systemconsole.scripting.ISystemConsoleTclExtension.ITCLInstantiableService;
import com.torrazo.systemconsole.scripting.ISystemConsoleTclExtension.ITCLInstantiableService.EServiceKind;
import com.torrazo.systemconsole.scripting.internal.ServiceBroker;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.TclUtilities.ITclObject;
import com.torrazo.version.AlteraVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

/**
 * Commands which ship with the scripting engine itself.
 * 
 * All of these commands are "nodeless" - Servant will not try to find a System
 * Node for the command.
 * 
 * 
 */
public class EngineCommands {
	private final ISystemConsole sysc;
	private final Map<String, String> helpStrings = new HashMap<String, String>();
	private ICommandSet commandSet;

	/**
	 * Starts with the standard command set; setCommandSet can replace it later.
	 */
	EngineCommands(ISystemConsole sysc) {
		this.sysc = sysc;
		commandSet = new StandardCommandSet(sysc);
	}

	/**
	 * Get the version information
	 * 
	 * @return the version information.
	 */
	@Command(name = "get_version", nodeless = true, help = "GET_VERSION")
	public List<String> getVersion() {
		// The first element is the version and the second the build number.
		List<String> version = new ArrayList<String>();

		version.add(AlteraVersion.VERSION.toString());
		version.add(AlteraVersion.BUILD_NUMBER.toString());

		return version;
	}

	/**
	 * Get the service types.
	 * 
	 * @return the service types
	 */
	@Command(name = "get_service_types", nodeless = true, help = "GET_SERVICE_TYPES")
	public Set<String> getServiceTypes() {
		return getServiceBroker().getServiceTypes();
	}

	/**
	 * Get the service paths for a particular service type.
	 * 
	 * @param serviceType
	 *            The service type to list.
	 * @param device
	 *            Filter based on the device associated with a service.
	 * @param type
	 *            Filter based on service file type.
	 * @return the service paths.
	 */
	@Command(name = "get_service_paths", nodeless = true, flushBefore = true, help = "GET_SERVICE_PATHS")
	public List<String> getServicePaths(String serviceType,
			@Option(option = "device") String device,
			@Option(option = "hpath") String hpath,
			@Option(option = "type") String type,
			@Option(option = "reveal") List<String> reveal,
			@Option(option = "board") String board) {

		// Validate service type.
		if (!getServiceBroker().getServiceTypes().contains(serviceType)) {
			throw new RuntimeException("The service type " + serviceType
					+ " is not valid.  Run 'get_service_types' for"
					+ " valid types.");
		}

		ISystemNode servicesNode = sysc.getVirtualFilesystem()
				.getConnectionPoint(WellKnownLocation.services);
		// The broker may list a type for which the services connection point has no child; this
		// case is reported separately from an unknown type.
		ISystemNode myType = servicesNode.getChildByName(serviceType);
		if (myType == null) {
			throw new IllegalStateException("The service type " + serviceType
					+ " is not registered with System" + " Console.");
		}

		ISystemFilesystem fs = sysc.getVirtualFilesystem();

		ISystemNode deviceNode = null;
		if (device != null) {
			deviceNode = findDeviceNode(fs.findPath(device));

			if (deviceNode == null) {
				throw new RuntimeException(String.format(
						"Can't find device associated with path %s", device));
			}
		}

		ISystemNode boardNode = null;
		if (board != null) {
			boardNode = findBoardNode(fs.findPath(board));

			if (boardNode == null) {
				throw new RuntimeException(String.format(
						"Can't find board associated with path %s", board));
			}
		}

		// Parsed once here instead of once per candidate node.
		HPath hpathPrefix = hpath != null ? new HPath(hpath) : null;

		Set<String> result = new TreeSet<String>();
		// Each filter below skips the node when it fails, so a node must pass every filter given.
		// The TreeSet keeps the paths sorted and drops duplicates.
		for (ISystemNode n : myType.getChildren()) {
			// Children that do not expose a system node are skipped silently.
			ISystemNode connNode = n.getInterface(ISystemNode.class);
			if (connNode != null) {
				ISystemNode hybridNode = SystemNodeGroup.getAspect(connNode,
						Aspect.HYBRID_CONN);

				IDebugMarker marker = hybridNode.getInterface(
						IDebugMarker.class,
						IInterfaceContext.Route.GROUPS);

				// When an hpath filter is given, nodes lacking a debug marker, debug information
				// or a FULL_HPATH entry are excluded. Without the filter they are kept.
				if (hpath != null) {
					if (marker == null) {
						continue;
					}

					Map<InfoKey, String> di = marker.getDebugInformation();

					if (di == null) {
						continue;
					}

					String hp = di.get(InfoKey.FULL_HPATH);
					if (hp == null) {
						continue;
					}

					HPath actualHpath = new HPath(hp);

					// Prefix match on hierarchy paths: a filter of "a|b" accepts "a|b" and
					// "a|b|c".
					if (!hpathPrefix.isPrefixOf(actualHpath)) {
						continue;
					}
				}

				if (type != null) {
					if (marker == null) {
						continue;
					}

					// Only the first debug type name is compared with the requested type.
					String typeName = marker.getDebugTypeNames().get(0);
					if (!type.equals(typeName)) {
						continue;
					}
				}

				IHideGroup hg = connNode.getInterface(IHideGroup.class,
						IInterfaceContext.Route.THIS);
				String hidden = hg != null ? hg.getHideGroup() : null;
				// A node with a non-blank hide group is excluded unless that exact group name
				// appears in the reveal list. Nodes with no hide group are always shown.
				if (AltString.isNotBlank(hidden)
						&& (reveal == null || !reveal.contains(hidden))) {
					continue;
				}

				// If a device argument was passed to the command, we want to
				// verify that this connection
				// is attached to the same device.
				if ((deviceNode != null)
						&& (deviceNode != findDeviceNode(connNode))) {
					continue;
				}

				if ((boardNode != null)
						&& (boardNode != findBoardNode(connNode))) {
					continue;
				}

				// The hybrid aspect's path is reported, not the path of the child under the
				// services node.
				result.add(hybridNode.getPath());
			}
		}

		// Returned in sorted order with no duplicates.
		return new ArrayList<String>(result);
	}

	/**
	 * Walks up from the connection aspect, or the hybrid aspect if there is none, and stops at the
	 * first node that is a device or a device connection. A device connection with no device gives
	 * null without climbing further.
	 */
	private ISystemNode findDeviceNode(ISystemNode node) {
		if (node == null) {
			return null;
		}

		/*
		 * Perform the search using both CONNECTION and HYBRID_CONN aspects
		 * (in that order).
		 */
		ISystemNode connNode = SystemNodeGroup.getAspect(node,
				Aspect.CONNECTION, Aspect.HYBRID_CONN);
		while (connNode != null) {
			Set<Class> ifaces = connNode.getAvailableInterfaces();
			if (ifaces.contains(IDevice.class)) {
				return connNode;
			} else if (ifaces.contains(IDeviceConnection.class)) {
				IDeviceConnection conn = connNode.getInterface(
						IDeviceConnection.class, IInterfaceContext.Route.THIS);
				IDevice device = conn.getDevice();
				return device != null ? device.getNode() : null;
			}

			connNode = connNode.getParent();
		}

		return null;
	}

	/**
	 * Walks up the same way as findDeviceNode and stops at the first board, device connection or
	 * device. A connection resolves through its cable. A device tries each of its connections in
	 * order, and the first one that yields a board wins. Neither case climbs further once reached.
	 */
	private ISystemNode findBoardNode(ISystemNode node) {
		if (node == null) {
			return null;
		}

		/*
		 * Perform the search using both CONNECTION and HYBRID_CONN aspects
		 * (in that order).
		 */
		ISystemNode connNode = SystemNodeGroup.getAspect(node,
				Aspect.CONNECTION, Aspect.HYBRID_CONN);
		while (connNode != null) {
			Set<Class> ifaces = connNode.getAvailableInterfaces();
			if (ifaces.contains(IBoard.class)) {
				return connNode;
			} else if (ifaces.contains(IDeviceConnection.class)) {
				IDeviceConnection conn = connNode.getInterface(
						IDeviceConnection.class, IInterfaceContext.Route.THIS);
				return findBoardNode(conn);
			} else if (ifaces.contains(IDevice.class)) {
				IDevice device = connNode.getInterface(IDevice.class,
						IInterfaceContext.Route.THIS);
				Collection<IDeviceConnection> conns = device.getConnections();

				for (IDeviceConnection conn : conns) {
					ISystemNode boardNode = findBoardNode(conn);
					if (boardNode != null) {
						return boardNode;
					}
				}

				return null;
			}

			connNode = connNode.getParent();
		}

		return null;
	}

	/**
	 * Resolves connection to cable to board to node; a missing link at any step gives null.
	 */
	ISystemNode findBoardNode(IDeviceConnection conn) {
		if (conn == null) {
			return null;
		}

		ICablePart part = conn.getCable();
		if (part == null) {
			return null;
		}

		IBoard board = part.getBoard();
		if (board == null) {
			return null;
		}

		return board.getNode();

	}

	/**
	 * Get all of the services that can be added via add_service.
	 * 
	 * @return Services to add.
	 */
	@Command(name = "get_services_to_add", nodeless = true, remoteSafe = false, help = "GET_SERVICES_TO_ADD")
	public List<String> getServicesToAdd() {
		// Copied into a TreeSet so the names come back sorted.
		Collection<String> result = new TreeSet<String>(getRegistry()
				.getInstantiableServices().keySet());
		return new ArrayList<String>(result);
	}

	/**
	 * Add the specified service.
	 * 
	 * @param serviceName
	 *            The name of the service.
	 * @param instanceName
	 *            An instance name for the service that is unique to the node in
	 *            which it resides.
	 * @param serviceArgs
	 *            The arguments for the service, if any.
	 * @return The path to the newly added service.
	 */
	@Command(name = "add_service", nodeless = true, remoteSafe = false, help = "ADD_SERVICE", requiredParams = 2, varargs = true, paramNames = {
			"service type", "node name" })
	public Object addService(String serviceName, String instanceName,
			ITclObject serviceArgs) {
		Map<String, ITCLInstantiableService> instantiableServices = getRegistry()
				.getInstantiableServices();
		if (!instantiableServices.containsKey(serviceName)) {
			throw new RuntimeException(
					"Service name "
							+ serviceName
							+ " is not valid for add_service.  Run 'get_services_to_add' for available list.");
		}

		ITCLInstantiableService tis = instantiableServices.get(serviceName);
		if (tis == null) {
			throw new RuntimeException(
					"Problem finding interface for service name "
							+ serviceName + ".  Service was not added.");
		}

		// A blank or absent argument string yields an empty array. A service taking exactly one
		// argument gets the whole string as that argument, spaces included. Any other service gets
		// it split as a Tcl list. For example, "a b" gives ["a b"] when one argument is expected
		// and ["a","b"] when two are.
		String[] tisArgs = null;
		if ((serviceArgs != null)
				&& (((String) serviceArgs.convert(String.class)).trim().length() > 0)) {
			if (tis.getArgumentCount() == 1) {
				tisArgs = new String[] { (String) serviceArgs
						.convert(String.class) };
			} else {
				@SuppressWarnings("unchecked")
				List<String> sa = (List<String>) serviceArgs
						.convert(List.class);
				tisArgs = sa.toArray(new String[sa.size()]);
			}
		} else {
			tisArgs = new String[] {};
		}

		// Only too few arguments are rejected; extra arguments are passed on to the service
		// unchanged.
		if (tisArgs.length < tis.getArgumentCount()) {
			throw new RuntimeException("add_service for " + serviceName
					+ " requires more arguments. Run 'help add_service "
					+ serviceName + "' for usage.");
		}

		ISystemFilesystem fs = sysc.getVirtualFilesystem();
		ISystemNode serviceTypeNode;
		// DESKTOP services hang directly off the desktop connection point. CONNECTION services go
		// under a per-service node in connections, and all other kinds go under a per-service node
		// in design_instances.
		if (tis.getServiceKind() == EServiceKind.DESKTOP) {
			// Add our desktop connection
			serviceTypeNode = fs
					.getConnectionPoint(WellKnownLocation.desktop);
		} else {
			// Create the root node
			ISystemNode parent = fs
					.getConnectionPoint(WellKnownLocation.design_instances);
			if (tis.getServiceKind() == EServiceKind.CONNECTION) {
				parent = fs
						.getConnectionPoint(WellKnownLocation.connections);
			}

			// See if a node exists with the service name
			serviceTypeNode = parent.getChildByName(serviceName);
			// The per-service node is created on first use and shared by later instances of the
			// same service.
			if (serviceTypeNode == null) {
				// Create one if we don't already have it
				serviceTypeNode = new SystemNode(serviceName);
				parent.addChild(serviceTypeNode);
			}

		}

		// Find a child of the service type node with the instance name
		ISystemNode instanceNode = serviceTypeNode.getChildByName(instanceName);

		// For desktop pseudo-devices we expect to find multiple nodes
		// of the same name, so this is OK.
		if (!serviceTypeNode
				.getName()
				.equals(ITCLInstantiableService.EServiceKind.DESKTOP.name()
						.toLowerCase()) && (instanceNode != null)) {
			throw new RuntimeException("An instance of " + serviceName
					+ " named " + instanceName
					+ " already exists.  add_service not run.");
		}

		if (instanceNode == null) {
			// Create the node for the interface we are adding
			instanceNode = new SystemNode(instanceName);
			serviceTypeNode.addChild(instanceNode);
		}

		// The service is attached to the instance node before the instance link is registered, so
		// the link always points at a node that already holds the service.
		tis.addService(instanceNode, tisArgs);

		ServiceManager.addServiceInstanceLink(fs, instanceNode,
				tis.getInterface());

		return instanceNode.getPath();
	}

	/**
	 * @param servicePath
	 *            The service path to use.
	 * @param byteValues
	 *            The received bytes.
	 * @return Transmitted values
	 * @sysconsole.named.arg {@sysconsole.arg byteValues} bits to transmit
	 * 
	 */
	@Command(name = "jtag_debug_loop", nodeless = true, help = "JTAG_DEBUG_LOOP")
	public List<String> jtagDebugLoop(String servicePath,
			List<String> byteValues) {
		// Delegated to the current command set, which setCommandSet may have replaced.
		return commandSet.jtagDebugLoop(servicePath, byteValues);
	}

	/**
	 * Sample the number of clock cycles sent by a debug master before a bit
	 * stream is sent.
	 * 
	 * @param servicePath
	 *            The service to use to communicate.
	 * @return The number of clocks sent until some activity occurs.
	 */
	@Command(name = "jtag_debug_sample_clock", nodeless = true, help = "JTAG_DEBUG_SAMPLE_CLOCK")
	public int jtagDebugSampleClock(String servicePath) {
		return commandSet.jtagDebugSampleClock(servicePath);
	}

	/**
	 * Sample the number of clock cycles sent by a debug master while nsoftreset
	 * is held low.
	 * 
	 * @param servicePath
	 *            The service to use to communicate.
	 * @return the number of clocks.
	 */
	@Command(name = "jtag_debug_sample_reset", nodeless = true, help = "JTAG_DEBUG_SAMPLE_RESET")
	public int jtagDebugSampleReset(String servicePath) {
		return commandSet.jtagDebugSampleReset(servicePath);
	}

	/**
	 * If the njtg_dev_clk line is low, return true. Else return false.
	 * 
	 * @param servicePath
	 *            The service path to use.
	 * @return true if en_dev_clk is low.
	 */
	@Command(name = "jtag_debug_sense_clock", nodeless = true, help = "JTAG_DEBUG_SENSE_CLOCK")
	public boolean jtagDebugSenseClock(String servicePath) {
		return commandSet.jtagDebugSenseClock(servicePath);
	}

	/**
	 * Assert the debug reset for the chip.
	 * 
	 * @param servicePath
	 *            Path to the service used to send the commands.
	 */
	@Command(name = "jtag_debug_reset_system", nodeless = true, help = "JTAG_DEBUG_RESET_SYSTEM")
	public void jtagDebugResetSystem(String servicePath) {
		commandSet.jtagDebugResetSystem(servicePath);
	}

	/**
	 * Load an ELF file into memory through a master service.
	 * 
	 * @param servicePath
	 *            The path of the master service.
	 * @param elfFile
	 *            The ELF file to load.
	 */
	@Command(name = "elf_download", nodeless = true, help = "ELF_DOWNLOAD")
	public void elfDownload(String servicePath, String elfFile) throws Exception {
		ISystemNode n = sysc.getVirtualFilesystem().findPath(servicePath);
		IMemoryService ms = n != null ? n.getInterface(IMemoryService.class) : null;
		if (ms == null) {
			throw new RuntimeException("The master service cannot be found at " + servicePath);
		}
		new ELFLoader().load(ms, new File(elfFile), n, null);
	}

	/**
	 * Claim a service using an active service claim string
	 * 
	 * @param serviceTypeString
	 *            the identifier for the service, such as "switch"
	 * @param servicePath
	 *            The path to the service to be claimed.
	 * @param libraryName
	 *            The name of the library owning the service.
	 * @param cList
	 *            list of strings that represent the argument for a particular
	 *            service. This string is parsed accordingly by the returning
	 *            type
	 * @return The path of the claimed service.
	 */
	@Command(name = "claim_service", nodeless = true, help = "CLAIM_SERVICE", requiredParams = 3, varargs = true, paramNames = {
			"serviceType", "servicePath", "libraryName", "claims" })
	public String claimService(String serviceTypeString, String servicePath,
			String libraryName, List<String> cList) {

		// A missing claims list becomes an empty array so the broker always receives an array.
		String claims[] = cList != null ? cList.toArray(new String[cList
				.size()]) : new String[0];

		// The type is checked before the path, so an unknown type is reported even when the path
		// is also wrong.
		if (getServiceBroker().getServiceTypes().contains(serviceTypeString)) {
			ISystemNode n = sysc.getVirtualFilesystem().findPath(servicePath);
			if (n == null) {
				throw new RuntimeException("Path " + servicePath
						+ " cannot be found");
			}
			try {
				ISystemNode child = getServiceBroker().claimService(
						serviceTypeString, n,
						libraryName, claims);
				return child.getPath();
			} catch (Exception e) {
				// Any failure from the broker is rethrown as a RuntimeException carrying its
				// message and the path.
				throw new RuntimeException("Could not claim service at "
						+ servicePath + ": " + e.getMessage());
			}
		} else {
			throw new RuntimeException(serviceTypeString
					+ " is not a valid service type.");
		}
	}

	/**
	 * Open the service at the specified service path. Throws an exception if
	 * the service could not be openned and the user should quit.
	 * 
	 * @param serviceTypeString
	 *            the identifier for the service, such as "switch"
	 * @param servicePath
	 *            The path of the service.
	 */
	@Command(name = "open_service", nodeless = true, remoteSafe = false, help = "OPEN_SERVICE")
	public void openService(String serviceTypeString, String servicePath) {
		if (getServiceBroker().getServiceTypes().contains(serviceTypeString)) {
			ISystemNode n = sysc.getVirtualFilesystem().findPath(servicePath);
			if (n == null) {
				throw new RuntimeException("Path " + servicePath
						+ " cannot be found");
			}
			try {
				getServiceBroker().openService(serviceTypeString, n);
			} catch (Exception e) {
				throw new RuntimeException("Could not open service at "
						+ servicePath + ": " + e.getMessage());
			}
		} else {
			throw new RuntimeException(serviceTypeString
					+ " is not a valid service type.");
		}
	}

	/**
	 * Get a list of claimed service paths for the specified named library.
	 * 
	 * @param libraryName
	 *            The library's name.
	 * @return The list of claimed service paths.
	 */
	@Command(name = "get_claimed_services", nodeless = true, help = "GET_CLAIMED_SERVICES")
	public List<List<String>> getClaimedServices(String libraryName) {
		return getServiceBroker().getClaimedServices(libraryName);
	}

	/**
	 * Given a service type and service path, inform whether the service is open
	 * 
	 * @param serviceTypeString
	 *            the type of the service
	 * @param servicePath
	 *            the Hpath to the device
	 * @return true if service is open
	 */
	@Command(name = "is_service_open", nodeless = true, help = "IS_SERVICE_OPEN")
	public boolean isServiceOpen(String serviceTypeString, String servicePath) {
		if (getServiceBroker().getServiceTypes().contains(serviceTypeString)) {
			ISystemNode n = sysc.getVirtualFilesystem().findPath(servicePath);
			if (n == null) {
				throw new RuntimeException("service " + servicePath
						+ " cannot be found");
			}
			try {
				return getServiceBroker().isServiceOpen(serviceTypeString, n);
			} catch (Exception e) {
				throw new RuntimeException(
						"Could not find the appropriate service at "
								+ servicePath + ": " + e.getMessage());
			}
		} else {
			throw new RuntimeException(serviceTypeString
					+ " is not a valid service type.");
		}
	}

	/**
	 * Closes the requested service.
	 * 
	 * @param serviceTypeString
	 *            the identifier of the service. e.g. "switch"
	 * @param servicePath
	 *            The path of the service.
	 */
	@Command(name = "close_service", nodeless = true, help = "CLOSE_SERVICE")
	public void closeService(String serviceTypeString, String servicePath) {
		if (getServiceBroker().getServiceTypes().contains(serviceTypeString)) {
			ISystemNode n = sysc.getVirtualFilesystem().findPath(servicePath);
			if (n == null) {
				throw new RuntimeException("service " + servicePath
						+ " cannot be found");
			}
			try {
				getServiceBroker().closeService(serviceTypeString, n);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
		} else {
			throw new RuntimeException(serviceTypeString
					+ " is not a valid service type.");
		}
	}

	/**
	 * Returns a boolean for whether the plugin at <code>servicePath</code> is
	 * enabled or not.
	 * 
	 * @param servicePath
	 *            The path to the plugin that needs to be enabled or disabled
	 * @return A boolean value, <code>true</code> for enabled,
	 *         <code>false</code> otherwise
	 */
	@Command(name = "is_plugin_enabled", nodeless = true, remoteSafe = false, help = "IS_PLUGIN_ENABLED")
	public boolean isPluginEnabled(String servicePath) {
		// Delegated to the current command set.
		return commandSet.isPluginEnabled(servicePath);
	}

	/**
	 * Disables the plugin at <code>servicePath</code>
	 * 
	 * @param servicePath
	 *            The path to the plugin that needs to be disabled.
	 */
	@Command(name = "plugin_disable", nodeless = true, remoteSafe = false, help = "PLUGIN_DISABLE")
	public void pluginDisable(String servicePath) {
		commandSet.pluginDisable(servicePath);
	}

	/**
	 * Enable the plugin at <code>servicePath</code>
	 * 
	 * @param servicePath
	 *            The path to the plugin that should be enabled
	 */
	@Command(name = "plugin_enable", nodeless = true, remoteSafe = false, help = "PLUGIN_ENABLE")
	public void pluginEnable(String servicePath) {
		commandSet.pluginEnable(servicePath);
	}

	/**
	 * Refresh the connection sub tree.
	 */
	@Command(name = "refresh_connections", nodeless = true, help = "REFRESH_CONNECTIONS")
	public void refreshConnections() {
		// Asks for a refresh by message and returns without waiting for it to finish.
		ConnectionsMessageForwarder.sendMessage(sysc,
				ConnectionsMessageForwarder.Message.REFRESH);
	}

	/**
	 * Get help on resident, core commands, or any other command registered with
	 * add_help, including extended commands.
	 * 
	 * @param commandName
	 *            The command to get help for. If null, it is treated as blank.
	 * @param serviceName
	 *            The service name for which to get help.
	 * @return The help message, or a "not found" message if none is found.
	 */
	@Command(name = "help", nodeless = true, help = "HELP", requiredParams = 0)
	public String help(String commandName, String serviceName) {
		// A missing command name is looked up as the empty string, which normally yields the
		// not-found message.
		if (commandName == null)
			commandName = "";

		// For add_service with a service name, only that service's help is returned. An unknown
		// name gives a not-found message, not the general add_service help.
		if ("add_service".equals(commandName) && serviceName != null) {
			if (getRegistry().getInstantiableServices().containsKey(
					serviceName)) {
				ITCLInstantiableService svc = getRegistry()
						.getInstantiableServices().get(serviceName);
				return svc.getHelpString();
			} else {
				return String.format(
						HelpStrings.ADD_SERVICE_HELP_SERVICE_NOT_FOUND
								.toString(),
						serviceName);
			}
		}

		// For claim_service, the registered text is followed by a blank line. After that comes
		// either the claim help for one type or the list of supported channel factory types.
		if ("claim_service".equals(commandName)) {
			StringBuffer helpBuffer = new StringBuffer(
					helpStrings.get(commandName));
			Set<String> supportedTypes = getServiceBroker()
					.getChannelFactoryTypes();
			helpBuffer.append("\n\n");

			if (serviceName != null) {
				// User wants help for a specific service type
				if (supportedTypes.contains(serviceName)) {
					String serviceSpecificHelp = getServiceBroker()
							.getClaimParserHelp(serviceName);
					if (serviceSpecificHelp == null) {
						helpBuffer
								.append(String
										.format(HelpStrings.CLAIM_SERVICE_NO_CLAIM_PARSE_HELP
												.toString(), serviceName));
					} else {
						helpBuffer.append(serviceSpecificHelp);
					}
				} else {
					helpBuffer
							.append(String.format(
									HelpStrings.CLAIM_SERVICE_HELP_SERVICE_NOT_FOUND
											.toString(), serviceName));
				}
			} else {
				// User asked for basic help.
				helpBuffer
						.append(HelpStrings.CLAIM_SERVICE_HELP_ADDITIONAL_HELP
								.toString());
				helpBuffer.append("\t");
				// Types are separated by spaces after a single tab, in the set's iteration order.
				for (String s : supportedTypes) {
					helpBuffer.append(s).append(" ");
				}
			}

			return helpBuffer.toString();
		}

		String commandHelp = helpStrings.get(commandName);

		// This help command is special.
		if ("help".equals(commandName)) {
			List<String> commandNames = new LinkedList<String>();
			for (String name : helpStrings.keySet()) {
				commandNames.add(name);
			}
			Collections.sort(commandNames);
			String commandList = AltString.join(commandNames, "\n");
			return String.format(commandHelp, commandList);
		}

		if (commandHelp == null) {
			return String.format(HelpStrings.HELP_NOT_FOUND.toString(),
					commandName);
		}

		return commandHelp;
	}

	/**
	 * Add help for a particular command.
	 * 
	 * @param commandName
	 *            The name of the command for which we add help.
	 * @param commandHelp
	 *            The command's help.
	 */
	@Command(name = "add_help", nodeless = true, remoteSafe = false, help = "ADD_HELP")
	public void addHelp(String commandName, String commandHelp) {
		// Registering help for a name that already has help replaces the earlier text.
		helpStrings.put(commandName, commandHelp);
	}

	/**
	 * Remove the help for a command.
	 * 
	 * @param commandName
	 *            The command name whose help should be removed.
	 */
	void removeHelp(String commandName) {
		helpStrings.remove(commandName);
	}

	/**
	 * Send a message to Servant, where it will be output appropriately.
	 * 
	 * @param level
	 *            The severity level for this message.
	 * @param msg
	 *            The message to send.
	 */
	@Command(name = "send_message", nodeless = true, remoteSafe = false, help = "SEND_MESSAGE")
	public void sendMessage(String level, String msg) {

		// Log the message at the desired level.
		if ("info".equals(level)) {
			SystemConsole.logInfo(msg);
		} else if ("warning".equals(level)) {
			SystemConsole.logWarning(msg);
		} else if ("debug".equals(level)) {
			SystemConsole.logFine(msg);
		} else if ("error".equals(level)) {
			SystemConsole.logSevere(msg, null);
		} else {
			// An unrecognised level is still logged, as a warning that names the bad level.
			SystemConsole.logWarning("level " + level
					+ " not available while logging: " + msg);
		}

		// Now see if we're running from the CLI or from a script
		SystemConsoleArguments programArgs = new SystemConsoleArguments(sysc
				.getVirtualFilesystem().getRoot()
				.getInterface(String[].class));

		// Console output happens only in CLI mode or when a script path was given. Debug messages
		// also need debug mode, and output looks like "WARNING: text".
		if (programArgs.isCLI() || programArgs.getScriptPath() != null) {
			boolean shouldPrint = false;

			// always print out non-debug messages. Only print debug messages if
			// debugging is on
			if (programArgs.isDebugOn() || !"debug".equals(level)) {
				shouldPrint = true;
			}

			if (shouldPrint) {
				// note that we only print if we are running the CLI or a script
				System.out.println(level.toUpperCase() + ": " + msg);
			}

		}
	}

	/**
	 * @return The service broker in use.
	 */
	private ServiceBroker getServiceBroker() {
		// Looked up from the current script engine on every call, so each command uses the broker
		// of the engine running it.
		return ScriptEngine.getCurrentScriptEngine().getServiceBroker();
	}

	/**
	 * @return The Tcl extension registry in use.
	 */
	private TclExtensionRegistry getRegistry() {
		// Like the broker, the registry is resolved per call from the current engine.
		return ScriptEngine.getCurrentScriptEngine()
				.getTclExtensionRegistry();
	}

	/**
	 * Print the current contents of the filesystem as a string.
	 * 
	 * @param servicePath
	 *            The path at which the search should start.
	 * @return A string representing the filesystem.
	 */
	@Command(name = "debug_print_filesystem", nodeless = true, experimental = true, help = "PRINT_FILESYSTEM")
	public String printFilesystem(String servicePath) {
		ISystemNode start = null;
		// A null path skips the lookup, and an unknown path yields null; both fall back to the
		// root below.
		if (servicePath != null)
			start = sysc.getVirtualFilesystem().findPath(servicePath);

		// Fall back to the root when no start node was found
		if (start == null)
			start = sysc.getVirtualFilesystem().getRoot();

		StringBuilder buff = new StringBuilder();
		SystemNodeDumper.printFS(buff, "", start);
		return buff.toString();
	}

	/**
	 * Get a list of supported legacy service types.
	 * 
	 * @return the list.
	 */

	@Command(name = "debug_get_legacy_service_types", nodeless = true, experimental = true, help = "GET_LEGACY_SERVICE_TYPES")
	public List<String> getLegacyServiceTypes() {
		return getServiceBroker().getLegacyServiceTypes();
	}

	/**
	 * A command flag name.
	 *
	 */
	public enum CommandFlagName {
		THREAD_SAFE, NOT_THREAD_SAFE, REMOTE_SAFE, NOT_REMOTE_SAFE,
	}

	/**
	 * Get the commands that support certain properties. An empty list indicates
	 * a lack of commands.
	 * 
	 * @param flags
	 *            The flag(s) for the commands we want.
	 * @return A list of command names.
	 */
	@Command(name = "debug_get_commands", nodeless = true, experimental = true, help = "GET_LEGACY_SERVICE_TYPES")
	public List<String> getCommands(CommandFlagName... flags) {
		// Flags are combined with AND. No flags returns every command, and opposing flags such as
		// THREAD_SAFE with NOT_THREAD_SAFE return an empty list.
		Map<ICommand, TCLCommand> commands = ScriptEngine
				.getCurrentScriptEngine().getCommands();

		Set<String> result = new TreeSet<String>();

		for (Entry<ICommand, TCLCommand> entry : commands.entrySet()) {
			ICommand command = entry.getKey();
			boolean ok = true;
			for (CommandFlagName flag : flags) {
				switch (flag) {
				case THREAD_SAFE:
					ok &= command.isThreadSafe();
					break;
				case NOT_THREAD_SAFE:
					ok &= !command.isThreadSafe();
					break;
				case REMOTE_SAFE:
					ok &= command.isRemoteSafe();
					break;
				case NOT_REMOTE_SAFE:
					ok &= !command.isRemoteSafe();
					break;
				}
			}

			if (!ok)
				continue;

			// Several commands sharing a name appear once, sorted.
			result.add(entry.getValue().getName());
		}

		return new ArrayList<String>(result);
	}

	/**
	 * Set a new command set
	 * 
	 * @param theCommandSet
	 *            the new command set to use
	 */
	void setCommandSet(ICommandSet theCommandSet) {
		// Replaces the delegate used by all jtag_debug_* and plugin commands from the next call
		// on.
		this.commandSet = theCommandSet;
	}
}
