/*
 * Builds the physical-layer settings page from two titled sections. "Device Options" holds the
 * mode and transceiver combos, a transceiver button, and link options. The layout of the link
 * options depends on the parallel-mode flag read from `rapidio_wizard.lst`. "Data Settings" holds
 * the baud rate, reference clock, buffer sizes with their unit labels, and the receive priority
 * retry thresholds. A static label holder can be updated through `update_internal_data_path`,
 * which does nothing while the holder is null.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.megawizard2.view.MWText;

import java.awt.Dimension;
import java.io.File;

/**
 * MegaCore Rio physical layer Panel for MegaWizard user interface
 * 
 */
public class RioPhysicalLayerPanel {

	/**
	 * Static, so it is shared by every page built from this class.
	 */
	private static MWItem internal_data_path = null;	

    public static void update_internal_data_path(String label)
    {
    	if(internal_data_path != null)
    	{
    		((MWText) (Object) internal_data_path.getJControl()).setText(label);
    	}
    }

	
	/**
	 * Create Physical laywer Panel
	 * 
	 * @return MWpanel of the physical layer parameters
	 * 
	 */
	public static MWPanel createPhysicalLayerPanel() {
		// Panel for Serial\parallel\ ASE selection
		MWPanel modePanel = new MWPanel();
		MWItem item = modePanel.addComboBox("Mode Selection ",
				"mode_selection");
		item.getJComponent().setName("mode_selection");

		modePanel.addSpacer(1, 2);

		MWItem phySelectionItem = modePanel.addComboBox(
				"Transceiver Selection ", "phy_selection");
		phySelectionItem.getJComponent().setName(
				"phy_selection");

		modePanel.beginRowsBlock();
		// Indents the button by the preferred width of the "Transceiver Selection" label, so it
		// sits under the combo box rather than the label.
		modePanel.addSpacer(phySelectionItem.getJLabel().getPreferredSize().width, 2);
		// The button is bound to the "gxb_button" parameter, so its text and state come from
		// change events; the module it gets decides the click path.
		MWButton transcieverBtn = new MWButton(RioView.getMyModule(),
				"gxb_button", true);

		// The button listens to itself, so clicks run its own `actionPerformed`.
		transcieverBtn.setActionListener(transcieverBtn);
		modePanel.add(transcieverBtn);

		modePanel.endBlock();
		// The trailing spacer is three label widths wide; a 120-pixel label, for example, gives
		// 360.
		modePanel.addSpacer(3 *phySelectionItem.getJLabel().getPreferredSize().width, 1);
		modePanel.finish(5);

		MWPanel linkPanel = null;

		/** if parallel mode is enabled **/
		if (RioView.isParallelModeEnabled(
				new File(RioView.getCoreInstallationPath(), "/rapidio_wizard.lst"))
				.equalsIgnoreCase("1")) {
			// In parallel mode the link panel adds the dynamic phase alignment checkbox and omits
			// the link-request attempts combo.
			MWPanel innerPanel = new MWPanel();
			MWRioCheckBox dpaBox = new MWRioCheckBox(
					"Enable dynamic phase alignment", "p_DPA");
			innerPanel.add(dpaBox);
			MWRioCheckBox ackID = new MWRioCheckBox(
					"Automatically synchronize transmitted ackID", "p_SYNC_ACKID");
			item = innerPanel.add(ackID);
			item.getJComponent().setName("p_SYNC_ACKID");

			MWRioCheckBox sendResetDevice = new MWRioCheckBox(
					"Send link-request reset-device on fatal errors",
					"p_SEND_RESET_DEVICE");
			item = innerPanel.add(sendResetDevice);
			item.getJComponent().setName("p_SEND_RESET_DEVICE");

			innerPanel.finish(5);

			linkPanel = new MWPanel();
			linkPanel.addNestedPanel(innerPanel);
			linkPanel.finish();
		} else
		/** if parallel mode is not enabled **/
		{
			// In the other mode each checkbox gets its own row block, followed by the link-request
			// attempts combo.
			linkPanel = new MWPanel();
			linkPanel.beginRowsBlock();
			MWRioCheckBox ackID = new MWRioCheckBox(
					"Automatically synchronize transmitted ackID", "p_SYNC_ACKID");
			item = linkPanel.add(ackID);
			item.getJComponent().setName("p_SYNC_ACKID");
			linkPanel.endBlock();
			linkPanel.addSpacer(1, 1);

			linkPanel.beginRowsBlock();
			MWRioCheckBox sendResetDevice = new MWRioCheckBox(
					"Send link-request reset-device on fatal errors",
					"p_SEND_RESET_DEVICE");
			item = linkPanel.add(sendResetDevice);
			item.getJComponent().setName("p_SEND_RESET_DEVICE");
			linkPanel.endBlock();
			linkPanel.addSpacer(1, 1);

			linkPanel.beginRowsBlock();
			linkPanel.addSpacer(1, 1);

			item = linkPanel.addComboBox("Link-request attempts",
					"p_LINK_REQUEST_ATTEMPTS");
			item.getJComponent().setName("p_LINK_REQUEST_ATTEMPTS");
			linkPanel.addText("");
			linkPanel.endBlock();

			linkPanel.finish(5);
		}

		//// device options panel //////
		MWPanel decivePanel = RioViewCommon.createNewPanel("Device Options");
		// The device section has three columns: the mode panel, the link panel and an empty text.
		decivePanel.addNestedPanel(modePanel);
		decivePanel.nextColumn();
		decivePanel.addNestedPanel(linkPanel);
		decivePanel.nextColumn();

		decivePanel.addText("");

		decivePanel.finish(5);
		//////////////

		MWPanel dataRatePanel = new MWPanel();

		item = dataRatePanel.addNumEdit("Baud rate", "p_data_rate");
		item.getJComponent().setName("p_data_rate");
		dataRatePanel.addSpacer(1, 2);
		item = dataRatePanel.addComboBox("Reference clock frequency",
				"p_ref_clk_freq");
		item.getJComponent().setName("p_ref_clk_freq");
		// The label is a run of non-breaking space entities, and both the item and its label are
		// sized to zero, so `p_ADAT` is bound without taking up visible space.
		item = dataRatePanel.addComboBox("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;",
				"p_ADAT");
		item.setSizeRange(0, 0, 0, 0);
		item.getJLabel().setPreferredSize(new Dimension(0, 0));
		
		// The 2-pixel spacers match the one between the left-hand combos, so "Mbaud" and "MHz"
		// line up with their fields.
		dataRatePanel.nextColumn();
		dataRatePanel.addText("Mbaud");
		dataRatePanel.addSpacer(1, 2);
		dataRatePanel.addText("MHz");

		dataRatePanel.nextColumn();
		item = dataRatePanel.addComboBox("Receive buffer",
				"p_RXBUFRSIZE");
		item.getJComponent().setName("p_RXBUFRSIZE");

		dataRatePanel.addSpacer(1, 2);
		item = dataRatePanel.addComboBox("Transmit buffer",
				"p_TXBUFRSIZE");
		item.getJComponent().setName("p_TXBUFRSIZE");

		dataRatePanel.nextColumn();
		// The unit column repeats the same spacing, so each "KBytes" label sits beside its buffer
		// combo.
		dataRatePanel.addText("KBytes");
		dataRatePanel.addSpacer(1, 2);
		dataRatePanel.addText("KBytes");

		dataRatePanel.finish(5);

		/////////// priority threshold panel//////////
		MWPanel rxThresholdPanel = new MWPanel(
				"Receive Priority Retry Threshold");
		MWRioCheckBox autocnfgrxBox = new MWRioCheckBox(
				"Auto-configured from receiver buffer size: ", "auto_cfg_rx");
		rxThresholdPanel.add(autocnfgrxBox);
		// One row holds the three priority edits, each preceded by a 30-pixel spacer.
		rxThresholdPanel.beginRowsBlock();
		rxThresholdPanel.addSpacer(30, 1);
		MWItem thresholdItem = rxThresholdPanel.addNumEdit("Priority 0",
				"p_rx_threshold_0");
		thresholdItem.getJComponent().setName("p_rx_threshold_0");
		rxThresholdPanel.addSpacer(30, 1);
		thresholdItem = rxThresholdPanel.addNumEdit("Priority 1",
				"p_rx_threshold_1");
		thresholdItem.getJComponent().setName("p_rx_threshold_1");
		rxThresholdPanel.addSpacer(30, 1);
		thresholdItem = rxThresholdPanel.addNumEdit("Priority 2",
				"p_rx_threshold_2");
		thresholdItem.getJComponent().setName("p_rx_threshold_2");
		rxThresholdPanel.addSpacer(30, 1);
		rxThresholdPanel.endBlock();

		rxThresholdPanel.beginRowsBlock();
		rxThresholdPanel.addSpacer(30, 1);

		// The thresholds are counted in 64-byte buffers; a value of 10, for example, means 640
		// bytes.
		rxThresholdPanel
				.addText("Receive priority retry thresholds are expressed in terms of 64-byte buffers.");
		rxThresholdPanel.endBlock();
		rxThresholdPanel.finish(5);

		MWPanel dataPanel = RioViewCommon.createNewPanel("Data Settings");
		dataPanel.addNestedPanel(dataRatePanel);
		dataPanel.addNestedPanel(rxThresholdPanel);

		dataPanel.finish(5);

		MWPanel panelMainPanel = RioViewCommon.createNewPanel();

		panelMainPanel.addNestedPanel(decivePanel);
		panelMainPanel.addNestedPanel(dataPanel);
		panelMainPanel.addSpacer(1, 1);
		panelMainPanel.finish(5);

		return panelMainPanel;

	}

}
