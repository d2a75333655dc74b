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
 * Works out the largest read latency among the slaves an Avalon-MM master is connected to.
 */
public class AvalonMmMasterMaxReadLatency implements IEnvironmentCheck
{
  public List<IElement> getDependencies(IConnectionPoint localConnPoint, CuspModule module, IModule parent)
  {
    IModuleSystem parentSystem = parent.getExtension(IModuleSystem.class);
    if(parentSystem == null) {
      return Collections.emptyList();
    }

    // the slave end point of every connection starting at this master
    List<IElement> dependencies = new ArrayList<IElement>();
    for(IConnection conn : parentSystem.getConnections()) {
      if(conn.getStart() == localConnPoint)
      {
        dependencies.add(conn.getEnd());
      }
    }
    return dependencies;
  }

  public String calculateValue(IConnectionPoint localConnPoint, List<IElement> dependencies)
  {
    // A master with no slave, or a slave without a readable latency, counts as latency 0.
    int maxLatency = 0;
    for(IElement slave : dependencies)
    {
      try {
        Integer latency = slave.getValue("readLatency", Integer.class);
        if(latency != null && latency > maxLatency)
          maxLatency = latency;
      }
      catch(RuntimeException e) {
        // not an Avalon slave with a read latency
      }
    }
    return Integer.toString(maxLatency);
  }
}
