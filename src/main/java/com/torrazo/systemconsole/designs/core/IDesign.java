package com.torrazo.systemconsole.designs.core;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemObject;
import com.torrazo.systemconsole.core.ISystemPlugin;

/**
 * Exposed as the scriptable "design" service. The DesignDecorator commands are installed against
 * this service, so they apply to nodes that carry an IDesign.
 */
@ISystemPlugin.Service (name="design", isScriptable=true)
public interface IDesign extends ISystemObject
{
	/**
	 * @return Device information.
	 */
	public IDesignDeviceInfo getDeviceInfo();

	/**
	 * @param device
	 * @return Whether device is compatible with design.
	 */
	public IDeviceMatch checkCompatibility(IDevice device, boolean allowMismatchedJtagIds);

	/**
	 * @param target Systemnode corresponding to device connecting to the design, generally a JTagTarget or Service
	 * @param sopcInstanceName Instance id inside instantiate design
	 * @return Instance
	 */
	public ISystemNode instantiate(ISystemNode target, String sopcInstanceName) throws Exception;

	/**
	 * Device match status
	 */
	public enum MatchResult
	{
		/** No allowed device id matches this device id. There is essentially no hope of the design working with the device. */
		NEVER,
		/** None of the allowed device ids match the device id */
		NO,
		/** The allowed device id might match the device id */
		MAYBE,
		/** Some allowed device id matches the device id */
		YES;
	}

	/** See {@link IDesign#checkCompatibility} */
	public interface IDeviceMatch
	{
		/**
		 * The link command rejects NEVER and NO unless SYSCON_PERMIT_DESIGN_LINK is enabled on the
		 * design node. MAYBE and YES are accepted.
		 */
		public MatchResult getDeviceMatch();
		/**
		 * Shown to the user as the failure reason when a link is rejected.
		 */
		public String getMessage();
	}

	/** Basic informtion about the device used by this design. */
	public interface IDesignDeviceInfo
	{
		/** @return Name of device. */
		public String getDeviceName();
	}
}
