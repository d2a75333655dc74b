/*
 * Builds the transceiver settings panel from three sub-panels: two checkboxes with explanatory
 * text and one combo box, each tied to a module parameter key and labelled from resource strings.
 * The keys match the three that the dialog snapshots and restores on cancel.
 */
package com.torrazo.megacore.pcie.ui.gxb;

import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.megawizard2.view.MWPanel;

/**
 * GUI Panel for the ALT2GXB transceiver settings.
 */
public class PCIEAlt2GXBPanel {
	public static MWPanel createAlt2GXPanel() {
		MWPanel enableFastRecoveryrPanel = new MWPanel("");
		enableFastRecoveryrPanel.addCheckBox(MVCConstants.getResourceString("PCIE_ALT2GXB_Fast_Recovery"),
				"p_pcie_enable_fast_recovery");
		enableFastRecoveryrPanel.addText(MVCConstants.getResourceString("PCIE_ALT2GXB_Fast_Recovery_Text"));
		// Each sub-panel ends with the same 225 by 1 spacer, widening all three by the same
		// amount.
		enableFastRecoveryrPanel.addSpacer(225, 1);
		enableFastRecoveryrPanel.finish(ALT2GXBDialog.PANEL_MARGIN);

		MWPanel enableRateMatchFIFOPanel = new MWPanel("");
		enableRateMatchFIFOPanel.addCheckBox(MVCConstants.getResourceString("PCIE_ALT2GXB_RM_Fifo"), "p_pcie_rate_match_fifo");
		enableRateMatchFIFOPanel.addText(MVCConstants.getResourceString("PCIE_ALT2GXB_RM_Fifo_Text"));
		enableRateMatchFIFOPanel.addSpacer(225, 1);
		enableRateMatchFIFOPanel.finish(ALT2GXBDialog.PANEL_MARGIN);

		MWPanel startingChannelNumberPanel = new MWPanel("");
		startingChannelNumberPanel.addComboBox(MVCConstants.getResourceString("PCIE_Starting_Channel_Number"),
				"p_pcie_channel_number");
		startingChannelNumberPanel.addSpacer(225, 1);
		startingChannelNumberPanel.finish(ALT2GXBDialog.PANEL_MARGIN);

		MWPanel m_mainPanel = new MWPanel();
		m_mainPanel.addNestedPanel(enableFastRecoveryrPanel);
		m_mainPanel.addNestedPanel(enableRateMatchFIFOPanel);
		m_mainPanel.addNestedPanel(startingChannelNumberPanel);
		// Unlike the sub-panels, the outer panel is finished without the dialog's margin.
		m_mainPanel.finish();
		return m_mainPanel;
	}

}
