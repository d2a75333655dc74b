/*
 * Deprecated SOPC factory variant that changes how the wire and calibration clock connection
 * points are filled. MAC-only variations reuse the parent's wiring, and the MAC with PCS variation
 * gets a port set chosen by parameter flags. The calibration clock point keeps its name and module
 * but gets no ports.
 */
package com.torrazo.megacore.tse.connections.factories;

import com.torrazo.megacore.tse.model.IEthernetCoreParameter;

@Deprecated
public class EthernetSOPCGenerateFromIPTBConnectionPointsFactory extends EthernetSOPCConnectionPointsFactory {
	
	@Override
	synchronized void buildWireConnectionPoint(IEthernetCoreParameter parameters, String connectioName) {

		// Clearing first stops repeated builds on the same shared point from piling up ports, and
		// synchronized keeps two threads from interleaving the clear and add steps on it.
		wireConnectionPoint.getSettablePorts().clear();
		wireConnectionPoint.setName(connectioName);
		wireConnectionPoint.setModule(parameters.getModuleCore());


		switch (parameters.getCore_variation()) {
		case MAC_ONLY:
		case SMALL_MAC_10_100:
		case SMALL_MAC_GIGE:
			super.buildWireConnectionPoint(parameters, connectioName);
			break;

		case MAC_PCS:
			atlanticBuilder.addAtlanticSinkComponentSpecificPorts(wireConnectionPoint);

			if (parameters.isEnable_mac_flow_ctrl())
				atlanticBuilder.addFlowControlPorts(wireConnectionPoint);

			if (parameters.isEnable_magic_detect())
				atlanticBuilder.addMagicPacketDetectionPorts(wireConnectionPoint);

			if (parameters.isUseMDIO()) {
				builder.addMACMDIOInterface(wireConnectionPoint);
			}

			// With embedded serdes the PCS exposes SGMII and PMA gige mode ports; otherwise it
			// exposes TBI and PMA powerdown control.
			if (parameters.isIfPCSuseEmbeddedSerdes()) {

				builder.addPCStoSGMIIInterface(wireConnectionPoint);
				builder.addPMAGigeModeInterface(wireConnectionPoint);
			}
			else {
				builder.addPCStoPMAPowerdownControl(wireConnectionPoint);
				builder.addPCStoTBIInterface(wireConnectionPoint);
			}

			builder.addPCSLEDInterface(wireConnectionPoint, parameters);
			break;
		// Any other variation leaves the point named and bound to the module but with no ports.
		default:
			break;
		}
	}
	
	@Override
	synchronized void buildCalibrationBlockClockConnectionPoint(IEthernetCoreParameter parameters, String connectionPointName) {
		calibrationBlockClockConnectionPoint.getSettablePorts().clear();
		calibrationBlockClockConnectionPoint.setName(connectionPointName);
		calibrationBlockClockConnectionPoint.setModule(parameters.getModuleCore());
	}

}
