package com.torrazo.systemconsole.driver.internal;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IHpathWrangler;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.driver.DriverProvider;
import com.torrazo.systemconsole.driver.IDriverChannelProvider;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeGroup;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.core.services.DebugChannelFactory;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

/**
 * Listens for changes in the system and integrates elements into the namespace.
 */
public class DriverChannelListener {
	/**
	 * Only additions are handled; removals are ignored.
	 */
	class Listener implements ISystemNode.INodeListener {
		@Override
		public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
			addNodes(added);
		}

		@Override
		public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
		}
	}

	/**
	 * Caches the first marker it builds; if building fails, the result is null and the next call
	 * tries again.
	 */
	static class DebugMarkerProvider {
		private final ISystemConsole sysc;
		private final ISystemNode connNode;
		private IDebugMarker filteredMarker;

		DebugMarkerProvider(ISystemConsole sysc, ISystemNode connNode) {
			this.sysc = sysc;
			this.connNode = connNode;
			this.filteredMarker = null;
		}

		IDebugMarker getMarker() {
			if (this.filteredMarker == null) {
				try {
					this.filteredMarker = getMarkerInternal();
				} catch (Exception e) {
					this.filteredMarker = null;
				}
			}
			return this.filteredMarker;
		}

		@SuppressWarnings("synthetic-access")
		private IDebugMarker getMarkerInternal() throws Exception {
			// Built on the system executor at VIEW priority from the hybrid connection node,
			// keeping its first debug type name and its assignments.
			return SystemExecutor.addTaskIfNecessary(sysc, TaskPriority.VIEW, new Callable<IDebugMarker>() {
				@Override
				public IDebugMarker call() {
					ISystemNode hybrid = SystemNodeGroup.getAspect(connNode,
							new SystemNodeGroup.Aspect[] { SystemNodeGroup.Aspect.HYBRID_CONN });
					/*
					 * get marker from hybrid as it includes the full hpath
					 * associated with the connection
					 */
					IDebugMarker fullMarker = hybrid.getInterface(IDebugMarker.class);
					return DebugMarker.create(fullMarker.getDebugTypeNames().get(0), fullMarker.getDebugAssignments(),
							null);
				}
			});
		}
	}

	/**
	 * One listener per console, created on first request under the map lock.
	 */
	private static final Map<ISystemConsole, DriverChannelListener> listeners = new WeakHashMap<>();
	private final Set<Class<?>> factories = new HashSet<>();
	private final Map<String, DriverProviderInfo> providers = new HashMap<>();

	private final ISystemNode.INodeListener listener = new Listener();

	// Held weakly, so the listeners map does not keep its console key alive.
	private final WeakReference<ISystemConsole> sys;

	/**
	 * Installs the channel creation listener to monitor adds.
	 *
	 * @param sys
	 *            system console instance
	 */
	public static void install(ISystemConsole sys) {
		// The node listener is attached, as a MUTATOR task, only when the debug marker service
		// node exists.
		ISystemFilesystem fs = sys.getVirtualFilesystem();
		final ISystemNode debugSvcNode = ServiceManager.findServiceTypeNode(fs, IDebugMarker.class);

		final DriverChannelListener icl = getChannelListener(sys);
		if (debugSvcNode != null) {
			SystemExecutor.addTaskIfNecessary(sys, new SystemTask(TaskPriority.MUTATOR) {
				@Override
				public void run() {
					AbstractNodeListener.attach(debugSvcNode, icl.listener);
				}
			});
		}
	}

	/**
	 * Registers a channel provider with this listener.
	 *
	 * @param sys
	 *            system console instance
	 * @param clazz
	 *            class object for the provider
	 */
	public static void registerProvider(ISystemConsole sys, Class<? extends IDriverChannelProvider<?, ?, ?, ?>> clazz) {
		// Must be called on the event thread.
		Utility.assertRunningInEventThread(sys);
		getChannelListener(sys).registerProvider(clazz);
	}

	/**
	 * Returns a channel listener that is responsible for forwarding channel
	 * creation requests to the appropriate provider class.
	 *
	 * @param sys
	 *            system console instance
	 * @return the channel listener for the system console instance
	 */
	static DriverChannelListener getChannelListener(ISystemConsole sys) {
		DriverChannelListener chanListener;
		synchronized (listeners) {
			chanListener = listeners.get(sys);
			if (chanListener == null) {
				listeners.put(sys, chanListener = new DriverChannelListener(sys));
			}
		}
		return chanListener;
	}

	/**
	 * Creates a channel listener instance for a system console instance.
	 *
	 * @param sys
	 *            system console instance
	 */
	private DriverChannelListener(ISystemConsole sys) {
		this.sys = new WeakReference<ISystemConsole>(sys);
	}

	/**
	 * Registers a channel provider with this listener.
	 *
	 * @param clazz
	 *            class object for the provider
	 */
	private void registerProvider(Class<? extends IDriverChannelProvider<?, ?, ?, ?>> clazz) {
		// Providers without the annotation or with no base debug types are ignored.
		DriverProvider ann = clazz.getAnnotation(DriverProvider.class);
		if (ann == null) {
			/* No annotation -- ignored */
			return;
		}

		final Class<? extends IChannelFactory<?, ?>> factory = ann.factory();
		if (factory == null) {
			return;
		}

		final Class<? extends IChannelFactory<?, ?>> baseFactory = ann.baseFactory();
		if (baseFactory == null) {
			return;
		}

		final String[] baseDebugTypes = ann.baseDebugTypes();
		if ((baseDebugTypes == null) || (baseDebugTypes.length == 0)) {
			/* No debug types -- ignored */
			return;
		}

		/* Get the associated information */
		DriverProviderInfo info = new DriverProviderInfo(clazz, ann);

		/* Install the factory service only once per factory class */
		if (!factories.contains(factory)) {
			factories.add(factory);
			ISystemFilesystem fs = sys.get().getVirtualFilesystem();
			ServiceManager.installServicesAtStartup(fs, new Class<?>[] { factory });
		}

		/* Map all the debug types to this factory/provider */
		for (String bdt : baseDebugTypes) {
			// A later provider registered for the same debug type replaces the earlier one.
			providers.put(bdt, info);
		}

		/* Scan for existing base channel producers in the namespace */
		ISystemNode dbgParent = ServiceManager.findServiceTypeNode(sys.get().getVirtualFilesystem(), IDebugMarker.class);
		if (dbgParent != null) {
			addNodes(dbgParent.getChildren());
		}
	}

	/**
	 * A node that fails to bind is skipped so the remaining nodes are still processed.
	 */
	void addNodes(List<ISystemNode> added) {
		/* Process addition event */
		for (ISystemNode link : added) {
			ISystemNode baseNode = link.getInterface(ISystemNode.class);
			if (baseNode == null) {
				continue;
			}
			try {
				doAdded(baseNode);
			} catch (Exception e) {
				/* Ignore nodes that cannot be bound */
				continue;
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	void doAdded(ISystemNode baseNode) throws Exception {
		/* Get debug interface */
		IDebugMarker marker = baseNode.getInterface(IDebugMarker.class, IInterfaceContext.Route.THIS);
		if (marker == null) {
			return;
		}
		// Only the first debug type name selects a provider.
		String debugType = marker.getDebugTypeNames().get(0);

		/* Verify that we know about this channel */
		DriverProviderInfo info = providers.get(debugType);
		if (info == null) {
			return;
		}

		/* Get the base factory provided by the node */
		IChannelFactory<?, ?> baseFactory = (IChannelFactory<?, ?>) baseNode.getInterface(info.baseFactoryClass,
				IInterfaceContext.Route.THIS);
		if (baseFactory == null) {
			return;
		}

		/* Bind the debug marker */
		IDebugMarker filteredMarker = DebugMarker.create(debugType, null, null);

		Constructor<?>[] ctors = info.providerClass.getConstructors();
		// The provider needs exactly one public constructor, and every parameter must be
		// IDebugMarker; otherwise addNodes skips the node. A constructor taking two markers gets
		// the same marker twice.
		if (ctors.length != 1) {
			throw new IllegalArgumentException();
		}
		/* The provider's only constructor may take debug markers only */
		Constructor<? extends IDriverChannelProvider<?, ?, ?, ?>> ctor = (Constructor<? extends IDriverChannelProvider<?, ?, ?, ?>>) ctors[0];
		Class<?>[] types = ctor.getParameterTypes();
		for (Class<?> type : types) {
			if (type != IDebugMarker.class) {
				throw new IllegalArgumentException();
			}
		}
		Object[] args = new Object[types.length];

		/* Pass the filtered marker for every parameter */
		for (int i = 0; i < args.length; i++) {
			args[i] = filteredMarker;
		}
		DebugMarkerProvider dmp = new DebugMarkerProvider(
				baseNode.getInterface(ISystemConsole.class, IInterfaceContext.Route.ROOT), baseNode);
		/* Instantiate the provider */
		IDriverChannelProvider<?, ?, ?, ?> bcp = ctor.newInstance(args);

		@SuppressWarnings({ "unchecked", "rawtypes" })
		DriverChannelFactory<?, ?, ?, ?> bcf = new DriverChannelFactory(baseFactory, bcp, info, dmp);
		@SuppressWarnings("deprecation")
		Class<?> factoryClass = bcf.getFactoryClass();

		/* Install the factory */
		ISystemNode busNode = new SystemNode(info.serviceType);
		putInterface(busNode, factoryClass, bcf.getProxy());

		/* check for debugChannel adapters */

		if (factoryClass.equals(IPacketChannelFactory.class)) {
			if (bcp instanceof IPacketChannelFactory) {
				/* make adapter */
				IPacketChannelFactory pcf = (IPacketChannelFactory) bcp;
				putInterface(busNode, IDebugChannelFactory.class, new DebugChannelFactory(pcf));
			}
		}
		/* bind the marker if any */
		String dt = info.debugType;
		if (dt != null) {
			IDebugMarker providedmarker = null;
			providedmarker = DebugMarker.create(dt, null, null);
			putInterface(busNode, IDebugMarker.class, providedmarker);
		}

		IHpathWrangler hpw = info.hpw;
		if (hpw != null) {
			putInterface(busNode, IHpathWrangler.class, hpw);
		}
		baseNode.addChild(busNode);
		String svcName = AnnotationParser.getServiceName(info.factoryClass);
		if (svcName != null) {
			Class<?> svcMarker = MarkerBuilder.getMarker(svcName);
			putInterface(busNode, svcMarker, svcMarker.newInstance());
		}
		ISystemFilesystem fs = baseNode.getInterface(ISystemFilesystem.class);
		// Service links are added only when the node exposes a filesystem; the debug marker link
		// is added only when a marker was bound.
		if (fs != null) {
			ServiceManager.addServiceInstanceLink(fs, busNode, info.factoryClass);
			if (dt != null) {
				ServiceManager.addServiceInstanceLink(fs, busNode, IDebugMarker.class);
			}
		}
	}

	private void putInterface(ISystemNode busNode, @SuppressWarnings("rawtypes") Class clazz, Object object) {
		busNode.putInterface(clazz, object);
	}
}
