/*
 * Produces the PMA HDL constants from an Ethernet core parameter model. The model's device-family
 * enum is resolved to a device family object to get its display name. Values are set on the shared
 * final fields before the list is built. Four constants are always listed, and the starting
 * channel number only when the PHY IP check is false and the transceiver is not LVDS I/O.
 */
package com.torrazo.megacore.tse.hdlconstants;

import altera.ipbu.triple_speed_ethernet.utils.PhyIpUtils;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;

import java.util.Collection;
import java.util.Vector;

public class PMAHDLConstants implements IHDLConstants {

	public final HDLConstant<String> DEVICE_FAMILY = new HDLConstant<String>(
			"DEVICE_FAMILY");
	public final HDLConstant<Boolean> EXPORT_PWRDN = new HDLConstant<Boolean>(
			"EXPORT_PWRDN");
	public final HDLConstant<Boolean> TRANSCEIVER_OPTION = new HDLConstant<Boolean>(
			"TRANSCEIVER_OPTION");
	public final HDLConstant<Boolean> ENABLE_ALT_RECONFIG = new HDLConstant<Boolean>(
			"ENABLE_ALT_RECONFIG");
	public final HDLConstant<Integer> STARTING_CHANNEL_NUMBER = new HDLConstant<Integer>(
			"STARTING_CHANNEL_NUMBER");

	@Override
	public Collection<HDLConstant> getHDLConstant(
			IEthernetCoreParameter parameter) {
		// Initialise values
		setHDLConstantValues(parameter);
		Collection<HDLConstant> hdlConstants = new Vector<HDLConstant>();
		hdlConstants.add(DEVICE_FAMILY);
		hdlConstants.add(EXPORT_PWRDN);
		hdlConstants.add(TRANSCEIVER_OPTION);
		hdlConstants.add(ENABLE_ALT_RECONFIG);
		// The cast requires the model to be an EthernetParameters instance; otherwise a
		// ClassCastException escapes this call.
		if (!PhyIpUtils.ifUsePhyIp((EthernetParameters) parameter)) {
			if (parameter.getTransceiver_type() != IEthernetCoreParameter.TransceiverType.LVDS_IO)
				hdlConstants.add(STARTING_CHANNEL_NUMBER);
		}
		return hdlConstants;
	}

	private void setHDLConstantValues(IEthernetCoreParameter parameter) {
		IDeviceFamily.EDeviceFamily family = parameter.getDeviceFamily();

		IDeviceFamily deviceFamily = null;
		// Takes the first known family whose enum equals the model's family.
		for (IDeviceFamily family_int : DeviceFamily.getDeviceFamilies()) {
			if (family == family_int.getDeviceFamily()) {
				deviceFamily = family_int;
				break;
			}
		}
		// An unmatched family has its stack trace printed and is rethrown as an
		// IllegalStateException with the same message, so no list is returned.
		try {
			if (deviceFamily == null) {
				throw new Exception("Device family could not be matched");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage(), e);
		}
		// Spaces are stripped and the name is uppercased, so "Stratix IV" becomes "STRATIXIV".
		DEVICE_FAMILY.setValue(deviceFamily.getDisplayName().replaceAll(" ", "")
				.toUpperCase());
		EXPORT_PWRDN.setValue(parameter.isExport_pwrdn());
		// Only GXB gives false; any other type, including null, gives true.
		if (IEthernetCoreParameter.TransceiverType.GXB.equals(parameter.getTransceiver_type())) {
			TRANSCEIVER_OPTION.setValue(false);
		} else {
			TRANSCEIVER_OPTION.setValue(true);
		}
		ENABLE_ALT_RECONFIG.setValue(parameter.getEnable_alt_reconfig());
		STARTING_CHANNEL_NUMBER.setValue(parameter.getStarting_channel_number());
	}
}
