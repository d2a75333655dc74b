package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps a set of service interfaces on a node and the node's links under /services in step:
 * updateServices puts the new interfaces, removes the ones no longer given, and links the node
 * under each service type the interfaces declare.
 */
public class ServiceLinkHolder {
	private final ISystemNode node;
	private final Map<Class<?>, Object> current = new LinkedHashMap<Class<?>, Object>();
	private Set<Class<?>> nonLinkClasses = Collections.emptySet();

	private ServiceLinkHolder(ISystemNode node) {
		this.node = node;
	}

	public static ServiceLinkHolder create(ISystemNode node) {
		return new ServiceLinkHolder(node);
	}

	/** Classes put on the node without a service link. */
	public void setNonLinkClasses(Collection<Class<?>> classes) {
		nonLinkClasses = new HashSet<Class<?>>(classes);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void updateServices(Map<Class<?>, Object> services) {
		ISystemFilesystem fs = node.getInterface(ISystemFilesystem.class, IInterfaceContext.Route.ROOT);
		boolean removed = false;
		for (Class<?> c : new java.util.ArrayList<Class<?>>(current.keySet())) {
			if (services == null || !services.containsKey(c)) {
				node.putInterface((Class) c, null);
				current.remove(c);
				removed = true;
			}
		}
		if (removed && fs != null) {
			ServiceManager.removeServiceInstanceLinks(fs, Collections.singletonList(node));
		}
		if (services == null) {
			return;
		}
		for (Map.Entry<Class<?>, Object> e : services.entrySet()) {
			node.putInterface((Class) e.getKey(), e.getValue());
			current.put(e.getKey(), e.getValue());
		}
		if (fs != null) {
			for (Class<?> c : current.keySet()) {
				if (!nonLinkClasses.contains(c) && AnnotationParser.getServiceName(c) != null) {
					ServiceManager.addServiceInstanceLink(fs, node, c);
				}
			}
		}
	}
}
