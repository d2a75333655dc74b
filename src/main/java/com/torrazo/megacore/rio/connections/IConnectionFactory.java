package com.torrazo.megacore.rio.connections;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.rio.model.IRioCoreParameter;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 *
 * interface defining the basic methods an object must expose
 * if it is to act as a factory for connection points.
 */
public interface IConnectionFactory {
  /**
   * Get a list of the connection points this factory builds using
   * the configuration model data supplied in parameterData
   * @param parameterData
   * @return a list of IConnectionPoint objects
   */
  List<IConnectionPoint> buildConnectionPoints(IRioCoreParameter parameterData);

  /**
   * Method returning all ports that may contain terminated values
   */
  Map<IPort,BigInteger> getTerminatedPortValues();

}
