package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.INodeInstantiator;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNode;

/** To link a design file to a device, these nodes are used from a design file link point */
public class DesignFileLinkNode extends SystemNode implements INodeInstantiator {
  public DesignFileLinkNode(ISystemNode target) {
    this(target, target.getName());
  }
  public DesignFileLinkNode(ISystemNode target, String name) {
    super(name);
    // The target is stored as this node's ISystemNode interface, and instantiate reads it back
    // from there.
    putInterface(ISystemNode.class, target);
    putInterface(INodeInstantiator.class, this);
  }

  @Override
  public ISystemNode instantiate() {
    // The copy gets the same target but no INodeInstantiator, so it cannot be instantiated again.
    ISystemNode copy = new SystemNode(getName());
    ISystemNode target = getInterface(ISystemNode.class, IInterfaceContext.Route.THIS);
    copy.putInterface(ISystemNode.class, target);
    return copy;
  }
}
