/*
 * Builds the input/output settings page. It starts with an untitled block that holds the two
 * interface combo boxes and the order-preservation checkbox. Three titled panels follow: master
 * windows, slave windows and the doorbell options. All four are nested, in that order, into a main
 * panel from `RioViewCommon`. Each control is bound to a parameter key, and its Swing component is
 * given the same name.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWPanel;

/**
 * MegaCore Rio input/output Panel for MegaWizard user interface
 * 
 */
public class RioInputOutputPanel {

	/**
	 * Create IO Panel
	 * 
	 * @return MWpanel of the input\output parameters
	 * 
	 */

	public static MWPanel createInputOutputPanel() {

		MWPanel IOPanel = new MWPanel();
		// Every `beginRowsBlock` is closed by `endBlock` before the panel's `finish(5)` call, and
		// a panel is finished before it is nested.
		IOPanel.beginRowsBlock();
		MWItem item = IOPanel.addComboBox("I/O logical layer Interfaces",	"rio_p_io_master_slave");
		item.getJComponent().setName("rio_p_io_master_slave");
		// The 50x2 spacers separate the two combo boxes within the first row block.
		IOPanel.addSpacer(50, 2);

		item = IOPanel.addComboBox("I/O slave address width", "p_IO_SLAVE_WIDTH");
		item.getJComponent().setName("p_IO_SLAVE_WIDTH");
		IOPanel.addSpacer(50, 2);
		IOPanel.endBlock();

		IOPanel.beginRowsBlock();
		MWRioCheckBox IOWriteOrder = new MWRioCheckBox(
				"I/O read and write order preservation", "p_READ_WRITE_ORDER");
		item = IOPanel.add(IOWriteOrder);
		item.getJComponent().setName("p_READ_WRITE_ORDER");
		IOPanel.endBlock();
		IOPanel.finish(5);

		////// Avalon-MM Master panel//////
		MWPanel AMpanel = new MWPanel("Avalon-MM Master");
		item = AMpanel.addComboBox("Number of Rx address translation windows ", "p_IO_MASTER_WINDOWS");
		item.getJComponent().setName("p_IO_MASTER_WINDOWS");
		AMpanel.addText("The Avalon-MM Master module transforms RapidIO input/output inbound transactions received from remote endpoints into read or write  <br> transfers on its local Avalon-MM master interfaces.<br><br>");
		// The three titled panels each take four `nextColumn` calls and three empty texts, so they
		// share the same column layout below the first block.
		AMpanel.nextColumn();
		AMpanel.addText("");
		AMpanel.nextColumn();
		AMpanel.addText("");

		AMpanel.nextColumn();
		AMpanel.addText("");
		AMpanel.nextColumn();
		AMpanel.finish(5);
		////////////

		/////// Avalon-MM Slave panel////////
		MWPanel ASpanel = new MWPanel("Avalon-MM Slave");
		item = ASpanel.addComboBox("Number of Tx address translation windows ", "p_IO_SLAVE_WINDOWS");
		item.getJComponent().setName("p_IO_SLAVE_WINDOWS");
		ASpanel.addText("The Avalon-MM Slave module transforms read or write transfers on its local Avalon-MM Slave interfaces into RapidIO input/output outbound<br> transactions send to remote endpoint.<br><br>");
		ASpanel.nextColumn();
		ASpanel.addText("");
		ASpanel.nextColumn();
		ASpanel.addText("");
		ASpanel.nextColumn();
		ASpanel.addText("");
		ASpanel.nextColumn();
		ASpanel.finish(5);
		////////

		/////// Doorbell Slave panel////////
		MWPanel DSpanel = new MWPanel("Doorbell Slave");

		MWRioCheckBox doorbellTXBox = new MWRioCheckBox(
				"Doorbell Tx enable", "p_DRBELL_TX");
		// The three doorbell checkboxes are added one after another in the first column, before
		// the empty padding columns.
		item = DSpanel.add(doorbellTXBox);
		item.getJComponent().setName("p_DRBELL_TX");
		
		MWRioCheckBox doorbellRXBox = new MWRioCheckBox(
				"Doorbell Rx enable", "p_DRBELL_RX");
		item = DSpanel.add(doorbellRXBox);
		item.getJComponent().setName("p_DRBELL_RX");
		
		MWRioCheckBox doorbellWriteOrder = new MWRioCheckBox(
				"Prevent doorbell messages from passing write transactions", "p_DRBELL_WRITE_ORDER");
		item = DSpanel.add(doorbellWriteOrder);
		item.getJComponent().setName("p_DRBELL_WRITE_ORDER");

		DSpanel.nextColumn();
		DSpanel.addText("");

		DSpanel.nextColumn();
		DSpanel.addText("");

		DSpanel.nextColumn();
		DSpanel.addText("");

		DSpanel.nextColumn();
		DSpanel.finish(5);
		////////

		MWPanel panelMainPanel = RioViewCommon.createNewPanel();

		// The nested panels appear in the order they are added here, and the main panel is
		// finished last.
		panelMainPanel.addNestedPanel(IOPanel);
		panelMainPanel.addNestedPanel(AMpanel);
		panelMainPanel.addNestedPanel(ASpanel);
		panelMainPanel.addNestedPanel(DSpanel);
		panelMainPanel.finish(5);

		return panelMainPanel;
	}

}
