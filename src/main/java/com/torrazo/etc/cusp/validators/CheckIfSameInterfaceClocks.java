package com.torrazo.etc.cusp.validators;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.etc.cusp.entity.CuspModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Checks whether an interface and every interface connected to it run on the same clock: "1"
 * when the clock inputs of all of them are driven by the same clock source in the parent, else
 * "0".
 */
public class CheckIfSameInterfaceClocks implements IEnvironmentCheck
{
  public List<IElement> getDependencies(IConnectionPoint localConnPoint, CuspModule module, IModule parent)
  {
    IModuleSystem parentSystem = parent.getExtension(IModuleSystem.class);
    if(parentSystem == null) {
      return Collections.emptyList();
    }
    Collection<IConnection> connections = parentSystem.getConnections();

    // The connection driving the local clock comes first, then the one driving the clock of each
    // connected interface; a far interface whose clock is not driven adds its interface
    // connection, whose start is no clock source.
    IConnection localClock = findClockConnection(localConnPoint, connections);
    if(localClock == null) {
      return Collections.emptyList();
    }
    List<IElement> dependencies = new ArrayList<IElement>();
    dependencies.add(localClock);
    for(IConnection conn : connections) {
      IConnectionPoint far = null;
      if(conn.getStart() == localConnPoint)
        far = conn.getEnd();
      else if(conn.getEnd() == localConnPoint)
        far = conn.getStart();
      if(far == null)
        continue;
      IConnection farClock = findClockConnection(far, connections);
      dependencies.add(farClock != null ? farClock : conn);
    }
    return dependencies;
  }

  public String calculateValue(IConnectionPoint localConnPoint, List<IElement> dependencies)
  {
    if(dependencies.isEmpty())
      return "0";
    IConnectionPoint source = ((IConnection) dependencies.get(0)).getStart();
    for(IElement dep : dependencies)
    {
      if(((IConnection) dep).getStart() != source)
        return "0";
    }
    return "1";
  }

  /** @return the connection ending at the clock input of the point, or null */
  private static IConnection findClockConnection(IConnectionPoint cp, Collection<IConnection> connections)
  {
    IConnectionPoint clock = cp.getAssociatedClockReset();
    if(clock == null)
      return null;
    for(IConnection conn : connections) {
      if(conn.getEnd() == clock)
        return conn;
    }
    return null;
  }
}
