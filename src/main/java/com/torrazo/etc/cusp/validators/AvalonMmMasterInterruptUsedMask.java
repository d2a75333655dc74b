package com.torrazo.etc.cusp.validators;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.etc.cusp.entity.CuspModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Works out which interrupt numbers of a master's interrupt receiver are connected: bit n of the
 * mask is set when a sender is connected with irqNumber n.
 */
public class AvalonMmMasterInterruptUsedMask implements IEnvironmentCheck
{
  public List<IElement> getDependencies(IConnectionPoint localConnPoint, CuspModule module, IModule parent)
  {
    IModuleSystem parentSystem = parent.getExtension(IModuleSystem.class);
    if(parentSystem == null) {
      return Collections.emptyList();
    }

    // every interrupt connection starting at this receiver
    List<IElement> dependencies = new ArrayList<IElement>();
    for(IConnection conn : parentSystem.getConnections()) {
      if(conn.getStart() == localConnPoint)
      {
        dependencies.add(conn);
      }
    }
    return dependencies;
  }

  public String calculateValue(IConnectionPoint localConnPoint, List<IElement> dependencies)
  {
    // Example: senders on irqNumber 0 and 3 give 9. A connection without a number in 0..63 adds
    // nothing.
    long mask = 0;
    for(IElement conn : dependencies)
    {
      try {
        Integer irq = conn.getValue("irqNumber", Integer.class);
        if(irq != null && irq >= 0 && irq < 64)
          mask |= 1L << irq;
      }
      catch(RuntimeException e) {
        // not an interrupt connection with a number
      }
    }
    return Long.toString(mask);
  }
}
