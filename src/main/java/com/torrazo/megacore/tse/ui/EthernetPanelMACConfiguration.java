/*
 * Builds the MAC options page from a titled panel of MAC feature checkboxes and a titled MDIO
 * panel, stacked inside an untitled outer panel. Each checkbox is tied to a wizard parameter whose
 * name matches its variable, and its label comes from GUIString. The MAC panel is finished before
 * the MDIO panel is built, and both are finished before they are nested. Layout blocks are opened
 * and closed in matching pairs.
 */
package com.torrazo.megacore.tse.ui;

import com.torrazo.megacore.tse.ui.EthernetGuiString.GUIString;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWCheckBox;
import com.torrazo.megawizard2.view.MWNumField;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.megawizard2.view.MWText;

import java.awt.Dimension;

public class EthernetPanelMACConfiguration extends MWGUIBaseClass {

	public static final int PANEL_MARGIN = 5;

	/**
	 * The checkboxes go into one columns block, so their order on screen follows the order of the
	 * statements below.
	 */
	public static MWPanel createEthernetMACConfigurationPanel() {
		MWPanel panelEthernetMACConfiguration = createNewPanel(GUIString.PANEL_ETHERNET_MAC_OPTIONS.toString());
		panelEthernetMACConfiguration.beginColumnsBlock();
		
		MWCheckBox enable_hd_logic = new MWCheckBox(GUIString.LABEL_HALF_DUPLEX.toString(), "enable_hd_logic");
		// Most checkboxes are capped at 400x30, while the two statistics entries use 300x20.
		enable_hd_logic.getJComponent().setMaximumSize(new Dimension(400,30));		
		panelEthernetMACConfiguration.add(enable_hd_logic);
		
		MWCheckBox enable_gmii_loopback = new MWCheckBox(GUIString.LABEL_ENABLE_GMII_LOOPBACK.toString(),
				"enable_gmii_loopback");
		enable_gmii_loopback.getJComponent().setMaximumSize(new Dimension(400,30));
		panelEthernetMACConfiguration.add(enable_gmii_loopback);
		
		MWCheckBox enable_sup_addr = new MWCheckBox(GUIString.LABEL_ENABLE_SUP_MAC_UNICAST_ADDR.toString(), "enable_sup_addr");
		enable_sup_addr.getJComponent().setMaximumSize(new Dimension(400,30));
		panelEthernetMACConfiguration.add(enable_sup_addr);
			
		MWCheckBox stat_cnt_ena = new MWCheckBox(GUIString.LABEL_IMPLEMENT_STATISTICS_COUNTER.toString(), "stat_cnt_ena");
		stat_cnt_ena.getJComponent().setMaximumSize(new Dimension(300,20));
		panelEthernetMACConfiguration.add(stat_cnt_ena);
		
		MWCheckBox ext_stat_cnt_ena = new MWCheckBox(GUIString.LABEL_IMPLEMENT_EXTENDED_STATISTICS_COUNTER.toString(), "ext_stat_cnt_ena");
		ext_stat_cnt_ena.getJComponent().setMaximumSize(new Dimension(300,20));
		// The extended statistics checkbox sits in its own rows block behind a 15 pixel spacer, so
		// it appears indented under the statistics counter entry.
		panelEthernetMACConfiguration.beginRowsBlock();
			panelEthernetMACConfiguration.addSpacer(15, 1); // 15 pixels horizontal spacing
			panelEthernetMACConfiguration.add(ext_stat_cnt_ena);
		panelEthernetMACConfiguration.endBlock();
		
		MWCheckBox ena_hash = new MWCheckBox(GUIString.LABEL_IMPLEMENT_MULTICAST_HASHTABLE.toString(), "ena_hash");
		ena_hash.getJComponent().setMaximumSize(new Dimension(400,30));
		panelEthernetMACConfiguration.add(ena_hash);
		
		MWCheckBox enable_shift16 = new MWCheckBox(GUIString.LABEL_PACKET_HEADER_ALIGNMENT.toString(),
				"enable_shift16");
		enable_shift16.getJComponent().setMaximumSize(new Dimension(400,30));
		panelEthernetMACConfiguration.add(enable_shift16);
		
		MWCheckBox enable_mac_flow_ctrl = new MWCheckBox(GUIString.LABEL_ENABLE_FULL_DUPLEX_FLOW_CONTROL.toString(), "enable_mac_flow_ctrl");
		enable_mac_flow_ctrl.getJComponent().setMaximumSize(new Dimension(400,30));
		panelEthernetMACConfiguration.add(enable_mac_flow_ctrl);
		
		MWCheckBox enable_mac_vlan = new MWCheckBox(GUIString.LABEL_ENABLE_VLAN_DETECTION.toString(), "enable_mac_vlan");
		enable_mac_vlan.getJComponent().setMaximumSize(new Dimension(400,30));
		panelEthernetMACConfiguration.add(enable_mac_vlan);

		MWCheckBox enable_magic_detect = new MWCheckBox(GUIString.LABEL_ENABLE_MAGIC_PACKET_DETECTION.toString(), "enable_magic_detect");
		enable_magic_detect.getJComponent().setMaximumSize(new Dimension(400,30));
		panelEthernetMACConfiguration.add(enable_magic_detect);
		
		// Closes the columns block opened at the start of the method; every checkbox above is
		// inside it.
		panelEthernetMACConfiguration.endBlock();
		
		
		// A spacer panel follows the checkbox column, before finish applies PANEL_MARGIN.
		panelEthernetMACConfiguration.addNestedPanel(EthernetViewCommon.createNestedSpacerPanel());
		panelEthernetMACConfiguration.finish(PANEL_MARGIN);

		MWPanel panelMDIOModule = createPanelMDIOModule();
		
		MWPanel panelMainPanel = createNewPanel();
		panelMainPanel.addNestedPanel(panelEthernetMACConfiguration);
		panelMainPanel.addNestedPanel(panelMDIOModule);
		panelMainPanel.finish(PANEL_MARGIN);
		return panelMainPanel;
	}

	/**
	 * The divisor label and number field share a rows block behind a 3 pixel spacer, placed under
	 * the MDIO checkbox inside the columns block.
	 */
	static MWPanel createPanelMDIOModule() {
		MWPanel panelMDIOModule = createNewPanel(GUIString.PANEL_MDIO_MODULE.toString());

		MWCheckBox checkboxMDIO = new MWCheckBox(GUIString.LABEL_INCLUDE_MDIO_MODULE.toString(), "useMDIO");
		MWText labelDivisor = new MWText();
		labelDivisor.setText(GUIString.LABEL_HOST_CLOCK_DIVISOR.toString());
		// The number field is tied to its parameter through setParameterName, here mdio_clk_div,
		// rather than through a constructor argument.
		MWNumField numDivisor = new MWNumField();
		numDivisor.setParameterName("mdio_clk_div");

		panelMDIOModule.beginColumnsBlock();
		panelMDIOModule.add(checkboxMDIO);
		panelMDIOModule.beginRowsBlock();
		panelMDIOModule.addSpacer(3, -1); // for same getJComponent().bounds of
											// TXT and BOX
		panelMDIOModule.add(labelDivisor).setSizeRange(-1, -1, 100, -1);
		panelMDIOModule.add(numDivisor).setSizeRange(-1, -1, 100, -1);
		panelMDIOModule.endBlock();
		panelMDIOModule.endBlock();
		
		// Same 610x1 spacer as in the other option panels.
		panelMDIOModule.addSpacer(610,1);

		panelMDIOModule.finish(PANEL_MARGIN);
		return panelMDIOModule;
	}

	private static MWPanel createNewPanel() {
		return new MWPanel();
	}

	private static MWPanel createNewPanel(String panelHeading) {
		return new MWPanel(panelHeading);
	}
}
