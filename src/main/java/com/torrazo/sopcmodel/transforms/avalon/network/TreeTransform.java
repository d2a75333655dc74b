/*
 * Replaces each Network placeholder in the system with two network-generator modules: a command
 * tree and a response tree. doExecute reads the system fan-in limit, then builds one graph of the
 * system and walks every network. For each network, a CrossbarBuilder produces a connectivity
 * graph that parameterizes the new module. The network's ports are then moved onto the module,
 * clock and reset are wired from the network's m_cp0 port, and the network is removed. The
 * transformedSystem, systemGraph and crossbarBuilder fields are shared by all helpers, and
 * crossbarBuilder is replaced for each network.
 */
package com.torrazo.sopcmodel.transforms.avalon.network;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.avalon.network.ConnectivityGraph.ConnectivityNode;
import com.torrazo.sopcmodel.transforms.avalon.placeholders.Network;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.ElementUtils;

@BeanElementAnnotation.Name("merlin_network_tree_transform")
public class TreeTransform extends SopcTransformStep {
	/**
	 * Default only; doExecute overwrites it with the system limit before any work is done. It is
	 * also the group size used when splitting one node's drivers across fan-in tree inputs.
	 */
	private int maximumFanIn = 1024;
	/**
	 * Module type added for both the command tree and the response tree.
	 */
	public static final String NETWORK_GENERATOR = "altera_merlin_mins_network_generator";
	private static final String NETWORK_GENERATOR_CLOCK = "clk";
	private static final String NETWORK_GENERATOR_RESET = "reset_n";
	/**
	 * Package-visible parameter names set on the generator module; DATA_WIDTH and CHANNEL_WIDTH
	 * are copied from the network, NO_COLLISIONS only on the response tree.
	 */
	static final String NETWORK_GENERATOR_DATA_WIDTH = "DATA_WIDTH";
	static final String NETWORK_GENERATOR_CHANNEL_WIDTH = "CHANNEL_WIDTH";
	static final String NETWORK_GENERATOR_NO_COLLISIONS = "NO_COLLISIONS";
	private static final String COMMAND_NETWORK_PREFIX = "cmd_network";
	private static final String RESPONSE_NETWORK_PREFIX = "rsp_network";
	private IMutableSystem transformedSystem;
	private EnsembleGraph systemGraph;
	private CrossbarBuilder crossbarBuilder;

	public TreeTransform(BeanElementClass<?> ec) {
		super(ec);
	}

	@Override
	public void doExecute(IMessageLogger log) {
		// A limit of zero or below skips everything, including super.doExecute, so the networks
		// stay in the system unchanged.
		setMaximumFanIn(Utils.getSystemMaxFanIn());
		if (maximumFanIn > 0) {
			super.doExecute(log);
			transformedSystem = getSystem();
			// The graph is built once, before any network is rewritten, and every reconnection and
			// clock/reset lookup below queries it.
			systemGraph = Utils.createGraph(transformedSystem);
			for (Network network : Utils.getNetworks(transformedSystem)) {
				transformNetworkIntoTrees(network, log);
			}
		}
	}

	/**
	 * The builder must exist before either tree is built, because both use it for graph building
	 * and port naming. The network is removed last because its connection points are read while
	 * the trees are connected.
	 */
	private void transformNetworkIntoTrees(Network network, IMessageLogger log) {
		initCrossbarBuilder(network);
		insertCommandTree(network, log);
		insertResponseTree(network, log);
		removeNetwork(network);
	}

	private void initCrossbarBuilder(Network network) {
		crossbarBuilder = new CrossbarBuilder(network);
	}

	private void removeNetwork(Network network) {
		transformedSystem.removeElement(network);
	}

	private void insertResponseTree(Network network, IMessageLogger log) {
		// The prefix is made unique within the system, so several networks each get their own
		// cmd/rsp module.
		IModule responseTree = Utils.addModule(NETWORK_GENERATOR,
				getLibrarian(), TransformUtils.getUniqueModuleName(
						transformedSystem, RESPONSE_NETWORK_PREFIX),
				transformedSystem, log);
		buildResponseTree(responseTree, network);
		connectResponseTree(responseTree, network);
	}

	private void connectResponseTree(IModule responseTree, Network network) {
		connectResponseTreeInputsToOriginalSources(responseTree, network);
		connectResponseTreeOutputsToOriginalSinks(responseTree, network);
		// As for the command tree, the clock and resets come from the network's m_cp0 port, not
		// from any response port.
		connectGeneratorClockToFirstInputClock(responseTree, network);
		connectGeneratorResetToFirstInputResets(responseTree, network);
	}

	private void connectResponseTreeOutputsToOriginalSinks(
			IModule responseTree, Network network) {
		// Response outputs match master ports: port m_rp i is replaced by the tree output node
		// named for index i.
		for (int responseIndex = 0; responseIndex < network
				.getNumMasterPorts(); responseIndex++) {
			IConnectionPoint networkOutput = ElementUtils.getConnectionPoint(
					network,
					"m_rp" + responseIndex);
			IConnectionPoint treeOutput = ElementUtils.getConnectionPoint(
					responseTree,
					crossbarBuilder.createOutputNodeName(responseIndex));
			// The network port's attachments are handed over to the tree port, using the system
			// graph to find them.
			Utils.changePoint(networkOutput, treeOutput, systemGraph,
					transformedSystem);
		}
	}

	private void connectResponseTreeInputsToOriginalSources(
			IModule responseTree, Network network) {
		for (int responseIndex = 0; responseIndex < network
				.getNumSlavePorts(); responseIndex++) {
			// Response inputs match slave ports, so s_rp i becomes tree input i.
			IConnectionPoint networkInput = ElementUtils.getConnectionPoint(
					network,
					"s_rp" + responseIndex);
			IConnectionPoint treeInput = ElementUtils.getConnectionPoint(
					responseTree,
					crossbarBuilder.createInputNodeName(responseIndex));
			Utils.changePoint(networkInput, treeInput, systemGraph,
					transformedSystem);
		}
	}

	private void buildResponseTree(IModule responseTree, Network network) {
		ConnectivityGraph responseGraph = crossbarBuilder.buildResponseGraph();
		// Unlike the command graph, the response graph gets no fan-in limiting before pass-through
		// nodes are removed.
		responseGraph.removePassThroughNodes();
		responseGraph.parameterizeNetworkGenerator(responseTree);
		setDataWidth(responseTree, network);
		setChannelWidth(responseTree, network);
		setNoCollisions(responseTree);
	}

	private void setNoCollisions(IModule responseTree) {
		// Set to 1 only on the response tree; the command tree leaves this parameter unset here.
		responseTree.setValue(NETWORK_GENERATOR_NO_COLLISIONS, 1);
	}

	private void insertCommandTree(Network network, IMessageLogger log) {
		IModule commandTree = Utils.addModule(NETWORK_GENERATOR,
				getLibrarian(), TransformUtils.getUniqueModuleName(
						transformedSystem, COMMAND_NETWORK_PREFIX),
				transformedSystem, log);
		buildCommandTree(commandTree, network);
		connectCommandTree(commandTree, network);
	}

	private void buildCommandTree(IModule commandTree, Network network) {
		ConnectivityGraph commandGraph = crossbarBuilder.buildCommandGraph();
		// Fan-in limiting runs before pass-through removal, so nodes added by fan-in trees are
		// also candidates for removal.
		applyFanInConstraints(commandGraph);
		commandGraph.removePassThroughNodes();
		commandGraph.parameterizeNetworkGenerator(commandTree);
		setDataWidth(commandTree, network);
		setChannelWidth(commandTree, network);
	}

	private void setChannelWidth(IModule commandTree, Network network) {
		commandTree.setValue(NETWORK_GENERATOR_CHANNEL_WIDTH,
				network.getChannelWidth());

	}

	private void setDataWidth(IModule commandTree, Network network) {
		// Uses the first master's data width for the whole module, so the network needs at least
		// one master port.
		commandTree.setValue(NETWORK_GENERATOR_DATA_WIDTH,
				network.getMasterDataWidths()[0]);
	}

	private void applyFanInConstraints(ConnectivityGraph connectivityGraph) {
		for (ConnectivityNode node : connectivityGraph.getNodes()) {
			// Only nodes whose fan-in is strictly above the limit are split; a fan-in equal to
			// maximumFanIn is kept as is.
			if (connectivityGraph.getNodeFanIn(node) > maximumFanIn) {
				ConnectivityGraph treeGraph = buildFanInTree(node,
						connectivityGraph);
				replaceNodeWithTree(node, treeGraph, connectivityGraph);
			}
		}
	}

	private void replaceNodeWithTree(ConnectivityNode node,
			ConnectivityGraph treeGraph, ConnectivityGraph connectivityGraph) {
		// The tree nodes must be in the graph before they are linked. The old node is unlinked and
		// removed only after its drivers have been read and relinked to the tree.
		addTreeNodesToOriginalGraph(treeGraph, connectivityGraph);
		addLinksToTerminalTreeNodes(node, treeGraph, connectivityGraph);
		removeOriginalNodeLinks(node, connectivityGraph);
		connectivityGraph.removeNode(node);
	}

	private void removeOriginalNodeLinks(ConnectivityNode node,
			ConnectivityGraph connectivityGraph) {
		for (ConnectivityNode drivingNode : connectivityGraph
				.getDrivingNodes(node)) {
			connectivityGraph.unlink(drivingNode, node);
		}
		// Only the first driven node is unlinked, matching addLinksToTerminalTreeNodes, which
		// reroutes just that one output.
		connectivityGraph.unlink(node, node.getDrivenNodes().get(0));
	}

	private void addLinksToTerminalTreeNodes(ConnectivityNode node,
			ConnectivityGraph treeGraph, ConnectivityGraph connectivityGraph) {
		// each group of maximumFanIn driving nodes feeds one tree input node
		for (int i = 0; i < connectivityGraph.getNodeFanIn(node); i++) {
			// Integer division picks the input, e.g. with maximumFanIn 4 and fan-in 10, drivers 0
			// to 3 go to input 0, drivers 4 to 7 to input 1, and drivers 8 and 9 to input 2.
			connectivityGraph.link(
					connectivityGraph.getDrivingNodes(node).get(i), treeGraph
							.getInputNodes().get(i / maximumFanIn));
		}
		// The tree's single output takes over the old node's first driven node, so downstream
		// connectivity is unchanged.
		connectivityGraph.link(treeGraph.getOutputNodes().get(0),
				node.getDrivenNodes().get(0));
	}

	private void addTreeNodesToOriginalGraph(ConnectivityGraph treeGraph,
			ConnectivityGraph connectivityGraph) {
		for (ConnectivityNode treeNode : treeGraph.getNodes()) {
			connectivityGraph.addNode(treeNode);
		}
	}

	private ConnectivityGraph buildFanInTree(ConnectivityNode node,
			ConnectivityGraph connectivityGraph) {
		// The builder gets the limit, the overloaded node and the whole graph.
		// addLinksToTerminalTreeNodes then uses its input and output nodes.
		FanInTreeBuilder treeBuilder = new FanInTreeBuilder(maximumFanIn,
				node, connectivityGraph);
		return treeBuilder.buildTree();
	}

	private void connectCommandTree(IModule commandTree, Network network) {
		connectCommandTreeInputsToOriginalSources(commandTree, network);
		connectCommandTreeOutputsToOriginalSinks(commandTree, network);
		connectGeneratorClockToFirstInputClock(commandTree, network);
		connectGeneratorResetToFirstInputResets(commandTree, network);
	}

	private void connectCommandTreeOutputsToOriginalSinks(
			IModule commandTree, Network network) {
		for (int commandIndex = 0; commandIndex < network
				.getNumSlavePorts(); commandIndex++) {
			IConnectionPoint networkOutput = ElementUtils.getConnectionPoint(
					network,
					"s_cp" + commandIndex);
			IConnectionPoint treeOutput = ElementUtils.getConnectionPoint(
					commandTree,
					crossbarBuilder.createOutputNodeName(commandIndex));
			Utils.changePoint(networkOutput, treeOutput, systemGraph,
					transformedSystem);
		}
	}

	private void connectCommandTreeInputsToOriginalSources(
			IModule commandTree, Network network) {
		// Command inputs match master ports: m_cp i becomes tree input i.
		for (int commandIndex = 0; commandIndex < network
				.getNumMasterPorts(); commandIndex++) {
			IConnectionPoint networkInput = ElementUtils.getConnectionPoint(
					network,
					"m_cp" + commandIndex);
			IConnectionPoint treeInput = ElementUtils.getConnectionPoint(
					commandTree,
					crossbarBuilder.createInputNodeName(commandIndex));
			Utils.changePoint(networkInput, treeInput, systemGraph,
					transformedSystem);
		}
	}

	private void connectGeneratorClockToFirstInputClock(IModule commandTree,
			Network network) {
		// The clock source is found from the network's m_cp0 port, so the network must have at
		// least one master port.
		IConnectionPoint clockSource = Utils.getClockSource(
				ElementUtils.getConnectionPoint(network,
						"m_cp0"),
				systemGraph, null);
		transformedSystem.addElement(ElementUtils.connectClock(clockSource,
				ElementUtils.getConnectionPoint(commandTree,
						NETWORK_GENERATOR_CLOCK)));
	}

	private void connectGeneratorResetToFirstInputResets(IModule commandTree,
			Network network) {
		IConnectionPoint firstInput = ElementUtils.getConnectionPoint(network,
				"m_cp0");
		// Every reset source tied to m_cp0 gets its own connection to the generator's reset_n, so
		// the module may receive several reset connections.
		for (IConnectionPoint resetSource : Utils
				.getSourcesForAssociatedReset(firstInput, systemGraph)) {
			transformedSystem.addElement(ElementUtils.connectReset(
					resetSource,
					ElementUtils.getConnectionPoint(commandTree,
							NETWORK_GENERATOR_RESET)));
		}
	}

	private void setMaximumFanIn(int maxFanIn) {
		maximumFanIn = maxFanIn;
	}
}
