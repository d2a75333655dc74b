/*
 * Holds what a scan learned about one device behind a cable (JTAG id, usercode, ident ROM,
 * instance, serial) and publishes a device view of it while enabled. enable(true) builds a node
 * that carries the ConnectedDevice view and the connection node, adds it under the devices
 * connection point, then links it as an IDevice service instance; enable(false) undoes those two
 * steps in reverse order. The view reads the fields live, so values set after enabling still show
 * through getProperty.
 */
package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.ICablePart;
import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;

/**
 * A connection into a device, found on a cable. While enabled, the device it reaches stands
 * under /devices (named after the connection node and its cable) with this connection.
 */
public class BaseDeviceConnection implements IDeviceConnection {
	private final ICablePart cable;
	private final ISystemNode node;
	private final String deviceName;
	private final Type type;
	private int deviceId;
	/**
	 * Until setJtagUsercode is called, the usercode property reports -1, while the device id
	 * reports 0.
	 */
	private int usercode = -1;
	private BigInteger identRom;
	private int deviceInstance;
	private String serial;
	private boolean allowLegacyMatch;
	/**
	 * Non-null exactly while the device is published; enable, getDevice and the view's getNode all
	 * key off it.
	 */
	private SystemNode deviceNode;
	/**
	 * The one view for this connection's lifetime, so each publication hands out the same
	 * instance.
	 */
	private final IDevice device = new ConnectedDevice();

	public BaseDeviceConnection(ICablePart cable, ISystemNode node, String deviceName, Type type) {
		this.cable = cable;
		this.node = node;
		this.deviceName = deviceName;
		this.type = type;
	}

	private class ConnectedDevice implements IDevice {
		public ISystemNode getNode() {
			return deviceNode;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public <T> T getProperty(DeviceProperty property, Class<T> clazz) {
			Object v;
			// int fields come back boxed as Integer, so asking for the device id as Long.class
			// gives null; any property other than the two JTAG ones reads identRom, and a null
			// identRom fails isInstance and gives null.
			switch (property) {
			case JTAG_DEVICE_ID:
				v = deviceId;
				break;
			case JTAG_USERCODE:
				v = usercode;
				break;
			default:
				v = identRom;
				break;
			}
			return clazz.isInstance(v) ? clazz.cast(v) : null;
		}

		public IDeviceConnection getConnection(Type t) {
			// Only this connection's own type is answered; any other type gives null.
			return t == type ? BaseDeviceConnection.this : null;
		}

		public Collection<IDeviceConnection> getConnections() {
			return Collections.<IDeviceConnection>singletonList(BaseDeviceConnection.this);
		}

		@Override
		public String toString() {
			return deviceName;
		}
	}

	/**
	 * Puts the device under /devices, or takes it away (also when the connection node has already
	 * left the filesystem). Run on the event thread.
	 */
	public void enable(boolean enable) {
		// Once published, the filesystem is reached through the device node itself, which still
		// sits in the filesystem after the connection node has left it.
		ISystemFilesystem fs = (deviceNode != null ? deviceNode : node).getInterface(ISystemFilesystem.class,
				IInterfaceContext.Route.ROOT);
		// With no filesystem reachable nothing changes, and deviceNode keeps its current value.
		if (fs == null) {
			return;
		}
		ISystemNode devices = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.devices);
		// Calling enable(true) twice, or enable(false) while unpublished, does nothing.
		if (enable && deviceNode == null) {
			String cableName = node.getParent() != null ? node.getParent().getName() : "";
			// A connection node "jtag" under a parent "cable1" gives "jtag#cable1"; with no
			// parent, or a parent with an empty name, the name is just "jtag".
			deviceNode = new SystemNode(node.getName() + (cableName.isEmpty() ? "" : "#" + cableName));
			deviceNode.putInterface(IDevice.class, device);
			deviceNode.putInterface(ISystemNode.class, node);
			devices.addChild(deviceNode);
			ServiceManager.addServiceInstanceLink(fs, deviceNode, IDevice.class);
		} else if (!enable && deviceNode != null) {
			// The service links go before the node does, the reverse of the order used when
			// adding.
			ServiceManager.removeServiceInstanceLinks(fs, Collections.singletonList(deviceNode));
			devices.removeChildren(Collections.singletonList(deviceNode));
			deviceNode = null;
		}
	}

	@Override
	public ISystemNode getNode() {
		return node;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public IDevice getDevice() {
		// null while the device is not published, even though the view object always exists.
		return deviceNode != null ? device : null;
	}

	@Override
	public ICablePart getCable() {
		return cable;
	}

	public void setDeviceID(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setJtagUsercode(int usercode) {
		this.usercode = usercode;
	}

	public void setIdentRom(BigInteger identRom) {
		this.identRom = identRom;
	}

	/** The design hash read from the ident ROM; null when unknown. */
	public BigInteger getDesignHash() {
		// The same value that setIdentRom stores and that the view returns for ident ROM
		// properties.
		return identRom;
	}

	public void setDeviceInstance(int deviceInstance) {
		this.deviceInstance = deviceInstance;
	}

	public int getDeviceInstance() {
		return deviceInstance;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSerial() {
		return serial;
	}

	/** Whether a design without link information may be linked to this connection. */
	public void setAllowLegacyMatch(boolean allow) {
		this.allowLegacyMatch = allow;
	}

	public boolean isAllowLegacyMatch() {
		return allowLegacyMatch;
	}
}
