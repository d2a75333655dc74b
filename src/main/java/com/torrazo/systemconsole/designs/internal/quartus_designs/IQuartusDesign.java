/*
 * Extends IDesign with Quartus lookups: finding a LinkPoint for a debug marker and connection
 * type, resolving an agent id to an HPath, and listing warnings.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.internal.utilities.HPath;

import java.util.List;

public interface IQuartusDesign extends IDesign {

  /** Find the LinkPoint matching a DebugMarker with a given connection type */
  LinkPoint findMatchingLinkPoint(IDebugMarker marker, IDeviceConnection.Type type, LinkPoint linkPoint);
  HPath getAgentHpath(int id);
 
  List<String> getWarnings();
}
