/*
 * Records a directed control relation between system nodes by attaching a ControlledNodes object
 * to each node as an interface. addControlledNode adds the child to the parent's controlled list
 * and the parent to the child's controlling list, creating each attachment on first use through
 * getCN. The public static getters only read, returning an empty list or -1 when nothing is
 * attached. copyControlledNodes rebuilds the lists for a copied node through a node-to-node map,
 * and a static block registers a text summary for node dumps.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeDumper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Tracks which other nodes a node can affect/be affected by */
public class ControlledNodes {
  /** Records that parent controls child, and that child follows parent */
  static void addControlledNode(ISystemNode parent, ISystemNode child) {
    // Both ends are updated so the relation can be walked from either node; the lists are not
    // checked, so adding the same pair twice stores it twice.
    ControlledNodes cn = getCN(parent);
    cn.controlledNodes.add(child);
    ControlledNodes fn = getCN(child);
    fn.controllingNodes.add(parent);
  }

  public static void setInterconnectId(ISystemNode parent, int id) {
    ControlledNodes cn = getCN(parent);
    cn.interconnectId = id;
  }
  
  private static ControlledNodes getCN(ISystemNode parent) {
    // Only the writers come through here, so the attachment is created on demand; the read-only
    // getters below never create one.
    ControlledNodes cn = parent.getInterface(ControlledNodes.class, IInterfaceContext.Route.THIS);
    if (cn == null) {
      cn = new ControlledNodes();
      parent.putInterface(ControlledNodes.class, cn);
    }
    return cn;
  }

  public static List<ISystemNode> getControlledNodes(ISystemNode parent) {
    ControlledNodes cn = parent.getInterface(ControlledNodes.class, IInterfaceContext.Route.THIS);
    // A node never passed to addControlledNode or setInterconnectId has no attachment, so it reads
    // as controlling nothing.
    if (cn == null) return Collections.emptyList();
    return cn.getControlledNodes();
  }

  public static List<ISystemNode> getControllingNodes(ISystemNode child) {
    ControlledNodes cn = child.getInterface(ControlledNodes.class, IInterfaceContext.Route.THIS);
    if (cn == null) return Collections.emptyList();
    return cn.getControllingNodes();
  }
  
  public static int getInterconnectId(ISystemNode node) {
    ControlledNodes cn = node.getInterface(ControlledNodes.class, IInterfaceContext.Route.THIS);
    // -1 means no id was set, the same value as the field's default.
    if (cn == null) return -1;
    return cn.getInterconnectId();
  }
  
  private ControlledNodes() {}

  List<ISystemNode> getControlledNodes() {
    // Wrapped read-only so the relation can only change through addControlledNode.
    return Collections.unmodifiableList(controlledNodes);
  }
  List<ISystemNode> getControllingNodes() {
    return Collections.unmodifiableList(controllingNodes);
  }
  int getInterconnectId() {
    return interconnectId;
  }

  public static void copyControlledNodes(ISystemNode instanceNode, ControlledNodes base, Map<ISystemNode, ISystemNode> d2i) {
    ControlledNodes cn = new ControlledNodes();
    for (ISystemNode node : base.getControlledNodes()) {
      // d2i maps each node of the base to its counterpart in the copy; a node missing from the map
      // is stored as null. The interconnect id is not copied, so the new attachment keeps -1.
      cn.controlledNodes.add(d2i.get(node));
    }
    for (ISystemNode node : base.getControllingNodes()) {
      cn.controllingNodes.add(d2i.get(node));
    }
    instanceNode.putInterface(ControlledNodes.class, cn);
  }
  
  private final List<ISystemNode> controlledNodes = new ArrayList<ISystemNode>();
  private final List<ISystemNode> controllingNodes = new ArrayList<ISystemNode>();
  private int interconnectId = -1;
  
  static {
    SystemNodeDumper.addSummariser(ControlledNodes.class, new SystemNodeDumper.Summariser<ControlledNodes>() {
      @Override
      public String getSummary(ControlledNodes cn) {
        StringBuilder result = new StringBuilder();
        // Example: id 3 and one controlled node at path a/b give "id 3" then "controls a/b", each
        // on its own line.
        if (cn.interconnectId >= 0) {
          result.append(String.format("id %d\n", cn.interconnectId));
        }
        for (ISystemNode node : cn.controlledNodes) {
          result.append(String.format("controls %s\n", node.getPath()));
        }
        for (ISystemNode node : cn.controllingNodes) {
          result.append(String.format("follows %s\n", node.getPath()));
        }
        return result.toString();
      }
    });
  }
}
