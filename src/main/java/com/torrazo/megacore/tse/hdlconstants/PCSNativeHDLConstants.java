/*
 * Produces the PCS HDL constants from an Ethernet core parameter model. Values are first written
 * into the four final constant fields. PHY identifier, device version and SGMII enable are always
 * listed, and the synchronizer depth only when the MAC is not used. The returned objects are the
 * instance's own fields, so each call overwrites the values seen by earlier results.
 */
package com.torrazo.megacore.tse.hdlconstants;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;

import java.util.Collection;
import java.util.Vector;

public class PCSNativeHDLConstants implements IHDLConstants {
	public final HDLConstant<HDLConstantVectorType> PHY_IDENTIFIER = new HDLConstant<HDLConstantVectorType>(
			"PHY_IDENTIFIER");
	public final HDLConstant<HDLConstantVectorType> DEV_VERSION = new HDLConstant<HDLConstantVectorType>(
			"DEV_VERSION");
	public final HDLConstant<Boolean> ENABLE_SGMII = new HDLConstant<Boolean>(
			"ENABLE_SGMII");
	public final HDLConstant<Integer>  SYNCHRONIZER_DEPTH = new  HDLConstant<Integer>(
			"SYNCHRONIZER_DEPTH");

	@Override
	public Collection<HDLConstant> getHDLConstant(
			IEthernetCoreParameter parameter) {
		// Initialise values
		setHDLConstantValues(parameter);
		Collection<HDLConstant> hdlConstants = new Vector<HDLConstant>();
		hdlConstants.add(PHY_IDENTIFIER);
		hdlConstants.add(DEV_VERSION);
		hdlConstants.add(ENABLE_SGMII);
		// The depth is valued on every call but is listed only when isUseMAC is false.
		if(!parameter.isUseMAC()) {
			hdlConstants.add(SYNCHRONIZER_DEPTH);	
		}
		return hdlConstants;
	}

	private void setHDLConstantValues(IEthernetCoreParameter parameter) {
		// Both values become unpadded lowercase hex strings: the PHY identifier with a declared
		// width of 32 bits and the device version with 16.
		PHY_IDENTIFIER.setValue(new HDLConstantVectorType(Long.valueOf(parameter
				.getPhy_identifier()), HDLConstantVectorType.ERadix.HEX, 32));
		DEV_VERSION.setValue(new HDLConstantVectorType(Long.valueOf(parameter.getDev_version()), HDLConstantVectorType.ERadix.HEX, 16));
		ENABLE_SGMII.setValue(parameter.isEnable_sgmii());
		// Uses the same rule as the MAC constants: 4 for Stratix IV and Arria II, 3 for any other
		// family.
		if((parameter.getDeviceFamily() == IDeviceFamily.EDeviceFamily.STRATIXIV) || (parameter.getDeviceFamily() == IDeviceFamily.EDeviceFamily.ARRIAII)) {

			SYNCHRONIZER_DEPTH.setValue(4);
		} else {
			SYNCHRONIZER_DEPTH.setValue(3);
		}
	}
}
