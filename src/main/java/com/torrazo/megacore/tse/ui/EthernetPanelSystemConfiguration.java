/*
 * Builds the core configuration page: a core variation combo above a titled MAC panel and a titled
 * PCS panel. createSystemOptionsPanel and createSystemOptionsPanelLegacy differ in two ways: the
 * legacy MAC panel has no internal FIFO checkbox or port count combo, and the core variation combo
 * gets a different first size value. Both wrap the same untitled PCS interface panel inside the
 * PCS panel.
 */
package com.torrazo.megacore.tse.ui;

import com.torrazo.megacore.tse.ui.EthernetGuiString.GUIString;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWPanel;

public class EthernetPanelSystemConfiguration extends MWGUIBaseClass {
	public final static int PANEL_MARGIN = 5;

	static MWPanel createSystemOptionsPanel() {
		MWPanel panelMACMII = createNewPanel(GUIString.PANEL_MAC.toString());
		panelMACMII.beginRowsBlock();

		panelMACMII.addSpacer(3, 1);
		// The Interface and Number of ports labels are literal strings rather than GUIString
		// texts, so the properties resource does not affect them.
		panelMACMII.addComboBox("Interface", "ifGMII").setSizeRange(-1, -1, 100, -1);
		panelMACMII.endBlock();
		
		panelMACMII.addSpacer(1, 10);
		panelMACMII.addCheckBox(GUIString.LABEL_USE_INTERNAL_FIFO.toString(), "enable_use_internal_fifo");
		// The port count combo tied to max_channels is indented 4 pixels under the internal FIFO
		// checkbox.
		panelMACMII.beginRowsBlock();
			panelMACMII.addSpacer(4, 1);
			panelMACMII.addComboBox("Number of ports", "max_channels").setSizeRange(-1, -1, 50, -1);
		panelMACMII.endBlock();
		
		panelMACMII.addSpacer(610,1);
		panelMACMII.finish(PANEL_MARGIN);

		MWPanel panelPCSInterface = createNewPanel(GUIString.PANEL_PCS.toString());
		panelPCSInterface.addNestedPanel(createPCSInterfaceOptionPanel());
		
		panelPCSInterface.finish(PANEL_MARGIN);

		MWPanel panelMainPanel = createNewPanel();
		// The combo sits above the nested panels; its first size argument is 545 here and 440 in
		// the legacy variant.
		panelMainPanel.addComboBox(GUIString.LABEL_CORE_VARIATION.toString(), "core_variation").setSizeRange(545, -1, -1,
				-1);

		panelMainPanel.addSpacer(1, 5); // 5 pixels vertical spacing separating
										// the fixed combo-box and the
										// collapsible panels.
		panelMainPanel.addNestedPanel(panelMACMII);
		panelMainPanel.addNestedPanel(panelPCSInterface);
		panelMainPanel.finish(PANEL_MARGIN);
		
		return panelMainPanel;
	}
	

	static MWPanel createSystemOptionsPanelLegacy() {
		MWPanel panelMACMII = createNewPanel(GUIString.PANEL_MAC.toString());
		panelMACMII.beginRowsBlock();

		panelMACMII.addSpacer(3, 1);
		panelMACMII.addComboBox("Interface", "ifGMII").setSizeRange(-1, -1, 100, -1);
		panelMACMII.endBlock();
		panelMACMII.addSpacer(1, 5);
		panelMACMII.addSpacer(610,1);
		
		panelMACMII.finish(PANEL_MARGIN);

		MWPanel panelPCSInterface = createNewPanel(GUIString.PANEL_PCS.toString());
		panelPCSInterface.addNestedPanel(createPCSInterfaceOptionPanel());

		panelPCSInterface.finish(PANEL_MARGIN);

		MWPanel panelMainPanel = createNewPanel();
		panelMainPanel.addComboBox(GUIString.LABEL_CORE_VARIATION.toString(), "core_variation").setSizeRange(440, -1, -1,
				-1);

		panelMainPanel.addSpacer(1, 5); // 5 pixels vertical spacing separating
										// the fixed combo-box and the
										// collapsible panels.
		panelMainPanel.addNestedPanel(panelMACMII);
		panelMainPanel.addNestedPanel(panelPCSInterface);
		panelMainPanel.finish(PANEL_MARGIN);
		
		return panelMainPanel;
	}
		
	
	static MWPanel createPCSInterfaceOptionPanel() {
		MWPanel panelPCS = createNewPanel();
				
		panelPCS.beginRowsBlock();	
		// The transceiver checkbox and the transceiver_type combo share one rows block, so they
		// sit on one line.
		panelPCS.addCheckBox(GUIString.LABEL_USE_TRANSCEIVER.toString(), "ifPCSuseEmbeddedSerdes")
				.setSizeRange(-1, -1, 4, 1);
		panelPCS.addComboBox("", "transceiver_type").setSizeRange(-1, -1, 50, -1);
		panelPCS.endBlock();
		panelPCS.addSpacer(610,1);
		
		
		// finish is called here without PANEL_MARGIN, unlike the other panels built in this class.
		panelPCS.finish();

		return panelPCS;
	}

	private static MWPanel createNewPanel() {
		return new MWPanel();
	}

	private static MWPanel createNewPanel(String panelHeading) {
		return new MWPanel(panelHeading);
	}
}
