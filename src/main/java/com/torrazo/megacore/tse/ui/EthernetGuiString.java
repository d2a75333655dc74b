/*
 * Supplies the display text for the Ethernet configuration panels: each GUIString constant reads
 * its label from a properties resource while the enum is initialized, and returns it from
 * toString. The keys in the resource are the constant names, so renaming a constant changes which
 * entry it reads. The panel builders in this package call toString on these constants for panel
 * titles, labels and button texts.
 */
package com.torrazo.megacore.tse.ui;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class EthernetGuiString {

	public static enum GUIString {
		TAB_CORE_CONFIGURATION,
		TAB_MAC_OPTIONS,
		TAB_FIFO_OPTIONS,
		TAB_TIMESTAMP_OPTIONS,
        TAB_PCS_SGMII_OPTIONS,
        TAB_CHANNEL_CREDIT_OPTIONS,
        
		LABEL_CORE_VARIATION,

		PANEL_MAC,
		PANEL_PCS,
		LABEL_INTERFACE, 
		
		RADIO_BUTTON_MII_GMII,
		RADIO_BUTTON_MII_RGMII,

		LABEL_USE_TRANSCEIVER,

		PANEL_ETHERNET_MAC_OPTIONS,
		LABEL_HALF_DUPLEX, 
		LABEL_ENABLE_GMII_LOOPBACK,
		LABEL_ENABLE_SUP_MAC_UNICAST_ADDR,
		LABEL_IMPLEMENT_STATISTICS_COUNTER,
		LABEL_IMPLEMENT_EXTENDED_STATISTICS_COUNTER,
		PANEL_STATISTICS_COUNTER,
		LABEL_IMPLEMENT_MULTICAST_HASHTABLE,
		LABEL_PACKET_HEADER_ALIGNMENT,
		
		PANEL_MDIO_MODULE,
		LABEL_INCLUDE_MDIO_MODULE,
		LABEL_HOST_CLOCK_DIVISOR,

        PANEL_TIMESTAMPING,
        LABEL_ENABLE_TIMESTAMPING,
        LABEL_ENABLE_PTP_1STEP,
        LABEL_TSTAMP_FP_WIDTH,
        
		LABEL_RECEIVE,
		LABEL_TRANSMIT,

		PANEL_DEPTH,
		PANEL_WIDTH_AND_MEMORY_TYPE,
		LABEL_MEMORY_BLOCK,
		LABEL_WIDTH,

		RADIO_BUTTON_32_BITS,
		RADIO_BUTTON_8_BITS,
		
		LABEL_PHY_ID,
		LABEL_ENABLE_SGMII_BRIGDE_LOGIC,
	
		LABEL_EXPORT_TRANSCEIVER_POWERDOWN,		

		PANEL_PCS_OPTION,
		PANEL_TRANSCEIVER_OPTION,

		LABEL_ENABLE_FULL_DUPLEX_FLOW_CONTROL, 
		LABEL_ENABLE_VLAN_DETECTION,			
		LABEL_ENABLE_MAGIC_PACKET_DETECTION, 

		LABEL_USE_INTERNAL_FIFO,
		LABEL_ENABLE_ALT_RECONFIG,
		LABEL_STARTING_CHANNEL_NUMBER,		
		
		; //end of enum

		/**
		 * Text returned by toString; it is set only in the constructor.
		 */
		private String value;

		// Loads the display text for this constant from EthernetGuiString.properties
		GUIString() {
			// Starts as the constant's own name, which is what remains when the resource cannot be
			// opened or read.
			value = name();
			// Each constant opens and parses the resource on its own, so the file is read once per
			// constant during enum initialization.
			Properties prop = new Properties();
			InputStream inStream = null;
            try {
                // Resolved relative to this class's package; it is null when the resource is
                // absent, and the load call below then throws NullPointerException.
                inStream = getClass().getResourceAsStream("EthernetGuiString.properties");
    			prop.load(inStream);

    			value = prop.getProperty(name());

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();                        
            } finally {
                // Closes the stream on every path; it is null only when opening failed.
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
		}

		public String toString() {
			return value;
		}
	}
}
