/*
 * Maps each connection point constant to a display name read from a properties resource stored
 * beside this class. If loading fails, the name falls back to the constant's own name. Callers use
 * toString() for the plain name, or toString(vars) to fill format placeholders in it.
 */
package com.torrazo.megacore.tse.connections;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public enum EthernetConnectionPointNames {
	WIRE_CP_NAME,
	NON_EXPORTED_WIRE_CP_NAME,
	AVALON_CP_NAME,
	AVALON_CLOCK_CP_NAME,
	AVALON_RESET_CP_NAME,
	ATLANTIC_SOURCE_CLOCK_CP_NAME,
	ATLANTIC_SINK_CLOCK_CP_NAME,
	ATLANTIC_SOURCE_CP_NAME,
	ATLANTIC_SINK_CP_NAME,
	CALIBRATION_BLOCK_CLOCK_NAME,
	CREDIT_CLOCK_NAME,
	MAC_TX_CLOCK_NAME,
	MAC_RX_CLOCK_NAME,
	SPACE_AVAIL_CONSUMER_CP_NAME,
	DATA_AVAIL_SYM_CONSUMER_CP_NAME,
	DATA_AVAIL_PKT_CONSUMER_CP_NAME,
	ATLANTIC_SOURCE_PACKET_CLASS_CP_NAME,
	MAC_FLOW_CONTROL_INTERRUPT_NAME,
	MAC_RX_FIFO_STATUS_CLOCK_NAME,
	MAC_RX_FIFO_STATUS_NAME,

	PHYIP_RECONFIG_TO_GXB_NAME,
	PHYIP_RECONFIG_FROM_GXB_NAME, 

	//1588 connection points
	RX_TIME_OF_DAY_96B_NAME,
	RX_TIME_OF_DAY_64B_NAME,
	RX_PATH_DELAY_NAME,
	RX_INGRESS_TIMESTAMP_96B_NAME,
	RX_INGRESS_TIMESTAMP_64B_NAME,
	TX_TIME_OF_DAY_96B_NAME,
	TX_TIME_OF_DAY_64B_NAME,
	TX_PATH_DELAY_NAME,
	TX_EGRESS_TIMESTAMP_96B_NAME,
	TX_EGRESS_TIMESTAMP_64B_NAME,
	TX_EGRESS_TIMESTAMP_REQUEST_NAME,
	TX_EGRESS_TIMESTAMP_INSERT_CONTROL_NAME,
	
	PCS_PHASE_MEASURE_CLK_NAME
	;

	/**
	 * Field initializers run before the constructor body, so this default survives when loading
	 * the resource throws an IOException.
	 */
	private String value = this.name();

	private EthernetConnectionPointNames() {
		Properties coreInfoProp = new Properties();

		try {
			// The properties file is read once for each constant while the enum initializes.
			InputStream is = EthernetConnectionPointNames.this.getClass().getResourceAsStream(
					"EthernetConnectionPointNames.properties");
			coreInfoProp.load(is);
			is.close();
			// A key absent from the file yields null here, which replaces the default name.
			value = coreInfoProp.getProperty(this.name());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return value;
	}
	
	/**
	 * Treats the loaded name as a String.format pattern, so a value such as "port_%d" with
	 * argument 3 gives "port_3".
	 */
	public String toString(Object... vars) {
		return String.format(value, vars);
	}

}
