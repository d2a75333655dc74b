/*
 * ServiceBroker maps script-level service type names to channels on system nodes. It looks each
 * name up in the registry's new-service holders (factory, channel, decorator, parser and
 * serializer classes) and in its legacy service classes. It builds a channel either from a channel
 * factory or by wrapping an IChannelService in a proxy-backed LegacyServiceChannel, and records it
 * in a TCLChannelWrapper kept by a per-node WrapperHolder interface. claimService builds a node
 * under channels/<client>/<library> and indexes its wrapper in the library map; closeService,
 * detachChannel and closeAllChannels undo this. executeCommand resolves a command's target
 * interface from a node path through a weak-reference cache.
 */
package com.torrazo.systemconsole.scripting.internal;

import com.torrazo.systemconsole.core.ICommand;
import com.torrazo.systemconsole.core.IInterfaceContext.Route;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemFilesystem.WellKnownLocation;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IChannelDecorator;
import com.torrazo.systemconsole.core.services.IChannelFactory;
import com.torrazo.systemconsole.core.services.IChannelService;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.core.services.IClaimParser;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeGroup;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;
import com.torrazo.systemconsole.internal.utilities.Serializer;
import com.torrazo.systemconsole.scripting.ScriptEngine.Safety;
import com.torrazo.systemconsole.scripting.TclExtensionRegistry;
import com.torrazo.systemconsole.scripting.TclExtensionRegistry.ServiceHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public class ServiceBroker {
	private final ISystemConsole sysc;
	private final ISystemFilesystem fs;
	private final TclExtensionRegistry registry;
	/**
	 * Client id of this broker; null stands for the local client, whose claimed channels go under
	 * a folder named "local" and which passes every sameClient check.
	 */
	private final String id;
	/**
	 * Only Safety.LEGACY lets closeService act on nodes without a wrapper and lets findInterface
	 * auto-open a service.
	 */
	private final Safety safety;
	/**
	 * Claim-group (library) name to the wrappers claimed under it, sorted by name; every read and
	 * write in this class synchronizes on this map.
	 */
	private final Map<String, List<TCLChannelWrapper>> library;

	/**
	 * Resolved command targets keyed by node path and interface class; entries are dropped by
	 * closeService, detachChannel and the InterfaceCleanup tasks that findInterface registers.
	 */
	private final InterfaceCache interfaceCache = new InterfaceCache();

	public ServiceBroker(ISystemConsole sysc, TclExtensionRegistry registry, Safety safety, String id) {
		this.sysc = sysc;
		this.fs = sysc.getVirtualFilesystem();
		this.registry = registry;
		this.id = id;
		this.safety = safety;
		this.library = new TreeMap<String, List<TCLChannelWrapper>>();
	}

	public ISystemConsole getSystemConsole() {
		return sysc;
	}

	/**
	 * Closes every channel claimed through this broker, forgets all libraries and schedules
	 * removal of this client's folder under the channels location.
	 */
	public void closeAllChannels() {
		List<IChannel> allChannels = new ArrayList<IChannel>();
		synchronized(library) {
			for (List<TCLChannelWrapper> list : library.values()) {
				for (TCLChannelWrapper wrapper : list) {
					IChannel chan = wrapper.getChannel();
					allChannels.add(chan);
				}
			}
			library.clear();
		}

		// Channels are closed only after the library lock is released, so close code never runs
		// while holding that monitor.
		for (IChannel chan : allChannels) {
			chan.close();
		}

		// The local client (null id) gets no removal task; otherwise the channels/<id> folder is
		// removed in a queued MUTATOR task instead of on the caller's thread.
		if (id != null) {
			sysc.addTask(new SystemTask(TaskPriority.MUTATOR) {
				@Override
				public void run() {
					ISystemNode channelsNode = fs.getConnectionPoint(WellKnownLocation.channels);
					ISystemNode localChannelsNode = channelsNode.getChildByName(id);
					if (localChannelsNode != null) {
						channelsNode.removeChildren(Collections.singletonList(localChannelsNode));
					}
				}
			});
		}
	}

	/**
	 * Returns the factory interface that a new-style service type registers, taken from the node
	 * or its groups; null when the type has no holder, the holder has no factory class, or the
	 * node doesn't carry it.
	 */
	protected IChannelFactory<IChannel, IClaim> getIChannelFactory(String serviceType, ISystemNode n) {
		ServiceHolder holder = registry.getNewServices().get(serviceType);
		if (holder == null) {
			return null;
		}

		@SuppressWarnings("unchecked")
		Class<? extends IChannelFactory<IChannel, IClaim>> clazz = (Class<? extends IChannelFactory<IChannel, IClaim>>) holder.getFactory();
		// The unchecked cast above is only trusted after this assignability check.
		if (clazz != null && IChannelFactory.class.isAssignableFrom(clazz)) {
			IChannelFactory<IChannel, IClaim> svc = n.getInterface(clazz, Route.GROUPS);
			if (svc != null) {
				return svc;
			}
		}

		return null;
	}

	/**
	 * Legacy counterpart of getIChannelFactory: the registered class must be an IChannelService
	 * and the node or one of its groups must carry it.
	 */
	public IChannelService getIChannelService(String serviceType, ISystemNode n) {
		Class<?> clazz = registry.getLegacyServices().get(serviceType);
		if (clazz != null && IChannelService.class.isAssignableFrom(clazz)) {
			Object svc = n.getInterface(clazz, Route.GROUPS);
			if (svc != null) {
				return (IChannelService) svc;
			}
		}

		return null;
	}

	/**
	 * Only a wrapper whose reference count is still positive yields its channel, so a wrapper that
	 * has been closed down to zero gives null.
	 */
	public IChannel getIChannel(String serviceType, ISystemNode n) {
		WrapperHolder wh = n.getInterface(WrapperHolder.class, Route.GROUPS);
		if (wh != null) {
			TCLChannelWrapper tcw = wh.getWrapper(serviceType);
			if (tcw != null && tcw.getReferenceCount() > 0) {
				return tcw.getChannel();
			}
		}

		return null;
	}

	/**
	 * A null node gives null, but a node without a WrapperHolder gives an empty list; otherwise
	 * the caller gets its own copy of the holder's service types.
	 */
	public List<String> getIChannelTypes(ISystemNode n) {
		if (n == null) {
			return null;
		}
		WrapperHolder wh = n.getInterface(WrapperHolder.class, Route.GROUPS);
		if (wh == null) {
			return Collections.emptyList();
		}
		return new ArrayList<String>(wh.getServiceTypes());
	}

	/**
	 * Serializers exist only for new-style services; legacy-only types give null.
	 */
	public Class<? extends Serializer> getSerializerClass(String serviceType) {
		ServiceHolder holder = registry.getNewServices().get(serviceType);
		if (holder != null) {
			return holder.getSerializer();
		}
		return null;
	}

	/**
	 * Checks in a fixed order: an existing wrapper decides by its reference count, then a legacy
	 * IChannelService reports its own isOpen, then a factory or any other registered legacy
	 * interface means nothing is open; if none applies it throws.
	 */
	public boolean isServiceOpen(String serviceType, ISystemNode node) throws Exception {
		// see if the wrapper is created
		WrapperHolder wh = node.getInterface(WrapperHolder.class, Route.GROUPS);
		if (wh != null) {
			TCLChannelWrapper wrapper = wh.getWrapper(serviceType);
			if (wrapper != null) {
				return wrapper.getReferenceCount() > 0;
			}
		}

		// see if a service exists (and if it's open)
		IChannelService service = getIChannelService(serviceType, node);
		if (service != null) {
			return service.isOpen();
		}

		// see if a factory exists (no channel was created from it, so it is not open)
		IChannelFactory<?, ?> factory = getIChannelFactory(serviceType, node);
		if (factory != null) {
			return false;
		}

		// A legacy class that isn't an IChannelService never reaches getIChannelService's result,
		// yet if the node carries it the service exists and counts as not open.
		Class<?> c = registry.getLegacyServices().get(serviceType);
		if (c != null && node.getInterface(c, Route.GROUPS) != null) {
			return false;
		}

		throw new Exception("The " + serviceType + " service cannot be found at " + node.getPath());
	}

	/**
	 * Sorted union of both registries; a name registered in both appears once.
	 */
	public Set<String> getServiceTypes() {
		Set<String> set = new TreeSet<String>();
		set.addAll(registry.getLegacyServices().keySet());
		set.addAll(registry.getNewServices().keySet());
		return Collections.unmodifiableSet(set);
	}

	/**
	 * Lists only legacy names whose class is an IChannelService, each tagged with its kinds: a
	 * name registered only as legacy gives "foo(l)", one also present in the new services gives
	 * "foo(lc)".
	 */
	public List<String> getLegacyServiceTypes() {
		Map<String, ServiceHolder> newServices = registry.getNewServices();
		Map<String, StringBuilder> map = new TreeMap<String, StringBuilder>();
		for (Map.Entry<String, Class<?>> entry : registry.getLegacyServices().entrySet()) {
			if (IChannelService.class.isAssignableFrom(entry.getValue())) {
				appendMap(map, entry.getKey(), 'l'); // all legacy services are "legacy"
				if (newServices.containsKey(entry.getKey())) {
					appendMap(map, entry.getKey(), 'c'); // new channel services registered as legacy are "compatibility"
				}
			}
		}
		ArrayList<String> types = new ArrayList<String>();
		for (Map.Entry<String, StringBuilder> entry : map.entrySet()) {
			types.add(String.format("%s(%s)", entry.getKey(), entry.getValue().toString()));
		}
		return Collections.unmodifiableList(types);
	}

	/**
	 * Creates the builder for a key on first use, so repeated calls append tags in call order.
	 */
	private void appendMap(Map<String, StringBuilder> map, String key, char value) {
		StringBuilder sb = map.get(key);
		if (sb == null) {
			map.put(key, sb = new StringBuilder());
		}
		sb.append(value);
	}

	/**
	 * All new service names plus the legacy ones that are IChannelService classes; the sorted set
	 * holds a name registered in both only once.
	 */
	public Set<String> getChannelFactoryTypes() {
		TreeSet<String> result = new TreeSet<String>(registry.getNewServices().keySet());
		for (Map.Entry<String, Class<?>> entry : registry.getLegacyServices().entrySet()) {
			if (IChannelService.class.isAssignableFrom(entry.getValue())) {
				result.add(entry.getKey());
			}
		}
		return Collections.unmodifiableSet(result);
	}

	/**
	 * Return the parameter help string of a claim parser
	 * Can return null if no or unavailable help 
	 * 
	 * @param serviceType the service type
	 * @return the help string, or null
	 */
	public String getClaimParserHelp(String serviceType) {
		ServiceHolder holder = registry.getNewServices().get(serviceType);
		if (holder != null) {
			// A parser that can't be created is logged as a warning and reported as null help
			// instead of being thrown.
			try {
				IClaimParser<?> parser = holder.createOrFetchParser();
				if (parser == null) {
					return null;
				}
				return parser.getParseHelp();
			}
			catch(Exception e) {
				SystemConsole.logWarning("Could not create claim parser for " + serviceType + ".  " + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Explicit opens never log the deprecation notice and do reach legacy services.
	 */
	public void openService(String serviceType, ISystemNode node) throws Exception {
		openService(serviceType, node, false);
	}

	/**
	 * With auto set (the findInterface path) only new-style factories are opened; legacy services
	 * are left untouched and nothing is thrown for them.
	 */
	private void openService(String serviceType, ISystemNode node, boolean auto) throws Exception {
		WrapperHolder wh = node.getInterface(WrapperHolder.class, Route.GROUPS);
		if (wh != null) {
			TCLChannelWrapper wrapper = wh.getWrapper(serviceType);
			if (wrapper != null) {
				// An existing wrapper on the node or its groups is reopened in place instead of
				// creating a second channel.
				wrapper.open();
				return;
			}
		}

		IChannelFactory<IChannel, IClaim> factory = getIChannelFactory(serviceType, node);
		if (factory != null) {
			if (auto) {
				SystemConsole.logInfo(String.format("Accessing nodes before claiming them is deprecated.  [open_service %s %s]", serviceType, node.getPath()));
			}

			ServiceHolder holder = registry.getNewServices().get(serviceType);
			// The channel gets the parser's default claims, or null when the holder has no parser
			// or the parser has no defaults.
			IChannel channel = factory.create(getDefaultClaims(holder));

			// A null library name marks the wrapper as not claimed, so removeIChannel later leaves
			// the library map and the node tree alone.
			TCLChannelWrapper wrapper = new TCLChannelWrapper(serviceType, channel, node, id, null);
			if (wh == null) {
				// The new holder registers itself on the node; legacy true makes it track
				// auto-created decorators for removal.
				wh = new WrapperHolder(node, true);
			}

			wh.putWrapper(serviceType, wrapper);
			// The factory, channel and decorator interfaces go on the node itself, so later
			// lookups with Route.GROUPS find them there.
			putInterfaceOnNode(node, holder.getFactory(), factory);
			putInterfaceOnNode(node, holder.getChannel(), channel);

			putDecoratorOnNode(node, holder.getDecorator(), channel);
		} else if (!auto) {
			// Legacy services open themselves; a registered non-IChannelService interface only
			// logs that opening is not supported.
			IChannelService service = getIChannelService(serviceType, node);
			if (service != null) {
				service.open();
			} else {
				Class<?> c = registry.getLegacyServices().get(serviceType);
				if (c != null && node.getInterface(c, Route.GROUPS) != null) {
					SystemConsole.logInfo("The " + serviceType + " service does not require or support opening.  Open is not performed.");
				} else {
					throw new Exception("The " + serviceType + " service cannot be found at " + node.getPath());
				}
			}
		}
	}

	/**
	 * Creates a fresh channel node for the caller; must run on the event thread, and an empty
	 * library name is allowed while null is rejected.
	 */
	public ISystemNode claimService(String serviceType, ISystemNode node, String libraryName, String... claims) throws Exception {
		if (!sysc.isEventThread()) {
			throw new IllegalStateException("claimService was not called on the System Console Event Thread.");
		}
		if (libraryName == null) {
			throw new Exception("A claimGroup must be supplied with a claimService call.");
		}
		ServiceHolder holder = registry.getNewServices().get(serviceType);
		IChannelFactory<IChannel, IClaim> factory = getIChannelFactory(serviceType, node);
		IChannel channel = null;
		LegacyServiceChannel legacyChannel = null;

		if (factory != null) {
			// No claim arguments means default claims; otherwise each argument is trimmed and
			// parsed, and a parse failure propagates before any channel is created.
			if (claims == null || claims.length <= 0) {
				channel = factory.create(getDefaultClaims(holder));
			} else {
				// holder is non-null here because getIChannelFactory returns null whenever the
				// holder is missing.
				IClaimParser<?> parser = holder.createOrFetchParser();
				List<IClaim> claimsList = new ArrayList<IClaim>();
				if (parser == null) {
					throw new Exception("Claims are not supported for this service type, yet arguments for claims were provided.");
				}
				for (int i=0; i<claims.length; i++) {
					claimsList.add(parser.parseClaim(claims[i].trim()));
				}
				channel = factory.create(claimsList);
			}
		} else {
			// Legacy path: the service is opened first and then wrapped, so the channel starts in
			// the open state of its service.
			IChannelService service = getIChannelService(serviceType, node);
			// A null service also yields a null class, which leaves channel null and leads to the
			// not-found exception below.
			Class<? extends IChannelService> serviceClass = findServiceClass(service);
			if (serviceClass != null) {
				service.open();
				legacyChannel = new LegacyServiceChannel(sysc, serviceClass, service);
				channel = legacyChannel;
			}
		}

		if (channel == null) {
			throw new Exception("The " + serviceType + " service cannot be found at " + node.getPath());
		}

		// create the child node
		ISystemNode channelsNode = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.channels);
		// The new node lands at channels/<id, or "local">/<library, or "(lib)" when
		// empty>/<type>_<n>.
		ISystemNode localChannelsNode = getOrCreateChild(channelsNode, id == null ? "local" : id);
		String safeLibName = libraryName.length() == 0 ? "(lib)" : libraryName;
		ISystemNode libNode = getOrCreateChild(localChannelsNode, safeLibName);

		// The parameter named libraryName receives the service type here, so names come out as
		// "foo_1", then "foo_2" once "foo_1" exists.
		String name = getNodeName(libNode, serviceType);
		ISystemNode child = new SystemNode(name);

		// attach a TCLChannelWrapper and a WrapperHolder to the node
		TCLChannelWrapper wrapper = new TCLChannelWrapper(serviceType, channel, child, id, libraryName);
		// Claimed nodes get a non-legacy holder, so decorators auto-created on them are not
		// tracked for removal.
		WrapperHolder wh = new WrapperHolder(child, false);
		wh.putWrapper(serviceType, wrapper);

		// add group interfaces and the channel
		if (factory != null) {
			putInterfaceOnNode(child, holder.getFactory(), factory);
			putInterfaceOnNode(child, holder.getChannel(), channel);
			putDecoratorOnNode(child, holder.getDecorator(), channel);
		} else {
			// A legacy channel is exposed as IChannel plus a proxy of the service interface, so
			// command calls go through the proxy's open check and task dispatch.
			putInterfaceOnNode(child, IChannel.class, channel);
			putInterfaceOnNode(child, legacyChannel.getServiceType(), legacyChannel.getProxy());
		}

		// The node is attached before the library entry is made; a lookup by library name only
		// sees nodes that are already in the tree.
		libNode.addChild(child);

		synchronized(library) {
			// The map key is the raw library name, so "" and "(lib)" are separate groups even
			// though both use a node named "(lib)".
			List<TCLChannelWrapper> wrapperList = library.get(libraryName);
			if (wrapperList == null) {
				wrapperList = new ArrayList<TCLChannelWrapper>();
				library.put(libraryName, wrapperList);
			}
			wrapperList.add(wrapper);
		}

		return child;
	}

	/**
	 * Returns null at the first missing link (holder, parser or defaults); otherwise a read-only
	 * view of the parser's default claims.
	 */
	private List<IClaim> getDefaultClaims(ServiceHolder holder) throws Exception {
		if (holder == null) {
			return null;
		}

		IClaimParser<?> parser = holder.createOrFetchParser();
		if (parser == null) {
			return null;
		}

		List<? extends IClaim> defaultClaims = parser.getDefaultClaims();
		if (defaultClaims == null) {
			return null;
		}

		return Collections.unmodifiableList(defaultClaims);
	}


	/**
	 * Reuses an existing child of that name, so repeated claims share one client folder and one
	 * library folder.
	 */
	private ISystemNode getOrCreateChild(ISystemNode node, String name) {
		ISystemNode child = node.getChildByName(name);
		if (child == null) {
			child = new SystemNode(name);
			node.addChild(child);
		}
		return child;
	}

	@SuppressWarnings("unchecked")
	private void putDecoratorOnNode(ISystemNode node, Class<?> decorator, IChannel channelInstance) throws Exception {
		if (node == null || channelInstance == null) {
			return;
		}
		if (decorator != null && IChannelDecorator.class.isAssignableFrom(decorator)) {
			Class<IChannelDecorator<IChannel>> decoratorClass = (Class<IChannelDecorator<IChannel>>)decorator;
			IChannelDecorator<IChannel> decoratorInstance;
			try {
				try {
					Constructor<IChannelDecorator<IChannel>> ctor = decoratorClass.getConstructor(ISystemNode.class);
					decoratorInstance = ctor.newInstance(node);
				} catch(NoSuchMethodException e) {
					Constructor<IChannelDecorator<IChannel>> ctor = decoratorClass.getConstructor();
					decoratorInstance = ctor.newInstance();
				}
			}  catch(NoSuchMethodException e) {
				throw new Exception("Cannot find default constructor with no parameters on the IChannelDecorator class " + decorator.getSimpleName());
			} catch(Exception e) {
				// InstantiationException, IllegalAccessException, InvocationTargetException
				throw new Exception("Error instantiating the IChannelDecorator class " + decorator.getSimpleName() + ": " + e.getMessage());
			}
			decoratorInstance.wrapChannel(channelInstance);
			node.putInterface(decoratorClass, decoratorInstance);
		}
	}

	/**
	 * Class.cast accepts null, which is how removeIChannel clears an interface by putting null; a
	 * null type means the holder has no class of that kind and is skipped.
	 */
	private <T> void putInterfaceOnNode(ISystemNode node, Class<T> channelType, Object channelInstance) {
		if (channelType != null) {
			node.putInterface(channelType, channelType.cast(channelInstance));
		}
	}

	/**
	 * Counts up from 1 and returns the first "<prefix>_<n>" not already used by a child; the loop
	 * ends at the first free name.
	 */
	private String getNodeName(ISystemNode node, String libraryName) {
		int i = 1;
		boolean finished = false;
		String name=null;
		do {
			String test = libraryName + "_" + i;
			if (node.getChildByName(test) == null) {
				name = test;
				finished = true;
			}
			i++;
		} while (!finished);
		return name;
	}

	/**
	 * Must run on the event thread; the cache for the path is cleared first so later commands look
	 * the node up again.
	 */
	public void closeService(String serviceType, ISystemNode node) throws Exception {
		if (!sysc.isEventThread()) {
			throw new IllegalStateException("closeService was not called on the System Console Event Thread.");
		}
		// removed cached interfaces since the service is closing
		interfaceCache.remove(node.getPath());

		WrapperHolder wh = node.getInterface(WrapperHolder.class, Route.GROUPS);
		if (wh != null) {
			TCLChannelWrapper wrapper = wh.getWrapper(serviceType);
			if (wrapper != null) {
				// Objects.equals lets a local broker (null id) close wrappers made with a null
				// client id, and makes it refuse wrappers of any named client.
				if (!Objects.equals(id, wrapper.getClientId())) {
					throw new Exception(String.format("The service type %s on node %s was not opened by this client", serviceType, node.getPath()));
				}
				wrapper.close();
				// The node's interfaces are removed only when this close brings the reference
				// count to zero or below; an earlier close just lowers it.
				if (wrapper.getReferenceCount() <= 0) {
					removeIChannel(serviceType, node, wh, wrapper);
				}
				return;
			}
		}

		// Outside LEGACY safety only wrapper-backed nodes can be closed.
		if (safety != Safety.LEGACY) {
			throw new Exception(String.format("Node %s was not created by [claim_service %s ...]", node.getPath(), serviceType));
		}

		ServiceHolder holder = registry.getNewServices().get(serviceType);
		// A factory without a wrapper means no channel was ever created on this node, so there is
		// nothing to close.
		if (holder != null && node.getInterface(holder.getFactory(), Route.GROUPS) != null) {
			// a channel factory without an open channel has nothing to close
			return;
		}

		IChannelService service = getIChannelService(serviceType, node);
		if (service != null) {
			service.close();
		} else {
			Class<?> c = registry.getLegacyServices().get(serviceType);
			if (c != null && node.getInterface(c, Route.GROUPS) != null) { 
				SystemConsole.logInfo("The " + serviceType + " service does not require or support closing.  Close is not performed.");
			} else {
				throw new Exception("The service type " + serviceType + " could not be found on this node at " + node.getPath() + ".  Close was not performed.");
			}
		}
	}

	/**
	 * Unlike closeService, the wrapper is neither closed nor its count checked, and the client id
	 * isn't compared; its interfaces, and a claimed node, are removed at once.
	 */
	public void detachChannel(String serviceType, ISystemNode node) {
		if (!sysc.isEventThread()) {
			throw new IllegalStateException("detachChannel was not called on the System Console Event Thread.");
		}
		interfaceCache.remove(node.getPath());

		WrapperHolder wh = node.getInterface(WrapperHolder.class, Route.GROUPS);
		TCLChannelWrapper wrapper = wh.getWrapper(serviceType);
		removeIChannel(serviceType, node, wh, wrapper);
	}

	/**
	 * Undoes what openService or claimService put on the node; must run on the event thread.
	 */
	private void removeIChannel(String serviceType, ISystemNode node, WrapperHolder wh, TCLChannelWrapper wrapper) {
		Utility.assertRunningInEventThread(sysc);
		wh.removeWrapper(serviceType);
		ServiceHolder holder = registry.getNewServices().get(serviceType);
		if (holder != null) {
			// Putting null clears the channel and decorator interfaces registered for this service
			// type.
			putInterfaceOnNode(node, holder.getChannel(), null);
			putInterfaceOnNode(node, holder.getDecorator(), null);
		}

		// Auto-created decorators are dropped too; only legacy holders ever record them.
		for (Class<?> clazz : wh.removeAutoDecorators()) {
			node.putInterface(clazz, null);
		}
		if (wh.isEmpty()) {
			// there are no more channels on this node
			node.putInterface(WrapperHolder.class, null);
		}

		String libraryName = wrapper.getLibraryName();
		if (libraryName != null) {
			// channel was created via claim_service
			synchronized(library) {
				List<TCLChannelWrapper> list = library.get(libraryName);
				if (list != null) {
					list.remove(wrapper);
					if (list.isEmpty()) {
						library.remove(libraryName);
					}
				}
			}
			if (holder != null) {
				// The factory interface is cleared only for claimed channels; on a node opened by
				// openService it stays.
				putInterfaceOnNode(node, holder.getFactory(), null);
			}

			// remove the node, then its library and client parents if they are empty
			int i = 0;
			// Pass 0 always removes the channel node, pass 1 removes the library folder only if
			// it's empty, pass 2 removes the client folder only if it's empty. With two claims in
			// one library, closing one stops after pass 0 because the library folder still has a
			// child.
			while(i < 3 && !(i > 0 && !node.getChildren().isEmpty())) {
				ISystemNode parent = node.getParent();
				parent.removeChildren(Collections.singletonList(node));
				node = parent;
				i++;
			}
		}
	}

	/**
	 * Each entry is [node path, service type] in claim order; a null, unknown or empty library
	 * gives an empty list.
	 */
	public List<List<String>> getClaimedServices(String libraryName) {
		if (libraryName != null) {
			synchronized(library) {
				List<TCLChannelWrapper> wrapperList = library.get(libraryName);
				if (wrapperList != null && wrapperList.size() > 0) {
					List<List<String>> returnList = new ArrayList<List<String>>();
					for (TCLChannelWrapper w : wrapperList) {
						List<String> item = new ArrayList<String>();
						item.add(w.getNode().getPath());
						item.add(w.getServiceType());
						returnList.add(item);
					}
					return returnList;
				}
			}
		}

		return Collections.emptyList();
	}

	public Object executeCommand(final ICommand cmd, Object... arguments) throws Exception {
		// Check for nodeless commands
		if (cmd.isNodeless()) {
			// Nodeless commands get a null target and every argument unchanged.
			return cmd.invoke2(null, arguments);
		}

		// Lookup the interface based on path and class
		final String path = String.valueOf(arguments[0]);
		final Class<?> key = cmd.getKey();
		Object o = interfaceCache.get(path, key);
		if (o == null) {
			// The lookup touches the node tree, so it is routed to the event thread through
			// SystemExecutor; a found interface is stored in the cache for later calls with this
			// path and key.
			o = SystemExecutor.addTaskIfNecessary(sysc, TaskPriority.MUTATOR, new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					return findInterface(path, key, cmd);
				}
			});
			if (o != null) {
				interfaceCache.put(path, key, o);
			}
		}

		if (o == null) {
			throw new Exception(path + " is not an open " + cmd.getService().getServiceName() + " service");
		}

		// Strip off the node argument and invoke
		Object[] remainingArgs = null;
		// With only the path argument, the command is invoked with null rather than an empty
		// array.
		if (arguments.length > 1) {
			remainingArgs = new Object[arguments.length - 1];
			System.arraycopy(arguments, 1, remainingArgs, 0, remainingArgs.length);
		}
		return cmd.invoke2(o, remainingArgs);
	}

	/**
	 * Resolves the path, rejects nodes of another client, then tries the node's interface, a
	 * LEGACY auto-open and finally a static create decorator.
	 */
	private Object findInterface(String path, Class<?> key, ICommand cmd) {
		ISystemNode n = sysc.getVirtualFilesystem().findPath(path);
		if (n == null) {
			throw new RuntimeException("Error: The given path is not valid - " + path);
		}

		if (!sameClient(n)) {
			throw new RuntimeException("Error: The given path is for a different client - " + path);
		}

		// Get the interface from the node and add it to the cache if it's threadsafe
		Object o = n.getInterface(key, Route.GROUPS);
		// Auto-open applies only to auto-open commands under LEGACY safety; its failures are
		// swallowed so the lookup falls through to decorators.
		if (o == null && cmd.isAutoOpen() && safety == Safety.LEGACY && cmd.getService() != null) {
			try {
				openService(cmd.getService().getServiceName(), n, true);
				o = n.getInterface(key, Route.GROUPS);
			} catch(Exception e) {
				// Ignore it
			}
		}
		if (o == null) {
			o = autoCreateDecorator(n, key);
		}

		// Thread-safe results are cached and each node of the node group gets a cleanup task that
		// clears the path's entries; a node that already has an InterfaceCleanup gets no second
		// one.
		if (o != null && cmd.isThreadSafe()) {
			interfaceCache.put(path, key, o);
			InterfaceCleanup ic = new InterfaceCleanup(interfaceCache, path);
			for (ISystemNode node : findNodeGroup(n)) {
				if (node.getCleanupTask(InterfaceCleanup.class) == null) {
					node.addCleanupTask(ic);
				}
			}
		}

		return o;
	}

	/**
	 * A node carrying its own SystemNodeGroup stands for all its member nodes; otherwise it stands
	 * for itself.
	 */
	private Collection<ISystemNode> findNodeGroup(ISystemNode n) {
		SystemNodeGroup group = n.getInterface(SystemNodeGroup.class, Route.THIS);
		if (group != null) {
			return group.getNodes();
		}
		return Collections.singletonList(n);
	}

	/**
	 * Walks up to the root, then checks the second and third nodes of the chain: under the
	 * channels folder, the third must be named by this id. With id "xyz", root/channels/abc/...
	 * gives false; nodes outside channels pass.
	 */
	private boolean sameClient(ISystemNode n) {
		if (id == null) {
			return true;
		}

		// If the node does not have the channel namespace, it is the client.
		List<ISystemNode> parts = new LinkedList<ISystemNode>();
		while(n != null) {
			parts.add(0, n);
			n = n.getParent();
		}
		if (parts.size() >= 3 && WellKnownLocation.channels.toString().equals(parts.get(1).getName())) {
			if (!parts.get(2).getName().equals(id)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Needs a public static create(ISystemNode) whose return type is exactly clazz; any lookup or
	 * invocation failure, or a null result, gives null.
	 */
	private static <T> T autoCreateDecorator(ISystemNode node, Class<T> clazz) {
		// Invoke a static create(ISystemNode) to create any channel decorator
		try {
			Method createMethod = clazz.getMethod("create", new Class<?>[] {ISystemNode.class});
			if ((createMethod.getModifiers() & Modifier.STATIC) == 0) {
				return null;
			}
			if (createMethod.getReturnType() != clazz) {
				return null;
			}
			Object instance = createMethod.invoke(null, node);
			if (instance == null) {
				return null;
			}

			T o = clazz.cast(instance);
			node.putInterface(clazz, o);
			
			// The holder is read from the node itself without a route; if present it records the
			// decorator so removeIChannel can clear it later.
			WrapperHolder wh = node.getInterface(WrapperHolder.class);
			if (wh != null) {
				wh.addAutoDecorator(clazz);
			}

			return o;
		} catch(Exception e) {
			// Ignore. Not all classes will have the create method
		}

		return null;
	}

	/**
	 * Registers itself as the node's WrapperHolder interface when built; legacy is true for
	 * holders made by openService and false for claimed nodes.
	 */
	class WrapperHolder {
		private final ISystemNode node;
		private final boolean legacy;
		private final Map<String, TCLChannelWrapper> tcwMap;
		private final Set<Class<?>> autoDecorators;

		protected WrapperHolder(ISystemNode node, boolean legacy) {
			this.node = node;
			this.legacy = legacy;
			node.putInterface(WrapperHolder.class, this);
			this.tcwMap = new HashMap<String, TCLChannelWrapper>();
			this.autoDecorators = new HashSet<Class<?>>();
		}

		protected TCLChannelWrapper getWrapper(String serviceType) {
			return tcwMap.get(serviceType);
		}

		protected void putWrapper(String serviceType, TCLChannelWrapper wrapper) {
			tcwMap.put(serviceType, wrapper);
		}

		protected void removeWrapper(String serviceType) {
			tcwMap.remove(serviceType);
		}

		Set<String> getServiceTypes() {
			return Collections.unmodifiableSet(tcwMap.keySet());
		}

		protected boolean isEmpty() {
			return tcwMap.isEmpty();
		}

		void addAutoDecorator(Class<?> clazz) {
			if (legacy) {
				// Auto decorators are only tracked for removal on legacy channels
				autoDecorators.add(clazz);
			}
		}

		/**
		 * Returns the tracked classes and empties the set, so each decorator is reported for
		 * removal once.
		 */
		public List<Class<?>> removeAutoDecorators() {
			List<Class<?>> ads = new ArrayList<Class<?>>(autoDecorators);
			autoDecorators.clear();

			return ads;
		}
	}

	/**
	 * Find the class that implements IChannelService in the class hierarchy or
	 * return null
	 */
	@SuppressWarnings("unchecked")
	Class<? extends IChannelService> findServiceClass(IChannelService service) {
		if (service == null) {
			return null;
		}

		// Only interfaces declared directly by the runtime class are checked, in declaration
		// order; ones declared only on superclasses are not seen.
		Class<? extends IChannelService> clazz = (Class<? extends IChannelService>) service.getClass();
		for (Class<?> iface : clazz.getInterfaces()) {
			if (IChannelService.class.isAssignableFrom(iface)) {
				return (Class<? extends IChannelService>) iface;
			}
		}

		return null;
	}

	/**
	 * Presents a legacy IChannelService as an IChannel with a null claim; its proxy implements the
	 * service interface and forwards every call through invokeService.
	 */
	static class LegacyServiceChannel extends BaseChannel implements IChannel {
		private final ISystemConsole sysc;
		private final IChannelService service;
		private final Class<? extends IChannelService> clazz;
		private final IChannelService proxy;

		LegacyServiceChannel(ISystemConsole sysc, Class<? extends IChannelService> clazz, IChannelService service) {
			super(/* claim */ null);
			this.sysc = sysc;
			this.clazz = clazz;
			this.service = service;

			InvocationHandler handler = new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
					return invokeService(method, args);
				}
			};

			// The proxy is defined in the service interface's class loader so that interface is
			// visible to it.
			ClassLoader cl = this.clazz.getClassLoader();
			this.proxy = clazz.cast(Proxy.newProxyInstance(cl, new Class<?>[]{ clazz }, handler));
		}

		/**
		 * Calls fail with "Channel Closed" once the channel is closed; otherwise the real service
		 * method runs through SystemExecutor at MUTATOR priority.
		 */
		protected Object invokeService(final Method method, final Object[] args) throws Throwable {
			if (!isOpen()) {
				throw new RuntimeException("Channel Closed");
			}

			try {
				return SystemExecutor.addTaskIfNecessary(sysc, TaskPriority.MUTATOR, new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						return method.invoke(service, args);
					}
				});
			} catch(InvocationTargetException e) {
				// Reflection wraps the service's own exception in InvocationTargetException;
				// unwrapping it lets proxy callers see the original.
				throw e.getTargetException();
			}
		}

		public IChannelService getProxy() {
			return proxy;
		}

		public Class<? extends IChannelService> getServiceType() {
			return clazz;
		}

		@Override
		protected void doClose(@SuppressWarnings("unused") Exception exception) {
			service.close();
		}
	}

	/**
	 * Node cleanup task that drops every cached interface for one path.
	 */
	static class InterfaceCleanup implements Runnable {
		private final InterfaceCache ic;
		private final String path;

		public InterfaceCleanup(InterfaceCache ic, String path) {
			this.ic = ic;
			this.path = path;
		}

		@Override
		public void run() {
			ic.remove(path);
		}
	}

	/**
	 * Holds interfaces through weak references so the cache alone keeps nothing alive; every
	 * method is synchronized because commands may run on several threads.
	 */
	static class InterfaceCache {
		private final Map<String, Map<Class<?>, WeakReference<Object>>> map;

		InterfaceCache() {
			map = new HashMap<String, Map<Class<?>, WeakReference<Object>>>();
		}

		synchronized Object get(String path, Class<?> key) {
			Map<Class<?>, WeakReference<Object>> classMap = map.get(path);
			if (classMap == null) {
				return null;
			}
			WeakReference<Object> ref = classMap.get(key);
			if (ref == null) {
				return null;
			}

			// A live reference is returned directly; a cleared one triggers a sweep of the path's
			// map.
			Object o = ref.get();
			if (o != null) {
				return o;
			}

			// Entry in cache was GC'd, do clean up
			List<Class<?>> cleared = new ArrayList<Class<?>>(classMap.size());
			for (Map.Entry<Class<?>, WeakReference<Object>> entry : classMap.entrySet()) {
				if (entry.getValue().get() == null) {
					cleared.add(entry.getKey());
				}
			}
			for (Class<?> k : cleared) {
				classMap.remove(k);
			}
			if (classMap.isEmpty()) {
				map.remove(path);
			}
			return null;
		}

		synchronized void put(String path, Class<?> key, Object o) {
			Map<Class<?>, WeakReference<Object>> classMap = map.get(path);
			if (classMap == null) {
				map.put(path, classMap = new HashMap<Class<?>, WeakReference<Object>>());
			}
			// A later put for the same path and class replaces the earlier reference.
			classMap.put(key, new WeakReference<Object>(o));
		}

		/**
		 * Drops all classes cached for the path at once.
		 */
		synchronized void remove(String path) {
			map.remove(path);
		}
	}
}
