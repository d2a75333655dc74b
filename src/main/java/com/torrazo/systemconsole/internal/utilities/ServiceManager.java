package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.IService;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemFilesystem;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps /services: one node a service type, holding a link node for each place that offers the
 * service. A link node carries its target under ISystemNode.
 */
public class ServiceManager {
	private ServiceManager() {
	}

	/** Registers the services the classes declare under /contributions/services. */
	public static void installServicesAtStartup(ISystemFilesystem fs, Class<?>[] classes) {
		ISystemNode contrib = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.contributions)
				.getChildByName(SystemFilesystem.SERVICES);
		for (Class<?> c : classes) {
			IService s = AnnotationParser.parseService(c);
			if (s == null || contrib.getChildByName(s.getServiceName()) != null) {
				continue;
			}
			findServiceTypeNode(fs, s.getServiceName());
			SystemNode n = new SystemNode(s.getServiceName());
			n.putInterface(IService.class, s);
			contrib.addChild(n);
		}
	}

	/** The /services node of the class's service type, made when missing; null for no service. */
	public static ISystemNode findServiceTypeNode(ISystemFilesystem fs, Class<?> serviceClass) {
		String name = AnnotationParser.getServiceName(serviceClass);
		return name == null ? null : findServiceTypeNode(fs, name);
	}

	static synchronized ISystemNode findServiceTypeNode(ISystemFilesystem fs, String name) {
		ISystemNode services = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.services);
		ISystemNode n = services.getChildByName(name);
		if (n == null) {
			n = new SystemNode(name);
			services.addChild(n);
		}
		return n;
	}

	public static ISystemNode addServiceInstanceLink(ISystemFilesystem fs, ISystemNode node, Class<?> serviceClass) {
		return addServiceInstanceLink(fs, node, serviceClass, null);
	}

	public static ISystemNode addServiceInstanceLink(ISystemNode node, Class<?> serviceClass) {
		return addServiceInstanceLink(node.getInterface(ISystemFilesystem.class, IInterfaceContext.Route.ROOT), node,
				serviceClass, null);
	}

	/** Adds a link to the node under the class's service type; the name defaults to a number. */
	public static ISystemNode addServiceInstanceLink(ISystemFilesystem fs, ISystemNode node, Class<?> serviceClass,
			String name) {
		ISystemNode typeNode = findServiceTypeNode(fs, serviceClass);
		if (typeNode == null) {
			return null;
		}
		for (ISystemNode link : typeNode.getChildren()) {
			if (link.getInterface(ISystemNode.class, IInterfaceContext.Route.THIS) == node) {
				return link;
			}
		}
		String linkName = name;
		if (linkName == null || typeNode.getChildByName(linkName) != null) {
			int i = typeNode.getChildren().size();
			while (typeNode.getChildByName(String.valueOf(i)) != null) {
				i++;
			}
			linkName = String.valueOf(i);
		}
		SystemNode link = new SystemNode(linkName);
		link.putInterface(ISystemNode.class, node);
		typeNode.addChild(link);
		return link;
	}

	/** Removes every link that points at one of the nodes, in every service type. */
	public static void removeServiceInstanceLinks(ISystemFilesystem fs, List<? extends ISystemNode> nodes) {
		ISystemNode services = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.services);
		for (ISystemNode typeNode : services.getChildren()) {
			List<ISystemNode> gone = new ArrayList<ISystemNode>();
			for (ISystemNode link : typeNode.getChildren()) {
				if (nodes.contains(link.getInterface(ISystemNode.class, IInterfaceContext.Route.THIS))) {
					gone.add(link);
				}
			}
			if (!gone.isEmpty()) {
				typeNode.removeChildren(gone);
			}
		}
	}
}
