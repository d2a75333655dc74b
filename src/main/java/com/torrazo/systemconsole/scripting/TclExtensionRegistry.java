package com.torrazo.systemconsole.scripting;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.IService;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IChannelDecorator;
import com.torrazo.systemconsole.core.services.IChannelFactory;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.core.services.IClaimParser;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.utilities.CommandManager;
import com.torrazo.systemconsole.internal.utilities.Serializer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Contains extension to System Console functionality that is specific to Tcl. For example, access to Tcl specific services or the
 * alternate service inventory - a set of Services specifically intended for use in Tcl, ie. multiple ChannelFactories.
 */
public class TclExtensionRegistry {
	public static final String TCL_EXTENSION_REGISTRY_NAME = "Tcl Extension Registry";
	public static final String SERVICES = "services";
	public static final String SCRIPTING = "scripting";

	// Contain the ISystemConsoleTclExtensions that were added during loading/extension phases.
	private final Set<ISystemConsoleTclExtension> extensions = new HashSet<ISystemConsoleTclExtension>();

	// ISystemConsoleTclExtension coming from plugins may declare defined general purpose ITCLInstantiableServices.
	// This maps defines the relationship between the service name and the specific ITCLInstantiableService it
	// maps to in order to properly create Commands capable of instantiating the specific service.
	private final Map<String, ISystemConsoleTclExtension.ITCLInstantiableService> instantiableServices = new HashMap<String, ISystemConsoleTclExtension.ITCLInstantiableService>();

	/**
	 * The virtual file system instance contained within the associated SystemConsole
	 */
	private final ISystemFilesystem fs;

	/**
	 * The Engine Commands object registered in the filesystem
	 */
	private final EngineCommands engineCommands;

	/**
	 * Legacy services, that is services that implement directly the service interface and do not use any of the client facing pieces such
	 * as factories or channels. Only tcl scriptable services are registered in this map.
	 */
	private final Map<String, Class<?>> legacyServices;

	/**
	 * New services, that is services described by a service tag in the xml, or via java annotations and that must be
	 * described explicitly by an IService object in the contributions/services directory.
	 */
	private final Map<String, ServiceHolder> newServices;

	/**
	 * Finds or creates an instance of the TCLExtensionRegistry, plugging it into the desktop as a well known child, so it can be easily
	 * found by the filesystem.
	 * 
	 * @param sc
	 *            The system console whose filesystem hosts the TERN
	 * @return An instance of the TERN
	 */
	static TclExtensionRegistry createRegistry(ISystemConsole sc) {
		// Reuses the registry node under the desktop when it exists, so repeated calls for the
		// same console find the same node by TCL_EXTENSION_REGISTRY_NAME.
		ISystemFilesystem fs = sc.getVirtualFilesystem();
		ISystemNode desktop = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);

		// See if we have one already...
		ISystemNode tern = desktop.getChildByName(TCL_EXTENSION_REGISTRY_NAME);
		if (tern == null) {
			tern = new SystemNode(TCL_EXTENSION_REGISTRY_NAME);
			desktop.addChild(tern);
		}

		// See if we have been hooked up yet
		TclExtensionRegistry registry = tern.getInterface(TclExtensionRegistry.class, IInterfaceContext.Route.THIS);
		// A registry already attached to the node is returned as is, so listeners and engine
		// commands are set up at most once per node.
		if (registry != null) {
			return registry;
		}

		// Nope. Create it
		registry = new TclExtensionRegistry(sc, fs);
		// Init runs before the registry is attached. If init throws, the node has no registry and
		// the next call tries again.
		registry.init();
		tern.putInterface(TclExtensionRegistry.class, registry);
		return registry;
	}

	private TclExtensionRegistry(ISystemConsole sc, ISystemFilesystem fs) {
		// TreeMaps keep services ordered by name and reject null keys, so a service with a null
		// name fails on put.
		legacyServices = new TreeMap<String, Class<?>>();
		newServices = new TreeMap<String, ServiceHolder>();
		this.fs = fs;

		this.engineCommands = new EngineCommands(sc);
	}

	/**
	 * Initializes the TERN. This will hook the TERN into the contributions/scripting and contributions/services nodes.
	 */
	private void init() {
		// The contribution node, with its scripting and services children, is expected to exist at this point.
		ISystemNode contrib = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.contributions);
		ISystemNode scriptingNode = contrib.getChildByName(SCRIPTING);

		if (scriptingNode == null) {
			throw new IllegalStateException("ERROR - cannot find contributions/scripting node");
		}

		ISystemNode contributedServicesNode = contrib.getChildByName(SERVICES);

		if (contributedServicesNode == null) {
			throw new IllegalStateException("Cannot find the /contributions/services location in the filesystem.");
		}

		AbstractNodeListener.attach(scriptingNode, new ScriptingListener());
		AbstractNodeListener.attach(contributedServicesNode, new ContribServicesListener());

		// A failure installing the engine commands is only logged. The registry is still returned
		// and attached, without those commands.
		try {
			// Install the engine commands
			CommandManager.introspectAndInstallCommands(fs, engineCommands, null);
		} catch (Exception e) {
			Logger l = Logger.getLogger("com.torrazo.debug.core");
			l.severe("ERROR - ScriptEngine had trouble instantiating the TCL Extension Registry");
		}
	}

	EngineCommands getEngineCommands() {
		return engineCommands;
	}

	/**
	 * Nodes without an ISystemConsoleTclExtension interface are skipped. The first extension that
	 * throws stops the loop, so later nodes in the collection are not added.
	 */
	void findAndAddExtensions(Collection<ISystemNode> nodes) throws Exception {
		for (ISystemNode n : nodes) {
			ISystemConsoleTclExtension e = n.getInterface(ISystemConsoleTclExtension.class, IInterfaceContext.Route.THIS);
			if (e != null) {
				addExtension(e);
			}
		}
	}

	void findAndRemoveExtensions(Collection<ISystemNode> nodes) {
		for (ISystemNode n : nodes) {
			ISystemConsoleTclExtension e = n.getInterface(ISystemConsoleTclExtension.class, IInterfaceContext.Route.THIS);
			if (e != null) {
				removeExtension(e);
			}
		}
	}

	/**
	 * Add a Tcl Extension to the Registry.
	 * 
	 * @param e
	 *            The ISystemConsoleTclExtension to add
	 */
	@SuppressWarnings("unchecked")
	private void addExtension(ISystemConsoleTclExtension e) throws Exception {
		if (e == null) {
			throw new NullPointerException("Error: Tcl Extension passed in is null.");
		}

		// If the extension is already present, then do nothing (as the "add" is idempotent)
		if (extensions.contains(e)) {
			return;
		}

		// Add to our service map
		Map<String, Class> map = e.getServiceTypes();
		for (Map.Entry<String, Class> entry : map.entrySet()) {
			// A service name already present, from another extension or a legacy IService, is
			// overwritten.
			legacyServices.put(entry.getKey(), entry.getValue());
		}

		// populate the desktop with any new service mountpoints
		ISystemNode svcNode = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.services);
		// Mount nodes are only created when missing, and removeExtension leaves them in place.
		for (String key : e.getServiceTypes().keySet()) {
			ISystemNode n = svcNode.getChildByName(key);
			if (n == null) {
				n = new SystemNode(key);
				svcNode.addChild(n);
			}
		}

		// Additionally, add any ITCLInstantiableServices and for Annotated services, add and register the Service
		// Nodes to create Commands which when executed instantiate them.
		if (e.getInstantiableServices() != null) {
			for (ISystemConsoleTclExtension.ITCLInstantiableService itis : e.getInstantiableServices()) {
				// Check if it is truly as expected
				if (itis.getServiceName() == null || itis.getInterface() == null
						|| AnnotationParser.getServiceName(itis.getInterface()) == null) {
					// A throw here leaves this extension's service types, mount nodes and earlier
					// instantiable services in place. The extension is not recorded in extensions,
					// so a later add processes it again in full.
					throw new NullPointerException("Error - " + itis.toString()
							+ " ITCLInstantiableService has errors and is not added.");
				}
				// The last extension to declare a service name wins.
				instantiableServices.put(itis.getServiceName(), itis);
			}
		}

		extensions.add(e);
	}

	/**
	 * Remove an extension from the registry
	 * 
	 * @param e
	 *            The extension to remove
	 */
	private void removeExtension(ISystemConsoleTclExtension e) {
		// Unknown or null extensions are ignored, which makes removal idempotent.
		if (e == null || !extensions.contains(e)) {
			return;
		}

		for (String key : e.getServiceTypes().keySet()) {
			// Removal is by name, so an entry of the same name put by another extension is removed
			// too.
			legacyServices.remove(key);
		}

		// Iterate and remove the ITCLInstantiableServices
		if (e.getInstantiableServices() != null) {
			for (ISystemConsoleTclExtension.ITCLInstantiableService itis : e.getInstantiableServices()) {
				// Same as above: a same-named service from another extension is also dropped.
				instantiableServices.remove(itis.getServiceName());
			}
		}

		extensions.remove(e);
	}

	/**
	 * Returns the Legacy services, that is those services that are using the "old" model, ie. the service directly implements the
	 * Service interface.
	 * 
	 * @return The live map of the legacy registered services.
	 */
	public Map<String, Class<?>> getLegacyServices() {
		return legacyServices;
	}

	/**
	 * Get the Registered services from the TERN, that is the services registered by the IService tags, the newer way of declaring
	 * services. The services exposed here are new services, ie. using the new Factory/Channel model.
	 * 
	 * @return The live map of the registered services.
	 */
	public Map<String, ServiceHolder> getNewServices() {
		return newServices;
	}

	/**
	 * Returns the live map, so changes made by callers affect the registry.
	 */
	public Map<String, ISystemConsoleTclExtension.ITCLInstantiableService> getInstantiableServices() {
		return instantiableServices;
	}

	/**
	 * Basic holder for 'new' general purpose Services. This essentially creates a 1-1
	 * connection between the xml string identifier (ie. "master") and the classes that provide instantiation. The factory and channel
	 * Classes are generally required, but the claim and claim parser classes may not be there.
	 */
	public static class ServiceHolder {
		private final Class<? extends IChannel> channel;
		private final Class<? extends IChannelFactory<?, ?>> factory;
		private final Class<? extends IClaim> claim;
		private final Class<? extends IClaimParser<? extends IClaim>> parser;
		private final Class<? extends IChannelDecorator<? extends IChannel>> decorator;
		private final Class<? extends Serializer> serializer;

		private IClaimParser<?> parserInstance;
		private final List<ISystemNode> commandNodes;

		/**
		 * Get the channel class
		 * 
		 * @return the channel type for this service
		 */
		public Class<? extends IChannel> getChannel() {
			return channel;
		}

		/**
		 * Get the factory class
		 * 
		 * @return The factory for this service
		 */
		public Class<? extends IChannelFactory<?, ?>> getFactory() {
			return factory;
		}

		/**
		 * Get the Claim class
		 * 
		 * @return The claim type for this service (will be null if no claims required)
		 */
		public Class<? extends IClaim> getClaim() {
			return claim;
		}

		/**
		 * Get the Decorator class
		 * 
		 * @return The decorator for this channel
		 */
		public Class<? extends IChannelDecorator<? extends IChannel>> getDecorator() {
			return decorator;
		}

		public Class<? extends Serializer> getSerializer() {
			return serializer;
		}

		/**
		 * Get the Command nodes for this service.
		 * 
		 * @return The command lead nodes added by a service.
		 */
		public List<ISystemNode> getCommandNodes() {
			return commandNodes;
		}

		ServiceHolder(Class<? extends IChannelFactory<?, ?>> factory, Class<? extends IChannel> channel, Class<? extends IClaim> claim,
				Class<? extends IClaimParser<? extends IClaim>> parser, Class<? extends IChannelDecorator<? extends IChannel>> decorator,
				Class<? extends Serializer> serializer, List<ISystemNode> commandNodes) {
			this.factory = factory;
			this.channel = channel;
			this.claim = claim;
			this.parser = parser;
			this.decorator = decorator;
			this.serializer = serializer;
			// The list is stored as given, not copied.
			this.commandNodes = commandNodes;
		}

		/**
		 * If this ServiceHolder has a ClaimParser instance, then return it. If one doesn't exist, then create one from the parser class.
		 * If the parser class hasn't been set, then return null. There is no way to change the ClaimParser once it is created.
		 * 
		 * @return The ClaimParser instance for this service.
		 * @throws Exception
		 *             If the parser class has been set but an instance cannot be created.
		 */
		public IClaimParser<?> createOrFetchParser() throws Exception {
			// With no parser class there is nothing to cache, and every call returns null.
			if (parser == null) {
				return null;
			}
			if (parserInstance != null) {
				return parserInstance;
			}
			// create one
			if (parser != null && IClaimParser.class.isAssignableFrom(parser)) {
				@SuppressWarnings("unchecked")
				Class<IClaimParser<?>> parserClass = (Class<IClaimParser<?>>) parser;
				try {
					// grab and call the default constructor.
					Constructor<IClaimParser<?>> ctor = parserClass.getConstructor();
					// Needs a public no-argument constructor, since getConstructor only finds
					// public ones. The instance is cached, so later calls return the same parser.
					parserInstance = ctor.newInstance();
				} catch (NoSuchMethodException e) {
					// On any failure parserInstance stays null, so the next call tries to create
					// it again.
					throw new Exception("Cannot find default constructor with no parameters on the IClaimParser class "
							+ parser.getSimpleName());
				} catch (Exception e) {
					throw new Exception("Error instantiating the IClaimParser class " + parser.getSimpleName() + ": " + e.getMessage());
				}
			}
			return parserInstance;
		}

	}

	/**
	 * Listener attached to the contribution/scripting node to detect when new contributions that provide ISystemConsoleTclExtension get
	 * added.
	 */
	public class ScriptingListener implements ISystemNode.INodeListener {
		@Override
		public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
			try {
				findAndAddExtensions(added);
			} catch (Exception e) {
				// Only the message is kept, so the original exception type and stack are not
				// passed to the caller.
				throw new RuntimeException(e.getMessage());
			}
		}

		@Override
		public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
			findAndRemoveExtensions(removed);

		}
	}

	/**
	 * A second listener is attached to the services node to detect when contributed general purpose services get added or removed.
	 */
	private class ContribServicesListener implements ISystemNode.INodeListener {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
			// When we are called, then get a handle on the IService object. If it is a new service, capture the service in our map so it
			// can be reached quickly.

			// go through the added items and try to extract IService interfaces on the message handlers.
			for (ISystemNode n : added) {
				IService s = n.getInterface(IService.class, IInterfaceContext.Route.THIS);

				// Non-scriptable services are ignored here and in childrenRemoved.
				if (s != null && s.isScriptable()) {
					// We have a service! If it is legacy, then just add it to the legacy services map. There is no need to do anymore
					// then.
					Class<?> javaInterface = s.getAssociatedJavaInterface();
					// Legacy services keep only their associated Java interface and get no holder
					// or commands.
					if (s.isLegacy()) {
						legacyServices.put(s.getServiceName(), javaInterface);
						continue;
					}

					// parse the interfaces to form an service association!
					Class<? extends IChannelFactory<?, ?>> factory = (Class<? extends IChannelFactory<?, ?>>) javaInterface;
					Class<? extends IChannel> channel = null;
					Class<? extends IClaim> claim = null;
					Class<? extends IChannelDecorator<? extends IChannel>> decorator = null;
					Class<? extends IClaimParser<? extends IClaim>> parser = null;
					Class<? extends Serializer> serializer = null;

					List<ISystemNode> commandsNodes = new ArrayList<ISystemNode>();

					// for each of the secondary interfaces, figure out what classes are associated and try to install any annotated
					// commands if possible.
					for (Class<?> c : s.getSecondaryJavaInterfaces()) {
						if (IChannel.class.isAssignableFrom(c)) {
							Class<? extends IChannel> cc = (Class<? extends IChannel>) c;
							channel = cc;
							// Annotated commands are only installed from channel and decorator
							// classes.
							commandsNodes.addAll(tryToInstallCommands(c, s));
						} else if (IClaim.class.isAssignableFrom(c)) {
							Class<? extends IClaim> cc = (Class<? extends IClaim>) c;
							claim = cc;
						} else if (IChannelDecorator.class.isAssignableFrom(c)) {
							Class<? extends IChannelDecorator<? extends IChannel>> cc = (Class<? extends IChannelDecorator<? extends IChannel>>) c;
							decorator = cc;
							commandsNodes.addAll(tryToInstallCommands(c, s));
						} else if (IClaimParser.class.isAssignableFrom(c)) {
							Class<? extends IClaimParser<? extends IClaim>> cc = (Class<? extends IClaimParser<? extends IClaim>>) c;
							parser = cc;
						} else if (Serializer.class.isAssignableFrom(c)) {
							Class<? extends Serializer> cc = (Class<? extends Serializer>) c;
							serializer = cc;
						}
					}
					// A holder already stored under this name is replaced.
					newServices.put(s.getServiceName(), new ServiceHolder(factory, channel, claim, parser, decorator, serializer,
							commandsNodes));
				}
			}
		}

		/**
		 * Try to install commands, if the class is a potential Message Handler class. If it fails for some reason, just warn and keep
		 * trucking.
		 */
		private List<ISystemNode> tryToInstallCommands(Class<?> c, IService s) {
			try {
				return CommandManager.introspectAndInstallCommands(fs, c, s);
			} catch (Exception e) {
				SystemConsole.logWarning("Attempt to install annotated commands from " + c.getSimpleName() + " failed.  " + e.getMessage());
				// An empty list lets the service still be registered, just without commands from
				// this class.
				return Collections.emptyList();
			}
		}

		@Override
		public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
			for (ISystemNode n : removed) {
				IService s = n.getInterface(IService.class, IInterfaceContext.Route.THIS);
				if (s != null && s.isScriptable()) {
					// if this service is tcl scriptable it is either in the legacy list or in the 'new' list. Get out each and see what
					// gets removed.
					if (s.isLegacy()) {
						legacyServices.remove(s.getServiceName());
						continue;
					}

					ServiceHolder holder = newServices.get(s.getServiceName());

					// Remove the commands if the holder is not null and the command nodes are not null
					if (holder != null && holder.getCommandNodes() != null) {
						try {
							CommandManager.removeCommands(fs, holder.getCommandNodes());
						} catch (Exception e) {
							// A failed command removal is logged and does not stop the holder from
							// being removed.
							SystemConsole.logWarning("Attempt to remove annotated commands for " + s.getServiceName() + " failed.  "
									+ e.getMessage());
						}
					}

					// Runs whether or not commands were removed, so the name always leaves
					// newServices.
					newServices.remove(s.getServiceName());
				}
			}
		}
	}
}
