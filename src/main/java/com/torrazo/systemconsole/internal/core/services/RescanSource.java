package com.torrazo.systemconsole.internal.core.services;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IRescanRequest;

import java.util.List;

/**
 * Marks a node whose children come from a scan that can be asked for again. A rescan request
 * fired on the node (fireNodeChanged(IRescanRequest.class)) reaches the listeners attached to it.
 */
public final class RescanSource {
	/** The value put on such nodes under RescanSource. */
	public static final RescanSource SOURCE = new RescanSource();

	private RescanSource() {
	}

	public interface IRescanListener {
		void rescanRequest();
	}

	public static void attachListener(ISystemNode node, final IRescanListener listener) {
		node.addNodeListener(new ISystemNode.INodeListener2() {
			public void childrenAdded(ISystemNode n, List<ISystemNode> added) {
			}

			public void childrenRemoved(ISystemNode n, List<ISystemNode> removed) {
			}

			public void nodeChanged(ISystemNode n, Object change) {
				if (change == IRescanRequest.class) {
					listener.rescanRequest();
				}
			}
		});
	}
}
