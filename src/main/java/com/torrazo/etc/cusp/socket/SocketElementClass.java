/*
 * Describes the socket connection point as an element class, either its start or its end, with one
 * String parameter, associatedClock, whose default is the empty string. Both kinds share the name
 * "socket", and only the description and isStart tell them apart. newInstance makes a
 * SocketConnectionPoint bound to this class.
 */
package com.torrazo.etc.cusp.socket;

import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.etc.genericentity.ElementClassImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The element class of the start or end of a socket connection.
 */
class SocketElementClass extends ElementClassImpl<IMutableConnectionPoint> {
  private final boolean start;
  private final List<SocketParam> params = Arrays.asList(new SocketParam("associatedClock", String.class, ""));

  SocketElementClass(boolean start) {
    this.start = start;
    setSubtype(IMutableConnectionPoint.class);
    setName("socket");
    setDisplayName("socket");
    // For start true this reads "socket start connection point", else "socket end connection
    // point".
    setDescription("socket" + (start ? " start" : " end") + " connection point");
    for (SocketParam param : params)
      addParameterStatic(param);
  }

  @Override
  public IMutableConnectionPoint newInstance() {
    return new SocketConnectionPoint(this);
  }

  boolean isStart() {
    return start;
  }

  Collection<SocketParam> getParameterDescriptors() {
    return Collections.unmodifiableList(params);
  }
}
