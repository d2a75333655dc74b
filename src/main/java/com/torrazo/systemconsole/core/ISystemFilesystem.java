package com.torrazo.systemconsole.core;

import java.util.Collection;

/**
 * The tree of nodes that the debug console keeps: devices, connections, designs, services ...
 */
public interface ISystemFilesystem {

	/** The nodes right under the root, by name. */
	enum WellKnownLocation {
		connections,
		devices,
		boards,
		designs,
		design_instances,
		services,
		channels,
		contributions,
		plugins,
		desktop
	}

	ISystemNode getRoot();

	ISystemNode getConnectionPoint(WellKnownLocation location);

	/** The node at the given absolute path, or null. */
	ISystemNode findPath(String path);

	/** The nodes below start (the root when null) that carry the given interface on themselves. */
	Collection<ISystemNode> findDescendantsByType(ISystemNode start, Class<?> type);
}
