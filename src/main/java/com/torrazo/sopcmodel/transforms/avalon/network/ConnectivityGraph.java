/*
 * Models a directed graph of named nodes in which each node keeps an ordered list of the nodes it
 * drives, plus an arbitration share count for each of those links. Callers build it with addNode
 * and link, may collapse single-in, single-out nodes with removePassThroughNodes, then call
 * parameterizeNetworkGenerator to write the graph onto a module as parallel string arrays. Driving
 * nodes are never stored; they are found by scanning every node's driven list, so fan-in and mux
 * checks each cost a pass over the graph. The order of the nodes list fixes the order of every
 * emitted array.
 */
package com.torrazo.sopcmodel.transforms.avalon.network;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.utilities.AltString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * When parameterizing a network transform, the methods of this class are
 * available to generate the top-level parameters for the network generator.
 */
class ConnectivityGraph {
	private static final String DRIVING_NODE = "DRIVING_NODE";
	private static final String DRIVEN_NODE = "DRIVEN_NODE";
	private List<ConnectivityNode> nodes;

	public static class ConnectivityNode {
		private String name;
		private List<ConnectivityNode> drivenNodes;
		/**
		 * Keyed by node identity. Linking the same sink twice adds a second list entry, but the
		 * map keeps only the latest share count.
		 */
		private Map<ConnectivityNode, Integer> sharesByDrivenNode;

		public ConnectivityNode(String name) { 
			this.name = name;
			drivenNodes = new ArrayList<ConnectivityNode>();
			sharesByDrivenNode = new LinkedHashMap<ConnectivityNode, Integer>();
		}
		
		private void addDrivenNode(ConnectivityNode node, int shares) {
			drivenNodes.add(node);
			sharesByDrivenNode.put(node, shares);
		}
		
		/**
		 * List.remove drops only the first matching entry, while the map entry is removed
		 * entirely.
		 */
		private void removeDrivenNode(ConnectivityNode node) {
			drivenNodes.remove(node);
			sharesByDrivenNode.remove(node);
		}
		
		public String getName() {
			return name;
		}
		
		public List<ConnectivityNode> getDrivenNodes() {
			return Collections.unmodifiableList(drivenNodes);
		}
		
		/**
		 * Takes the graph because a node holds only its outgoing links, so its drivers must be
		 * found by scanning the graph.
		 */
		public boolean isPassThroughNode(ConnectivityGraph connectivityGraph) {
			return hasOneDrivingNode(connectivityGraph) 
					&& hasOneDrivenNode();
		}

		private boolean hasOneDrivenNode() {
			return getDrivenNodes().size() == 1;
		}

		private boolean hasOneDrivingNode(ConnectivityGraph connectivityGraph) {
			return connectivityGraph.getDrivingNodes(this).size() == 1;
		}

		/**
		 * Returns 0 for a node this one does not drive; obtainArbitrationSharesForNode raises any
		 * 0 to 1.
		 */
		public int getShares(ConnectivityNode drivenNode) {
			Integer shares = sharesByDrivenNode.get(drivenNode);
			if (shares == null)
				return 0;
			return shares;
		}
	}

	public ConnectivityGraph() {
		nodes = new ArrayList<ConnectivityNode>();
	}

	public void addNode(ConnectivityNode node) {
		nodes.add(node);
	}
	
	public ConnectivityNode addNode(String name) {
		ConnectivityNode node = new ConnectivityNode(name);
		addNode(node);
		return node;
	}
	
	/**
	 * Links from other nodes to this node are left in place, so it can still appear in their
	 * driven lists.
	 */
	public void removeNode(ConnectivityNode node) {
		nodes.remove(node);
	}
	
	public void link(ConnectivityNode driver, ConnectivityNode sink){
		driver.addDrivenNode(sink, 1);
	}
	
	public void link(ConnectivityNode driver, ConnectivityNode sink, int shares){
		driver.addDrivenNode(sink, shares);
	}

	public void unlink(ConnectivityNode driver, ConnectivityNode sink) {
		driver.removeDrivenNode(sink);
	}
	
	public List<ConnectivityNode> getNodes() {
		// Returns a copy, so callers may change the graph while iterating the result.
		return new ArrayList<ConnectivityNode>(nodes);
	}
	
	/**
	 * Adds the parameters to <code>networkGenerator</code> that describe the
	 * connectivity represented in this graph.
	 */
	public void parameterizeNetworkGenerator(IModule networkGenerator) {
		// The two steps set different parameters, so their order does not affect the result.
		parameterizeGeneratorConnectivity(networkGenerator);
		parameterizeGeneratorShares(networkGenerator);
	}

	/**
	 * Adds the "shares" parameters to <code>networkGenerator</code>, for all
	 * mux nodes represented in the connectivity graph.
	 */
	private void parameterizeGeneratorShares(IModule networkGenerator) {
		Map<ConnectivityNode, String> sharesByNode = buildSharesByNode();
		// The three arrays are parallel: index i describes the same mux node. A mux "m" driven by
		// a with share 2 and b with share 0 gives NODE ["m"], PARAMETER ["ARBITRATION_SHARES"],
		// VALUE ["2 1"].
		String nodeNames[] = new String[sharesByNode.size()];
		String shareValues[] = new String[sharesByNode.size()];
		String arbParams[] = new String[sharesByNode.size()];
		int i = 0;
		for (ConnectivityNode sink : sharesByNode.keySet()) {
			nodeNames[i] = sink.name;
			shareValues[i] = sharesByNode.get(sink);
			arbParams[i] = "ARBITRATION_SHARES";
			i++;	
		}
		networkGenerator.setValue("NODE", nodeNames);
		networkGenerator.setValue("PARAMETER", arbParams);
		networkGenerator.setValue("VALUE", shareValues);
	}
	
	/**
	 * Builds a map containing the arbitration shares for each mux node in this
	 * connectivity graph.
	 */
	private Map<ConnectivityNode, String> buildSharesByNode() {
		Map<ConnectivityNode, String> sharesByNode = new LinkedHashMap<ConnectivityNode, String>();
		// Only nodes with fan-in above 1 get an entry, and the LinkedHashMap keeps them in
		// node-list order.
		for (ConnectivityNode sink : nodes) {
			if (isMuxNode(sink)) {
				String arbitrationShares[] = obtainArbitrationSharesForNode(sink);
				sharesByNode.put(sink, AltString.join(arbitrationShares, " "));
			}
		}
		return sharesByNode;
	}

	/**
	 * Returns a string array with arbitration shares for a node. There is one
	 * share for each node that drives <code>sink</code>.
	 */
	private String[] obtainArbitrationSharesForNode(ConnectivityNode sink) {
		int i = 0;
		String arbitrationShares[] = new String[getNodeFanIn(sink)];
		// The array size and this loop both come from getDrivingNodes, so each driver fills one
		// slot, in node-list order.
		for (ConnectivityNode driver : getDrivingNodes(sink)) {
			Integer share = driver.getShares(sink);
			//catch zeroshare cases and convert to 1
			share = Math.max(1, share);
			arbitrationShares[i] = share.toString();
			i++;
		}
		return arbitrationShares;
	}

	private boolean isMuxNode(ConnectivityNode sink) {
		return getNodeFanIn(sink) > 1;
	}

	/**
	 * Adds the "driving_node" and "driven_node" parameters to
	 * <code>networkGenerator</code>, encoding the connectivity of this graph.
	 */
	private void parameterizeGeneratorConnectivity(IModule networkGenerator) {
		List<String> drivers = new ArrayList<String>();
		List<String> sinks = new ArrayList<String>();
		for (ConnectivityNode driverNode : nodes) {
			// Emits one driver/sink pair per link, so if a drives b and c, DRIVING_NODE is [a, a]
			// and DRIVEN_NODE is [b, c].
			for (ConnectivityNode sinkNode : driverNode.drivenNodes) {
				drivers.add(driverNode.name);
				sinks.add(sinkNode.name);
			}
		}
		networkGenerator.setValue(DRIVING_NODE, drivers.toArray(new String[0]));
		networkGenerator.setValue(DRIVEN_NODE, sinks.toArray(new String[0]));
	}

    public void removePassThroughNodes() {
        List<ConnectivityNode> removedNodes = new ArrayList<ConnectivityNode>();
        // Removal is deferred until the loop ends, so nodes already rewired stay in the list with
        // their own outgoing link and are still counted by later fan-in checks.
        for (ConnectivityNode node : getNodes()) {
            if (node.isPassThroughNode(this)) {
                removedNodes.add(node);
                rebuildLinks(node);
            }
        }
        nodes.removeAll(removedNodes);
    }

    private void rebuildLinks(ConnectivityNode node) {
        for (ConnectivityNode driver : getDrivingNodes(node)) {
            driver.removeDrivenNode(node);
            // The rewired link always gets share 1. If a drove p with share 3 and p drove b, a now
            // drives b with share 1.
            driver.addDrivenNode(node.getDrivenNodes().get(0), 1);
        }
    }

    /**
     * Linear scan over all nodes, so the result follows node-list order. A node that links to
     * itself counts as its own driver.
     */
    public List<ConnectivityNode> getDrivingNodes(ConnectivityNode node) {
        List<ConnectivityNode> drivers = new ArrayList<ConnectivityNode>();
        for (ConnectivityNode possibleDriver : getNodes()) {
            if (possibleDriver.getDrivenNodes().contains(node))
                drivers.add(possibleDriver);
        }
        return drivers;
    }

    // If fan-in is zero then the node is an input node
    public List<ConnectivityNode> getInputNodes() {
        List<ConnectivityNode> inputNodes = new ArrayList<ConnectivityNode>();
        for (ConnectivityNode n : getNodes())
            if (getDrivingNodes(n).size() == 0)
                inputNodes.add(n);
        return inputNodes;
    }

    // If there are no driven nodes then the node is an output node
    public List<ConnectivityNode> getOutputNodes() {
        List<ConnectivityNode> outputNodes = new ArrayList<ConnectivityNode>();
        for (ConnectivityNode n : getNodes())
            if (n.getDrivenNodes().size() == 0)
                outputNodes.add(n);
        return outputNodes;
    }

	/**
	 * A result of 0 marks an input node, and a result above 1 marks a mux node.
	 */
	public int getNodeFanIn(ConnectivityNode node) {
		return getDrivingNodes(node).size();
	}

	/**
	 * Retrieves a debug description of this connectivity graph.
	 */
	String toDebugString() {
		// Writes two lines per node, "name: x" and then "drives: " followed by each driven name
		// and a trailing space.
		String rep = "";
		for (ConnectivityNode node : nodes) {
			rep += "name: " + node.getName() + "\n";
			String drivenNodeNames = "";
			for (ConnectivityNode drivenNode : node.getDrivenNodes())
				drivenNodeNames += drivenNode.getName() + " ";
			rep += "drives: " + drivenNodeNames + "\n";
		}
		return rep;
	}
}
