package com.torrazo.megacore.rio.connections;

/**
 *
 * Interface for factories for RIO connection points. Declared here is an
 * list of names for the connection points that are built using the different
 * implementations of this interface.
 */
public interface IRioConnectionFactory extends IConnectionFactory {
  /**
   * Names of the connection points the implementing factories build, shared here so every factory
   * uses the same names.
   */
  String WIRE_CONNECTIONPOINT_NAME = "exported_connection";
  String AVALONCONTROL_CONNECTIONPOINT_NAME = "control_port";
  String CLOCK_CONNECTIONPOINT_NAME = "clock_connection";
  String ATLANTIC_SOURCE_CONNECTIONPOINT_NAME = "ATLANTIC_SOURCE";
  String ATLANTIC_SINK_CONNECTIONPOINT_NAME = "ATLANTIC_SINK";
}
