/*
 * Builds the PCS and transceiver options page from two titled panels stacked inside an untitled
 * outer panel. The PCS panel holds a hex PHY identifier field tied to phy_identifier and an SGMII
 * bridge checkbox, and the transceiver panel holds two checkboxes and a starting channel combo.
 * Each panel balances its begin and end block calls, then calls finish before it is returned.
 */
package com.torrazo.megacore.tse.ui;

import com.torrazo.megacore.tse.ui.EthernetGuiString.GUIString;
import com.torrazo.megacore.tse.ui.customcomponents.MWHexFormattedTextField;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.megawizard2.view.MWText;

public class EthernetPanelInterfaceConfiguration extends MWGUIBaseClass {

	public static final int PANEL_MARGIN = 5;

	static MWPanel createPCSTransceiverConfigurationPanel() {

		/* PCS option*/
		MWPanel panelPCSOption = createPCSOptionPanel();
		     				
		/* Transceiver option */
		MWPanel panelTransceiverOption = createTransceiverOptionPanel();

		MWPanel panelMainPanel = createNewPanel();
		panelMainPanel.addNestedPanel(panelPCSOption);
		panelMainPanel.addNestedPanel(panelTransceiverOption);

		panelMainPanel.finish(PANEL_MARGIN);
		return panelMainPanel;
	
	}
	
	static MWPanel createPCSOptionPanel() {
		
		MWPanel panelTop = createNewPanel(GUIString.PANEL_PCS_OPTION.toString());
		MWHexFormattedTextField hexField = new MWHexFormattedTextField("phy_identifier", 8);
		MWText hexFieldLabel = new MWText();
		hexFieldLabel.setText(GUIString.LABEL_PHY_ID.toString());

		// This columns block stacks the identifier row above the checkbox, and the endBlock after
		// the checkbox closes it.
		panelTop.beginColumnsBlock();
		
		panelTop.beginRowsBlock();
			panelTop.add(hexFieldLabel).setSizeRange(-1, -1, 80, -1);
			panelTop.add(hexField).setSizeRange(-1, -1, 100, 20);
			panelTop.addSpacer(200, 1);	
		panelTop.endBlock();
		
		panelTop.addCheckBox(GUIString.LABEL_ENABLE_SGMII_BRIGDE_LOGIC.toString(), "enable_sgmii");
		panelTop.endBlock();
		// The 610x1 spacer is the same size used in the MAC, MDIO and PCS interface panels.
		panelTop.addSpacer(610,1);
		panelTop.finish(PANEL_MARGIN);
		
		return panelTop;		
	}

	static MWPanel createTransceiverOptionPanel() {

		MWPanel panelTop = createNewPanel(GUIString.PANEL_TRANSCEIVER_OPTION.toString());
		
		panelTop.beginColumnsBlock();	
		panelTop.addCheckBox(GUIString.LABEL_EXPORT_TRANSCEIVER_POWERDOWN.toString(), "export_pwrdn");
		panelTop.addCheckBox(GUIString.LABEL_ENABLE_ALT_RECONFIG.toString(), "enable_alt_reconfig");
		
			// The combo gets its own rows block behind a 4 pixel spacer, so it sits slightly
			// indented under the checkboxes.
			panelTop.beginRowsBlock();
				panelTop.addSpacer(4,1);	
				panelTop.addComboBox(GUIString.LABEL_STARTING_CHANNEL_NUMBER.toString(), "starting_channel_number").setSizeRange(-1, -1, 50, -1);
			panelTop.endBlock();
		
		panelTop.endBlock();
		panelTop.addSpacer(610,1);
		panelTop.finish(PANEL_MARGIN);
		
		return panelTop;		
	}

	private static MWPanel createNewPanel() {
		return new MWPanel();
	}

	private static MWPanel createNewPanel(String panelHeading) {
		return new MWPanel(panelHeading);
	}
}
