/*
 * A device node that belongs to a design. It registers itself under both IDevice and
 * VirtualDevice, so lookups by either type find this node. It can hold a link node, set from
 * elsewhere in the package, that names a node to search for a matching real device. It provides no
 * properties or connections: getProperty and getConnection return null, and getConnections returns
 * an empty list.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.util.Collection;
import java.util.Collections;

/** A device that's part of a design, possibly linked to a device discovered by lower level software. */
public class VirtualDevice extends SystemNode implements IDevice {
  VirtualDevice(IDesign design, String deviceName) {
    super(deviceName);
    this.design = design;
    this.deviceName = deviceName;
    putInterface(IDevice.class, this);
    putInterface(VirtualDevice.class, this);
  }

  @Override
  public ISystemNode getNode() {
    return this;
  }
  
  @Override
  public String getDeviceName() {
    return deviceName;
  }

  @Override
  public <T> T getProperty(DeviceProperty cp, Class<T> clazz) {
    return null;
  }

  @Override
  public IDeviceConnection getConnection(IDeviceConnection.Type type) {
    return null;
  }
  
  @Override
  public Collection<IDeviceConnection> getConnections() {
    return Collections.emptyList();
  }

  public IDesign getDesign() {
    return design;
  }
  
  void setLinkNode(ISystemNode linkNode) {
    this.linkNode = linkNode;
  }

  /** Return a node to search for a target to link to */
  ISystemNode getLinkNode() {
    return linkNode;
  }

  private final IDesign design;
  private final String deviceName;
  /**
   * Null until setLinkNode is called; getLinkNode returns whatever was last set, including null.
   */
  private ISystemNode linkNode;
}
