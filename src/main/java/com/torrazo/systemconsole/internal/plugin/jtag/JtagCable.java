package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ICablePart;
import com.torrazo.systemconsole.core.ICablePart.BoardTypeIds;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.ILoopbackChannelFactory;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.utilities.BaseCablePart;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * System node for one JTAG cable. Its node name is the cable name with each '/' replaced by '|'.
 */
public abstract class JtagCable extends SystemNode {

  private final String cableName;
  private List<JtagDevice> devices = Collections.emptyList();
  private List<IDeviceConnection> conns = Collections.emptyList();
  private boolean linked;
  private final JtagCablePart cablePart = new JtagCablePart();

  /**
   * Create the cable with a given name.
   *
   * @param cable Cable to set up
   */
  protected JtagCable(String cable) {
    super(cable.replace("/", "|"));
    // Also turns the first bracketed part into parentheses, e.g. "USB-Blaster [USB-0]" becomes
    // "USB-Blaster (USB-0)".
    setName(cable.replace("/", "|").replaceFirst("\\[([^\\]]+)\\]", "\\($1\\)"));
    cableName = cable;
    putInterface(ICablePart.class, cablePart);
    putInterface(JtagCable.class, this);
  }

  ICablePart getCablePart() {
    return cablePart;
  }

  void mergeDevices(List<JtagDevice> replacementDevices) {
    try {
      // If the device IDs match position by position, the existing device nodes are kept and
      // updated in place. Otherwise all children are replaced.
      if (!devicesUnchanged(devices, replacementDevices)) {
        // Release existing children and reset devices
        removeChildren(Collections.unmodifiableList(devices));
        devices = new ArrayList<JtagDevice>(replacementDevices);
        // Then make sure all devices are added to the tree
        addChildren(0, Collections.unmodifiableList(devices));
        List<IDeviceConnection> dcs = new ArrayList<IDeviceConnection>(devices.size());
        for (JtagDevice dev : devices)
          dcs.add(dev.getDeviceConnection());
        conns = Collections.unmodifiableList(dcs);

        ISystemFilesystem fs = getInterface(ISystemFilesystem.class);
        if (fs != null) {
          // Link the cable part service once
          if (!linked) {
            ServiceManager.addServiceInstanceLink(fs, this, ICablePart.class);
            linked = true;
          }

          // Make sure all of the loopback aliases are present, and the debug
          // marker aliases for devices that have one.
          for (JtagDevice device : devices) {
            ISystemNode deviceNode = device.getNode();
            ServiceManager.addServiceInstanceLink(fs, deviceNode, ILoopbackChannelFactory.class);
            if (deviceNode.getInterface(IDebugMarker.class, IInterfaceContext.Route.THIS)
                          != null)
              ServiceManager.addServiceInstanceLink(fs, deviceNode, IDebugMarker.class);
          }
        }
      } else {
        for (int i = 0; i < devices.size(); ++i) {
          devices.get(i).mergeFrom(replacementDevices.get(i));
        }
      }
      // Report the board type IDs only when a board ID is known
      int bid = getBoardId();
      // getBoardId() returns 0 by default. A later 0 leaves earlier board IDs in place.
      if (bid != 0) {
        cablePart.setBoardTypeIds(new BoardTypeIds(0x06e, bid));
      }

      // Add the nodes that each device identifies, and add them in the order that the
      // JTAG system returns them to us. Note that we may fail on a device. If so, we'll
      // note it at the log and keep going.
      int pos = 0;
      for (JtagDevice dev : devices) {
        try {
          List<NodeInfo> nodes = dev.queryNodes();
          // Only the first device gets true.
          dev.mergeNodes(nodes, getSerial(), pos++ == 0);
        } catch (Exception e) {
          Logger l = getInterface(Logger.class);
          l.log(Level.WARNING, "Exception thrown for Device " + dev.getName() +
                                    ", no SLD nodes will be added for this device: " + e.getMessage(), e);
        }
      }
    } catch (Exception e) {
      Logger l = getInterface(Logger.class);
      l.log(Level.WARNING, "Exception thrown for cable: " + getName() +
                ", some devices may be missing: " + e.getMessage(), e);
    }
  }

  /**
   * Unchanged means the same count and the same device ID at each position.
   */
  private static boolean devicesUnchanged(List<JtagDevice> prev, List<JtagDevice> current) {
    if (current.size() != prev.size())
      return false;
    for (int i = 0; i < current.size(); ++i) {
      ISystemNode pn = prev.get(i);
      if (!(pn instanceof JtagDevice))
        return false;
      JtagDevice p = (JtagDevice) pn;
      JtagDevice c = current.get(i);
      if (p.getDeviceID() != c.getDeviceID())
        return false;
    }
    return true;
  }

  /**
   * Query the devices available on this cable.
   *
   * @return List of devices
   * @throws Exception Any communication issue with the device.
   */
  protected abstract List<JtagDevice> queryDevices() throws Exception;

  @Override
  public String toString() {
    return getName();
  }

  public final String getCableName() {
    return cableName;
  }

  public String getSerial() {
    return null;
  }

  public int getBoardId() {
    return 0;
  }

  class JtagCablePart extends BaseCablePart implements ICablePart, ICablePartMutable {
    private BoardTypeIds boardIds;

    public String getCableName() {
      return JtagCable.this.getCableName();
    }

    public String getSerial() {
      return JtagCable.this.getSerial();
    }

    public List<IDeviceConnection> getConnections() {
      return conns;
    }

    /**
     * A change is fired only when the value differs. Setting null over null, or an equal value,
     * does nothing.
     */
    @Override
    public void setBoardTypeIds(BoardTypeIds ids) {
      if (ids == null) {
        if (boardIds == null)
          return;
      } else if (ids.equals(boardIds))
        return;

      boardIds = ids;
      fireNodeChanged(ICablePart.class);
    }

    public BoardTypeIds getBoardTypeIds() {
      return boardIds;
    }
  }
}
