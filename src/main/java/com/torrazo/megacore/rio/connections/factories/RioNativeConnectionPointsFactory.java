/*
 * Builds the connection point list for a native RIO configuration. Each call returns a new
 * one-element list that holds a single empty WireConnectionPoint. The parameter model is passed
 * along but never read, and no terminated port values are reported.
 */
package com.torrazo.megacore.rio.connections.factories;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.rio.connections.IRioConnectionFactory;
import com.torrazo.megacore.rio.connections.builders.RioConnectionPointBuilder;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.sopcmodel.wire.WireConnectionPoint;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *
 * Object to build a set of connection points for a native Rio configuration.
 */
public class RioNativeConnectionPointsFactory implements IRioConnectionFactory {
  private RioConnectionPointBuilder builder;

  public RioNativeConnectionPointsFactory() {
    builder = new RioConnectionPointBuilder();
  }

  /* (non-Javadoc)
   * @see com.torrazo.megacore.rio.connections.IConnectionFactory#buildConnectionPoints(com.torrazo.megacore.rio.model.IRioCoreParameter)
   */
  public List<IConnectionPoint> buildConnectionPoints(IRioCoreParameter parameters) {
    // A fresh Vector is made on each call, so every caller gets its own list.
    List<IConnectionPoint> connectionPoints = new Vector<IConnectionPoint>();
    WireConnectionPoint connectionPoint = buildconnectionPoint(parameters);
    connectionPoints.add(connectionPoint);
	  return connectionPoints;
  }

  /**
   * Creates an empty wire connection point; the parameters are not used.
   */
  private WireConnectionPoint buildconnectionPoint(IRioCoreParameter parameters) {
    return WireConnectionPoint.create();
  }

  /* (non-Javadoc)
   * @see com.torrazo.megacore.rio.connections.IConnectionFactory#getTerminatedPortValues()
   */
  public Map<IPort, BigInteger> getTerminatedPortValues() {
    // Callers get null here, not an empty map, so any code that iterates the result must check for
    // null first.
    return null;
  }

}
