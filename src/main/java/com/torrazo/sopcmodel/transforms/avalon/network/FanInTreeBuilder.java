/*
 * Splits one node's fan-in into a tree of intermediate nodes, each taking at most maximumFanIn
 * inputs, and returns them as a new ConnectivityGraph. buildTree creates the levels bottom-up:
 * level 0 covers the original inputs, and each later level covers the nodes of the level before.
 * Shares start on level 0, with maximumFanIn per node and the remainder on the last node when the
 * fan-in does not divide evenly. They are then summed upward as each node is linked to its parent,
 * and the child's total is used as the link weight.
 */
package com.torrazo.sopcmodel.transforms.avalon.network;

import com.torrazo.sopcmodel.transforms.avalon.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class used to create a tree with a given maximum fan-in using the provided connectivity graph.  For example, if the maximumFanIn
 * is 4, and the tree to build has fan-in of 8, then the tree graph returned would have 2 levels.  1 level would have 2 nodes and the
 * other level would have 1 node.
 */
class FanInTreeBuilder {



    private ConnectivityGraph.ConnectivityNode originalNode;
    private ConnectivityGraph originalGraph;
    private int maximumFanIn;

    private ConnectivityGraph treeGraph;
    /**
     * Share count each tree node stands for: set directly on level 0 nodes, then accumulated on
     * each parent as its children are linked.
     */
    private Map<ConnectivityGraph.ConnectivityNode, Integer> requestedSharesByNode;


    public FanInTreeBuilder(int maximumFanIn, ConnectivityGraph.ConnectivityNode originalNode, ConnectivityGraph originalGraph) {
        this.maximumFanIn = maximumFanIn;
        this.originalNode = originalNode;
        this.originalGraph = originalGraph;
        requestedSharesByNode = new LinkedHashMap<ConnectivityGraph.ConnectivityNode, Integer>();
    }

    /**
     * @return - the tree graph that was built.
     */
    public ConnectivityGraph buildTree()
    {
        initTree();
        List<ConnectivityGraph.ConnectivityNode> previousLevelNodes = new ArrayList<ConnectivityGraph.ConnectivityNode>();
        // Example: fan-in 10 with maximum 4 gives depth 2. Level 0 has 3 nodes with shares 4, 4
        // and 2, and level 1 has 1 node that ends with 10.
        for(int level = 0; level < getTreeDepth(); level++) {
            List<ConnectivityGraph.ConnectivityNode> currentLevelNodes = buildTreeLevel(level);
            // On level 0 the previous list is empty, so nothing is linked; each level's shares are
            // complete before the next level links from them.
            linkPreviousTreeLevelWithCurrentTreeLevel(previousLevelNodes, currentLevelNodes) ;
            previousLevelNodes = currentLevelNodes;
        }

        return treeGraph;
    }

    private List<ConnectivityGraph.ConnectivityNode> buildTreeLevel(int level) {
        List<ConnectivityGraph.ConnectivityNode> levelNodes = new ArrayList<ConnectivityGraph.ConnectivityNode>();
        for (int nodeIndex = 0; nodeIndex < getNodeCountForLevel(level); nodeIndex++) {
            ConnectivityGraph.ConnectivityNode newNode = new ConnectivityGraph.ConnectivityNode(createTreeNodeName(level, nodeIndex));
            levelNodes.add(newNode);
            treeGraph.addNode(newNode);

            if(level == 0)
                populateRequestedSharesByNodeForInitialLevel(newNode, nodeIndex);
        }
        return levelNodes;
    }

    private void populateRequestedSharesByNodeForInitialLevel(ConnectivityGraph.ConnectivityNode initialNode, int nodeIndex) {
        boolean lastNodeOnInitialLevel = nodeIndex == getNodeCountForLevel(0) - 1;
        if (isUnbalancedTree() && lastNodeOnInitialLevel)
            requestedSharesByNode.put(initialNode, getFanInForLevel(0) % maximumFanIn);
        else
            requestedSharesByNode.put(initialNode, maximumFanIn);
    }

    private boolean isUnbalancedTree() {
        return getFanInForLevel(0) % maximumFanIn != 0;
    }

    private int getNodeCountForLevel(int level) {
        int numInputs = getFanInForLevel(level);
        return Utils.divCeil(numInputs, maximumFanIn);
    }

    private int getTreeDepth() {
        int fanIn = originalGraph.getNodeFanIn(originalNode);
        return Utils.logNCeil(fanIn, maximumFanIn);
    }

    /**
     * Applies ceiling division once per level: fan-in 10 with maximum 4 gives 10, 3 and 1 for
     * levels 0, 1 and 2.
     */
    private int getFanInForLevel(int treeLevel) {
        int fanIn = originalGraph.getNodeFanIn(originalNode);

        for(int i = 0; i < treeLevel; i++) {
           fanIn = Utils.divCeil(fanIn, maximumFanIn);
        }

        return fanIn;
    }

    private void initTree() {
        treeGraph = new ConnectivityGraph();
    }

    private String createTreeNodeName(int treeLevel, int nodeIndex) {
        // Name is the original name, then the index, an underscore and the level; for example,
        // index 2 on level 1 of "mux" gives "mux2_1".
        return originalNode.getName() + nodeIndex + "_" +  treeLevel;
    }

    private void linkPreviousTreeLevelWithCurrentTreeLevel(List<ConnectivityGraph.ConnectivityNode> previousLevelNodes, List<ConnectivityGraph.ConnectivityNode> currentLevelNodes) {
        for(int i = 0; i < previousLevelNodes.size(); i++) {
            ConnectivityGraph.ConnectivityNode previousLevelNode = previousLevelNodes.get(i);
            // Consecutive groups of maximumFanIn children share a parent: with maximum 4, children
            // 0-3 go to parent 0 and children 4-7 to parent 1. The link weight is the child's
            // accumulated share count.
            ConnectivityGraph.ConnectivityNode currentLevelNode = currentLevelNodes.get(i / maximumFanIn);
            treeGraph.link(previousLevelNode, currentLevelNode, requestedSharesByNode.get(previousLevelNode));
            updateRequestedSharesForCurrentLevelNode(previousLevelNode, currentLevelNode);
        }
    }

    private void updateRequestedSharesForCurrentLevelNode(ConnectivityGraph.ConnectivityNode previousLevelNode, ConnectivityGraph.ConnectivityNode currentLevelNode) {

        Integer shares = requestedSharesByNode.get(currentLevelNode);
        // A parent has no entry until its first child is linked, so the sum starts from zero.
        if (shares == null)
            shares = 0;
        shares += requestedSharesByNode.get(previousLevelNode);
        requestedSharesByNode.put(currentLevelNode, shares);
    }
}
