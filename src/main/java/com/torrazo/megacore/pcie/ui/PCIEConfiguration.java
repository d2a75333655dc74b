/*
 * Builds the Swing panels of a PCI Express configuration wizard from MegaWizard panel helpers,
 * where each control is bound to a named parameter such as "p_pcie_phy" and takes its label from
 * MVCConstants.getResourceString. The package-level builders (system settings, registers,
 * capabilities, buffer setup and power management) each create several smaller titled panels and
 * arrange them with addNestedPanel, nextColumn and rows or columns blocks, finishing each panel
 * before returning it. Static fields keep the BAR table, its model, the active column widths, the
 * BAR panel and the reference-clock item. createPCIEBaseAddressRegistersPanel and
 * createPCIEPhyPanel fill these fields, and later calls to customizeBARTAble,
 * update_PCIEBARHeading and update_xcvr_ref_clk read them. The two update methods check for null,
 * but customizeBARTAble does not, so the BAR panel must be built before it runs. main shows the
 * system settings panel alone in a frame.
 */
package com.torrazo.megacore.pcie.ui;

import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.pcie.model.IPCIETableModel;
import com.torrazo.megacore.pcie.model.PCIEBARsTableModel;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWButtonGroup;
import com.torrazo.megawizard2.view.MWCombo;
import com.torrazo.megawizard2.view.MWPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.MaskFormatter;

// This class contains all the methods that layout the GUI components for the
// PCI Express MegaWizard contributed GUI

public class PCIEConfiguration extends MWGUIBaseClass {

	/**
	 * Margin passed to finish on nearly every panel here; the inner read-only register grid uses 4
	 * and a few sub-panels call finish with no margin.
	 */
	public static final int PANEL_MARGIN = 5;
	/**
	 * 343 pixels, the same width that createPCIDeviceModePanel uses as a literal spacer width for
	 * its left column.
	 */
	static final int LEFT_COLUMN = 343;
	static final int RIGHT_COLUMN = 343;

	/**
	 * Scratch reference shared by both column-setup loops; after a loop it points at the last
	 * column configured and carries no meaning between calls.
	 */
	private static TableColumn column = null;
	
	/**
	 * Combo item for the transceiver reference clock, set when createPCIEPhyPanel runs; until then
	 * update_xcvr_ref_clk does nothing.
	 */
	private static MWItem xcvr_ref_clk = null;
	/**
	 * Titled BAR panel, set by createPCIEBaseAddressRegistersPanel; update_PCIEBARHeading changes
	 * its border title and is a no-op while this is null.
	 */
	private static MWPanel panelPCIBaseAddressRegisters = null;

	/** An Integer array holds the value for the table column width */
	private static Integer[] columnWidth = {20, 213, 155};

	/** An Integer array holds the value for the table column width under SOPC builder */
	private static Integer[] columnWidthSOPC = {40, 193, 135, 125};

	/** flag to indicate if it is under SOPC builder */
	public static boolean isUnderSopcBuilder = true;

	/**
	 * BAR table and its model, both created by createPCIEBaseAddressRegistersPanel and replaced if
	 * that method runs again; customizeBARTAble dereferences them with no null check.
	 */
	private static MWTable aTable = null;
	private static IPCIETableModel TableModel = null;
	/**
	 * Width array now applied to the BAR table, always one of columnWidth or columnWidthSOPC once
	 * set; its length (3 or 4) decides how many columns the setup loops touch.
	 */
	private static Integer[] theColumnWidth = null;
	
	/**
	 * Relabels the reference-clock combo with the given text; a call made before the PHY panel
	 * exists is silently dropped.
	 */
	public static void update_xcvr_ref_clk(String clk) {
		if (xcvr_ref_clk != null) {
			xcvr_ref_clk.setDisplayName(clk);
		}
	}

	/**
	 * Builds the title from the resource string on every call rather than from the current title,
	 * so repeated calls do not compound. For a root port every '0' character in the resource text
	 * becomes '1'; for any other port every '1' becomes '0'.
	 */
	public static void update_PCIEBARHeading(boolean bRootPort) {
		if(panelPCIBaseAddressRegisters != null) {
			// The cast assumes the titled panel carries a TitledBorder; any other border type
			// would raise ClassCastException here.
			TitledBorder border = (TitledBorder)panelPCIBaseAddressRegisters.getJPanel().getBorder();
			if (bRootPort) {
				border.setTitle(MVCConstants.getResourceString("PCIE_BARS.Title").replaceAll("0", "1"));
			} else {
				border.setTitle(MVCConstants.getResourceString("PCIE_BARS.Title").replaceAll("1", "0"));
			}
		}
	}

	/**
	 * This is a constructor to a new instance of the PCI express configuration
	 */
	private PCIEConfiguration() {
	}

	/**
	 * Customize the BARs table to adapt to SOPC builder/standalone mode
	 * @param toolContext standalone/SOPC
	 */
	public static void customizeBARTAble(IMegaWizard.EToolContext toolContext)
	{
		// Saves the mode in force before this call. Only a real change between the two modes swaps
		// the width array and informs the model, while the renderer loop below runs on every call.
		boolean iscurrentlyUnderSopcBuilder = isUnderSopcBuilder;
		
		// Only STANDALONE counts as standalone; every other tool context sets the flag to true.
		if (toolContext.equals(IMegaWizard.EToolContext.STANDALONE))
		{
			isUnderSopcBuilder = false;
		}
		else
		{
			isUnderSopcBuilder = true;
		}

		// Trace from the initial flag value true: a STANDALONE call sets the flag false and takes
		// the second branch. That applies widths {20, 213, 155} and puts the model in standalone
		// mode. A second STANDALONE call matches neither branch and keeps the same widths and
		// model mode.
		if (isUnderSopcBuilder && iscurrentlyUnderSopcBuilder == false) {
				theColumnWidth = columnWidthSOPC;
				TableModel.SetStandaloneMode(false);
		}
		else if (!isUnderSopcBuilder && iscurrentlyUnderSopcBuilder){
			// Standalone 
			theColumnWidth = columnWidth;
			TableModel.SetStandaloneMode(true);
		}

		aTable.getColumnModel();
		// Reapplies the preferred widths and new centered renderers to each column listed in the
		// current width array; in standalone mode only the first three columns are touched.
		for (int i = 0; i < theColumnWidth.length; i++) {
			column = aTable.getColumnModel().getColumn(i);
			column.setPreferredWidth(theColumnWidth[i]);
			// Column 0 gets a plain DefaultTableCellRenderer painted with the look-and-feel's
			// table-header colors and border, which replaces the HeaderRenderer installed when the
			// table was built.
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			if (i == 0) {
				 renderer.setBackground(UIManager.getColor("TableHeader.background"));
				 renderer.setForeground(UIManager.getColor("TableHeader.foreground"));
				 renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			}
			renderer.setHorizontalAlignment(SwingConstants.CENTER);
			column.setCellRenderer(renderer);
			
		}
	}
	
	/**
	 * Create the PCI Express Settings Panel, this includes the following two panels:
	 * - Core type selection panel
	 * - PCI Express configuration panel
	 * @return MWPanel
	 */
	static MWPanel createPCIESystemSettingsPanel() {
		// Untitled container that stacks the core-type panel above the PHY panel.
		MWPanel panelMain = new MWPanel();
		
		MWPanel panelPCIEPhy = createPCIEPhyPanel();
		MWPanel panelPCIECoreType = createPCIDeviceModePanel();
		
		// The PHY panel is built before the core-type panel but nested after it, so the core-type
		// choice appears on top.
		panelMain.addNestedPanel(panelPCIECoreType);
		panelMain.addNestedPanel(panelPCIEPhy);

		panelMain.finish(PANEL_MARGIN);
		return panelMain;
	}
	
	private static MWPanel createPCIDeviceModePanel() {
		MWPanel panel = new MWPanel(MVCConstants.getResourceString("PCIE_CORE_TYPE.Title"));

		panel.beginColumnsBlock();
		panel.addSpacer(1, 8);
		// The group is bound to parameter p_pcie_enable_hip, and the two radio buttons below write
		// "1" or "0" into it.
		MWButtonGroup btnGrpPCIECoreType = new MWButtonGroup("p_pcie_enable_hip");

		MWItem item = panel.addRadioButton(MVCConstants.getResourceString("PCIE_CORE_TYPE.HIP"), "1", btnGrpPCIECoreType);
		item.getJControl().setName("pcie_enable_hip");
		item = panel.addRadioButton(MVCConstants.getResourceString("PCIE_CORE_TYPE.SIP"), "0", btnGrpPCIECoreType);
		item.getJControl().setName("pcie_enable_sip");

		// A 343-pixel spacer fixes the width of the radio-button column, the same value as
		// LEFT_COLUMN.
		panel.addSpacer(343, 10);
		panel.nextColumn();
		
		// The info panel follows the same button group. Its entries are keyed by the same "1" and
		// "0" values as the radio buttons, which pairs each choice with a title and a description
		// text.
		MWInfoPanel infoPanel = new MWInfoPanel(btnGrpPCIECoreType, true);
		infoPanel.addInfo("1", MVCConstants.getResourceString("PCIE_CORE_TYPE.HIP"), MVCConstants.getResourceString("PCIE_CORE_TYPE.HIPINFO"));
		infoPanel.addInfo("0", MVCConstants.getResourceString("PCIE_CORE_TYPE.SIP"), MVCConstants.getResourceString("PCIE_CORE_TYPE.SIPINFO"));
		// Equal minimum and maximum sizes bound the description area to 323 by 50 pixels.
		infoPanel.getTextControl().getJComponent().setMinimumSize(new Dimension(323, 50));
		infoPanel.getTextControl().getJComponent().setMaximumSize(new Dimension(323, 50));
	
		infoPanel.finish(PANEL_MARGIN);
		panel.add(infoPanel);
		
		panel.addSpacer(343, 10);
		panel.endBlock();
		panel.finish(PANEL_MARGIN);
		return panel;
	}
	
	// Create the Base Address Registers panel
	static MWPanel createPCIEBaseAddressRegistersPanel() {
		// Stored in the static field so update_PCIEBARHeading can retitle it later. Calling this
		// method again replaces this panel, the table and the model, so earlier references go
		// stale.
		panelPCIBaseAddressRegisters = new MWPanel(MVCConstants.getResourceString("PCIE_BARS.Title"));

		// The table starts in the mode given by the current isUnderSopcBuilder value.
		// customizeBARTAble compares against that flag, so the two must stay in step.
		theColumnWidth = isUnderSopcBuilder ? columnWidthSOPC : columnWidth;
		// A new model starts in its default mode and is switched to standalone only when the flag
		// is already false, which matches the width array chosen just above.
		TableModel = new PCIEBARsTableModel();
		if (!isUnderSopcBuilder) {
			TableModel.SetStandaloneMode(true);
		}
		aTable = new MWTable(TableModel, "uiPCIBarTable");
		

		aTable.getColumnModel();
		for (int i = 0; i < theColumnWidth.length; i++) {
			column = aTable.getColumnModel().getColumn(i);
			column.setPreferredWidth(theColumnWidth[i]);
			DefaultTableCellRenderer renderer = null;
			if (i == 0) {
				// Only this builder gives column 0 a HeaderRenderer; the other columns get plain
				// renderers, and every column is centered.
				renderer = new HeaderRenderer();
				 renderer.setBackground(UIManager.getColor("TableHeader.background"));
				 renderer.setForeground(UIManager.getColor("TableHeader.foreground"));
				 renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			} else {
				renderer = new DefaultTableCellRenderer();
			}
			renderer.setHorizontalAlignment(SwingConstants.CENTER);
			column.setCellRenderer(renderer);
			
		}

		// The fixed 690-pixel width is larger than the total of either width array: 388 for
		// standalone and 493 otherwise.
		final int tableWidth= 690;
		// Sizes the pane to show every row plus the header: with a row height of 16, 6 rows and a
		// 20-pixel header, this gives 16*6+20+3 = 119 pixels. The height is computed once here
		// from the model's row count at build time.
		int tableHeight = aTable.getRowHeight() * aTable.getRowCount() + aTable.getTableHeader().getMaximumSize().height + 3;
		MWScrollPane scrollPane = new MWScrollPane(aTable, "uiPCIBarTable");
		// Equal minimum and maximum sizes fix the scroll pane at tableWidth by tableHeight.
		panelPCIBaseAddressRegisters.add(scrollPane).setSizeRange(tableWidth, tableHeight, tableWidth, tableHeight);

		panelPCIBaseAddressRegisters.finish(PANEL_MARGIN);
		return panelPCIBaseAddressRegisters;
	}

	// Create the PCI Express Phy config panel
	static MWPanel createPCIEPhyPanel() {
		// Lays out three columns separated by 10-pixel spacer columns. The first holds PHY type,
		// lane count, port type and maximum rate. The second holds PHY interface, reference clock,
		// version and test-out width. The third holds the transceiver button, application
		// interface, internal clock and DPRIO.
		MWPanel panelPCIEPhy = new MWPanel(MVCConstants.getResourceString("PCIE_PHY_SELECTION.Title"));

		MWItem item = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_PHY_Selection"), "p_pcie_phy");
		item.getJControl().setName("p_pcie_phy");
		panelPCIEPhy.addSpacer(2, 10);
		
		item = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_Number_of_Lanes"), "p_pcie_number_of_lanes");
		item.getJControl().setName("p_pcie_number_of_lanes");
		panelPCIEPhy.addSpacer(2, 10);
		
		item = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_Port_Type"), "p_pcie_port_type");
		item.getJControl().setName("p_pcie_port_type");

		panelPCIEPhy.addSpacer(2, 10);
		
		item = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_Max_Rate"), "p_pcie_rate");
		item.getJControl().setName("p_pcie_rate");
		
		panelPCIEPhy.addSpacer(2, 10);
		
		panelPCIEPhy.nextColumn();
		panelPCIEPhy.addSpacer(10, 1);
		panelPCIEPhy.nextColumn();
		
		panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_PHY_Interface"), "p_pcie_phy_interface");
		panelPCIEPhy.addSpacer(2, 10);

		// Add the GX reference clock
		xcvr_ref_clk = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"), "p_pcie_txrx_clock");
		panelPCIEPhy.addSpacer(2, 10);

		item = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_Express_Version"), "p_pcie_version");
		item.getJControl().setName("p_pcie_version");
		panelPCIEPhy.addSpacer(2, 10);

		// Add the Test_out bus width
		panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_Test_Out_Width"), "p_pcie_test_out_width");
		panelPCIEPhy.addSpacer(2, 10);
		
		panelPCIEPhy.nextColumn();
		panelPCIEPhy.addSpacer(10, 1);
		panelPCIEPhy.nextColumn();
		
        // The button is bound to parameter p_pcie_alt2gxb and is given the module from
        // PCIEMegaWizardGUI.getMyModule(); the next lines register it as its own action listener.
        MWButton transcieverBtn = new MWButton(PCIEMegaWizardGUI.getMyModule(), "p_pcie_alt2gxb", true);
        transcieverBtn.setName("gxb_button");
        transcieverBtn.setActionListener(transcieverBtn);
        // Widens the button's maximum size by 15 pixels and keeps its maximum height.
        transcieverBtn.setMaximumSize(new Dimension(transcieverBtn.getMaximumSize().width + 15, transcieverBtn.getMaximumSize().height));
		panelPCIEPhy.add(transcieverBtn);

		panelPCIEPhy.addSpacer(2, 10);

        item = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_Application_Interface"), "p_pcie_app_signal_interface");
        item.getJControl().setName("p_pcie_app_signal_interface");
		panelPCIEPhy.addSpacer(2, 10);
		
		// The internal-clock item gets no component name; mwItm2 is then reused for the DPRIO
		// combo, which does get one.
		MWItem mwItm2 = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_Internal_Clock"), "p_pcie_internal_clock");
		panelPCIEPhy.addSpacer(2, 10);
		mwItm2 = panelPCIEPhy.addComboBox(MVCConstants.getResourceString("PCIE_DPRIO"), "p_enable_pcie_hip_dprio");
		mwItm2.getJControl().setName("p_enable_pcie_hip_dprio");
		panelPCIEPhy.addSpacer(2, 10);
		
		panelPCIEPhy.finish(PANEL_MARGIN);
		return panelPCIEPhy;
	}

	// Create PCI Registers panel
	static MWPanel createPCIRegistersPanel() {
		// Stacks the BAR table panel above the read-only registers panel. Building it runs
		// createPCIEBaseAddressRegistersPanel, which resets the shared BAR table state.
		MWPanel panelMain = new MWPanel();

		MWPanel panelPCIEBaseAddressRegisters = createPCIEBaseAddressRegistersPanel();
		panelMain.addNestedPanel(panelPCIEBaseAddressRegisters);
		
		MWPanel panelPCIEPhy = createPCIReadOnlyRegistersPanel();
		panelMain.addNestedPanel(panelPCIEPhy);

		panelMain.finish(PANEL_MARGIN);
		return panelMain;
	}

	// Create PCI Express Capabilities Panel
	static MWPanel createPCIECapabilities() {
		// All six sub-panels are built first and then placed in three columns: device capabilities
		// with error reporting; MSI, link and slot; and MSI-X on its own.
		MWPanel panelMain = new MWPanel();

		MWPanel panelPCIELinkCapabilities = createPCIELinkCapabilities();
		MWPanel panelPCIEDeviceCapabilities = createPCIEDeviceCapabilities();
		MWPanel panelPCIEMSICapabilities = createPCIEMSICapabilities();
		MWPanel panelPCIEMSIxCapabilities = createPCIEMSIxCapabilities();
		MWPanel panelPCIEErrorReporting = createPCIEErrorReporting();
		MWPanel panelPCIESlotCapabilities = createSlotCapabilities();

		panelMain.beginColumnsBlock();

		panelMain.addNestedPanel(panelPCIEDeviceCapabilities);
		panelMain.addNestedPanel(panelPCIEErrorReporting);

		panelMain.nextColumn();
		panelMain.addNestedPanel(panelPCIEMSICapabilities);
		panelMain.addNestedPanel(panelPCIELinkCapabilities);
		panelMain.addNestedPanel(panelPCIESlotCapabilities);

		panelMain.nextColumn();
		panelMain.addNestedPanel(panelPCIEMSIxCapabilities);

		panelMain.finish(PANEL_MARGIN);
		return panelMain;
	}

	// Create Read-Only register panel
	static MWPanel createPCIReadOnlyRegistersPanel() {
		// A titled outer panel wraps an untitled three-column grid of ID fields, followed by the
		// base-and-limit panel.
		MWPanel panelPCIERORegisters = new MWPanel(MVCConstants.getResourceString("PCI_Read_Only_Registers.Title"));

		MWPanel panelPCIReadOnlyRegisters = new MWPanel();

		// In a MaskFormatter pattern, '0' and 'x' are literal characters and each 'H' accepts one
		// hex digit, so "0xHHHH" accepts exactly four hex digits after a fixed 0x prefix.
		MWHexField devId = new MWHexField(createFormatter("0xHHHH"), "p_pcie_device_id");
		panelPCIReadOnlyRegisters.add(devId, MVCConstants.getResourceString("PCI_Read_Only_Register_1"));

		panelPCIReadOnlyRegisters.addSpacer(2, 8);

		MWHexField vendorId = new MWHexField(createFormatter("0xHHHH"), "p_pcie_vendor_id");
		panelPCIReadOnlyRegisters.add(vendorId, MVCConstants.getResourceString("PCI_Read_Only_Register_4"));

		// nextColumn, a 15-pixel spacer and nextColumn again insert a narrow gap column between
		// the pairs of ID fields; the same three calls repeat below.
		panelPCIReadOnlyRegisters.nextColumn();
		panelPCIReadOnlyRegisters.addSpacer(15, 1);
		panelPCIReadOnlyRegisters.nextColumn();

		MWHexField subsystem = new MWHexField(createFormatter("0xHHHH"), "p_pcie_subsystem_device_id");
		MWItem item = panelPCIReadOnlyRegisters.add(subsystem, MVCConstants.getResourceString("PCI_Read_Only_Register_3"));
		item.getJControl().setName("p_pcie_subsystem_device_id");

		panelPCIReadOnlyRegisters.addSpacer(2, 8);

		MWHexField subsystemvendorId = new MWHexField(createFormatter("0xHHHH"), "p_pcie_subsystem_vendor_id");
		item = panelPCIReadOnlyRegisters.add(subsystemvendorId, MVCConstants.getResourceString("PCI_Read_Only_Register_6"));
		item.getJControl().setName("p_pcie_subsystem_vendor_id");

		panelPCIReadOnlyRegisters.nextColumn();
		panelPCIReadOnlyRegisters.addSpacer(15, 1);
		panelPCIReadOnlyRegisters.nextColumn();

		MWHexField revId = new MWHexField(createFormatter("0xHHHH"), "p_pcie_revision_id");
		panelPCIReadOnlyRegisters.add(revId, MVCConstants.getResourceString("PCI_Read_Only_Register_5"));

		panelPCIReadOnlyRegisters.addSpacer(2, 8);

		// The class code field is an MWHexFormattedTextField built with 6, not a mask-based
		// MWHexField.
		MWHexFormattedTextField clscode = new MWHexFormattedTextField("p_pcie_class_code", 6);
		panelPCIReadOnlyRegisters.add(clscode, MVCConstants.getResourceString("PCI_Read_Only_Register_2"));

		// The inner grid is finished with margin 4 instead of PANEL_MARGIN before it is nested.
		panelPCIReadOnlyRegisters.finish(4);

		panelPCIERORegisters.addNestedPanel(panelPCIReadOnlyRegisters);
		
		panelPCIERORegisters.addNestedPanel(createRPBaseAndLimitregistersPanel());

		panelPCIERORegisters.finish(PANEL_MARGIN);

		return panelPCIERORegisters;
	}

	static MWPanel createRPBaseAndLimitregistersPanel() {
		// The title is a literal string, not a resource string as in the other panels here.
		MWPanel panelRPBaseAndLimitregister = new MWPanel("Base and Limit Registers");

		// The columns alternate between spacers and combos: a 25-pixel gap, the I/O combo, a
		// 55-pixel gap, the memory combo, then a 25-pixel gap.
		panelRPBaseAndLimitregister.nextColumn();
		panelRPBaseAndLimitregister.addSpacer(25, 1);
		panelRPBaseAndLimitregister.nextColumn();
		MWItem item = panelRPBaseAndLimitregister.addComboBox(MVCConstants.getResourceString("PCIE_RP_IO_Base_and_Limit"),
				"p_pcie_io_base_and_limit_register");
		item.getJControl().setName("p_pcie_io_base_and_limit_register");
		panelRPBaseAndLimitregister.nextColumn();
		panelRPBaseAndLimitregister.addSpacer(55, 1);
		panelRPBaseAndLimitregister.nextColumn();
		item = panelRPBaseAndLimitregister.addComboBox(MVCConstants.getResourceString("PCIE_RP_Mem_Base_and_Limit"),
				"p_pcie_mem_base_and_limit_register");
		item.getJControl().setName("p_pcie_mem_base_and_limit_register");
		panelRPBaseAndLimitregister.nextColumn();
		panelRPBaseAndLimitregister.addSpacer(25, 1);
		panelRPBaseAndLimitregister.nextColumn();
		panelRPBaseAndLimitregister.finish(PANEL_MARGIN);

		return panelRPBaseAndLimitregister;
	}

	static MWPanel createPCIELinkCapabilities() {
		MWPanel panelGeneralCapabilities = new MWPanel(MVCConstants.getResourceString("PCIE_Link_Capabilities.Title"));

		// Each checkbox sits in its own rows block, with 4-pixel vertical spacers between them.
		panelGeneralCapabilities.beginRowsBlock();
		panelGeneralCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_Common_Clock"), "p_pcie_link_common_clock");
		panelGeneralCapabilities.endBlock();

		panelGeneralCapabilities.addSpacer(2, 4);

		panelGeneralCapabilities.beginRowsBlock();
		MWItem item = panelGeneralCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_DLL_Reproting"),
				"p_pcie_dll_active_report_support");
		item.getJControl().setName("p_pcie_dll_active_report_support");
		panelGeneralCapabilities.endBlock();

		panelGeneralCapabilities.addSpacer(2, 4);
		panelGeneralCapabilities.beginRowsBlock();

		item = panelGeneralCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_Surperise_Down_Reproting"),
				"p_pcie_surprise_down_error_support");
		item.getJControl().setName("p_pcie_surprise_down_error_support");
		panelGeneralCapabilities.endBlock();

		panelGeneralCapabilities.addSpacer(2, 4);
		
		// "0xHH" accepts two hex digits after the fixed prefix.
		MWHexField linkPort = new MWHexField(createFormatter("0xHH"), "p_pcie_link_port_number");
        panelGeneralCapabilities.add(linkPort,  MVCConstants.getResourceString("PCIE_Link_Port_Number"));

		panelGeneralCapabilities.addSpacer(2, 0);
		panelGeneralCapabilities.finish(PANEL_MARGIN);
		return panelGeneralCapabilities;
	}

	static MWPanel createSlotCapabilities() {
		MWPanel panelSlotCapabilities = new MWPanel(MVCConstants.getResourceString("PCIE_Slot_Capabilities.Title"));

		// The enable checkbox sits outside the rows block, and the register field below is
		// indented 20 pixels under it.
		MWItem item = panelSlotCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_Enable_Slot"), "p_pcie_enable_slot_capability");
		item.getJControl().setName("p_pcie_enable_slot_capability");
		panelSlotCapabilities.beginRowsBlock();

		panelSlotCapabilities.addSpacer(20, 0);
		// "0xHHHHHHHH" accepts eight hex digits, a full 32-bit value.
		MWHexField slotRegister = new MWHexField(createFormatter("0xHHHHHHHH"), "p_pcie_slot_capabilities");
		item = panelSlotCapabilities.add(slotRegister, MVCConstants.getResourceString("PCIE_Slot_Registers"));
		item.getJControl().setName("p_pcie_slot_capabilities");
		panelSlotCapabilities.endBlock();

		panelSlotCapabilities.addSpacer(2, 0);

		panelSlotCapabilities.finish(PANEL_MARGIN);
		return panelSlotCapabilities;
	}

	static MWPanel createPCIEErrorReporting() {
		MWPanel panelGeneralCapabilities = new MWPanel(MVCConstants.getResourceString("PCIE_Error_Reporting.Title"));

		// Each of the three ECRC checkboxes below has its own rows block with a 20-pixel leading
		// spacer, which indents it under this checkbox; the parity checkbox has no indent.
		panelGeneralCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_Error_Reporting"), "p_pcie_advanced_error_reporting");
		panelGeneralCapabilities.addSpacer(1, 10);

		panelGeneralCapabilities.beginRowsBlock();
		panelGeneralCapabilities.addSpacer(20, 0);
		panelGeneralCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_ECRC_Check"), "p_pcie_ecrc_check");
		panelGeneralCapabilities.endBlock();

		panelGeneralCapabilities.addSpacer(1, 10);

		panelGeneralCapabilities.beginRowsBlock();
		panelGeneralCapabilities.addSpacer(20, 0);
		panelGeneralCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_ECRC_Generation"), "p_pcie_ecrc_generation");
		panelGeneralCapabilities.endBlock();

		panelGeneralCapabilities.addSpacer(1, 10);

		panelGeneralCapabilities.beginRowsBlock();
		panelGeneralCapabilities.addSpacer(20, 0);
		panelGeneralCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_ECRC_Forwarding"), "p_pcie_use_crc_forwarding");
		panelGeneralCapabilities.endBlock();

		panelGeneralCapabilities.addSpacer(1, 2);
		panelGeneralCapabilities.beginRowsBlock();
		panelGeneralCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_Parity"), "p_pcie_use_parity");
		panelGeneralCapabilities.endBlock();

		panelGeneralCapabilities.finish(PANEL_MARGIN);
		return panelGeneralCapabilities;
	}

	static MWPanel createPCIEDeviceCapabilities() {
		MWPanel panelDeviceCapabilities = new MWPanel(MVCConstants.getResourceString("PCIE_Device_Capabilities.Title"));
		panelDeviceCapabilities.addComboBox(MVCConstants.getResourceString("PCIE_Tags_Supported"), "p_pcie_tag_supported");

		panelDeviceCapabilities.addSpacer(0, 1);
		panelDeviceCapabilities.beginRowsBlock();
		// The timeout-range combo below is indented 20 pixels in its own rows block beneath this
		// checkbox.
		panelDeviceCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_Completion_Timeout"), "p_pcie_enable_completion_timeout_disable");

		panelDeviceCapabilities.endBlock();
		panelDeviceCapabilities.addSpacer(2, 5);
		panelDeviceCapabilities.beginRowsBlock();
		panelDeviceCapabilities.addSpacer(20, 0);
		panelDeviceCapabilities.addComboBox(MVCConstants.getResourceString("PCIE_Completion_Timeout_Range"), "p_pcie_completion_timeout");

		panelDeviceCapabilities.endBlock();
		panelDeviceCapabilities.addSpacer(2, 10);
		panelDeviceCapabilities.finish(PANEL_MARGIN);
		return panelDeviceCapabilities;
	}

	static MWPanel createPCIEMSICapabilities() {
		MWPanel panelMSICapabilities = new MWPanel(MVCConstants.getResourceString("PCIE_MSI_Capabilities.Title"));
		// Holds two controls: the requested-message count combo and, in its own rows block, the
		// 64-bit address checkbox.
		panelMSICapabilities.addComboBox(MVCConstants.getResourceString("PCIE_MSI_Message_Requested"), "p_pcie_msi_message_requested");

		panelMSICapabilities.addSpacer(0, 1);
		panelMSICapabilities.beginRowsBlock();
		panelMSICapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_MSI_Message_64bits"), "p_pcie_msi_message_64bits_address_capable");

		panelMSICapabilities.endBlock();
		panelMSICapabilities.finish(PANEL_MARGIN);
		return panelMSICapabilities;
	}

	static MWPanel createPCIEMSIxCapabilities() {
		MWPanel panelMSIxCapabilities = new MWPanel(MVCConstants.getResourceString("PCIE_MSIX_Capabilities.Title"));

		// The enable checkbox is followed by two nested titled sub-panels: one for the table
		// (size, offset, BAR indicator) and one for the PBA (offset, BAR indicator).
		MWItem item = panelMSIxCapabilities.addCheckBox(MVCConstants.getResourceString("PCIE_Implement_MSIX"),
				"p_pcie_enable_function_msix_support");
		item.getJControl().setName("p_pcie_enable_function_msix_support");
		panelMSIxCapabilities.addSpacer(2, 8);

		MWPanel panelMSIxTable = new MWPanel(MVCConstants.getResourceString("PCIE_MSIX_Table.Title"));
		// The hex text fields here are built with 3 and 8, and the two BAR-indicator combos use
		// ui_-prefixed parameter names instead of p_.
		MWHexFormattedTextField tablesize = new MWHexFormattedTextField("p_pcie_msix_table_size", 3);
		panelMSIxTable.add(tablesize, MVCConstants.getResourceString("PCIE_MSIX_Table_Size"));

		panelMSIxTable.addSpacer(2, 11);

		MWHexFormattedTextField tableoffset = new MWHexFormattedTextField("p_pcie_msix_table_offset", 8);
		panelMSIxTable.add(tableoffset, MVCConstants.getResourceString("PCIE_MSIX_Table_Offset"));

		panelMSIxTable.addSpacer(2, 11);

		panelMSIxTable.addComboBox(MVCConstants.getResourceString("PCIE_MSIX_Table_BAR_Indicator"), "ui_pcie_msix_table_bir");
		panelMSIxTable.addSpacer(2, 11);
		panelMSIxTable.finish(PANEL_MARGIN);

		MWPanel panelPBA = new MWPanel(MVCConstants.getResourceString("PCIE_MSIX_PBA.Title"));
		// Add the PBA Offset field
		MWHexFormattedTextField PBAoffset = new MWHexFormattedTextField("p_pcie_msix_pba_offset", 8);
		panelPBA.add(PBAoffset, MVCConstants.getResourceString("PCIE_MSIX_PBA_Offset"));

		panelPBA.addSpacer(2, 11);

		// Add the BAR indicator
		panelPBA.addComboBox(MVCConstants.getResourceString("PCIE_MSIX_PBA_BAR_Indicator"), "ui_pcie_msix_pba_bir");
		panelPBA.addSpacer(2, 11);
		panelPBA.finish(PANEL_MARGIN);

		panelMSIxCapabilities.addNestedPanel(panelMSIxTable);
		panelMSIxCapabilities.addNestedPanel(panelPBA);
		panelPBA.addSpacer(1, 1);
		
		panelMSIxCapabilities.finish(PANEL_MARGIN);
		return panelMSIxCapabilities;
	}

	static MWPanel createBufferSetup() {

		// The left column stacks the payload, VC arbitration and retry buffer panels; the Rx
		// buffer allocation panel fills the right column.
		MWPanel panelMain = new MWPanel();

		MWPanel panelPCIEPayLoad = createPCIEPayLoadPanel();
		MWPanel panelPCIEVCArbit = createVCArbitPanel();
		MWPanel panelPCIERetryBufferOptions = createRetryBufferOptionsPanel();

		MWPanel panelPCIERxBufSpaceAllocation = createRxBufSpaceAllocation();

		panelMain.addNestedPanel(panelPCIEPayLoad);
		panelMain.addNestedPanel(panelPCIEVCArbit);
		panelMain.addNestedPanel(panelPCIERetryBufferOptions);

		panelMain.nextColumn();
		panelMain.addNestedPanel(panelPCIERxBufSpaceAllocation);

		panelMain.finish(PANEL_MARGIN);
		return panelMain;
	}

	static MWPanel createPCIEPayLoadPanel() {
		MWPanel panelPCIEPayLoad = new MWPanel();

		panelPCIEPayLoad.addSpacer(2, 10);
		MWItem itm = panelPCIEPayLoad.addComboBox(MVCConstants.getResourceString("PCIE_Maximum_Payload_Size"), "p_pcie_max_payload_size");
		itm.getJControl().setName("p_pcie_max_payload_size");

		panelPCIEPayLoad.addSpacer(2, 10);

		// Unlike the addComboBox calls, this combo is built separately and then added, and its
		// label is set on the returned item afterwards.
		MWCombo numVCCombo = new MWComboMappableDisplay("p_pcie_virutal_channels", null);
		itm = panelPCIEPayLoad.add(numVCCombo);
		itm.setDisplayName(MVCConstants.getResourceString("PCIE_Number_Virtual_Channels"));
		itm.getJControl().setName("p_pcie_virutal_channels");

		panelPCIEPayLoad.addSpacer(2, 10);

		panelPCIEPayLoad.finish(PANEL_MARGIN);
		return panelPCIEPayLoad;

	}

	static MWPanel createVCArbitPanel() {
		MWPanel panelVCArbit = new MWPanel(MVCConstants.getResourceString("PCIE_Virtual_Channel_Arbitration.Title"));

		panelVCArbit.addSpacer(2, 10);

		// Display mapping comes from PCIuiConstants.maplowpriorityVDisplayString; the combo is
		// placed in its own rows block.
		MWCombo lowpriorityVCCombo = new MWComboMappableDisplay("p_pcie_low_priority_virtual_channels",
				PCIuiConstants.maplowpriorityVDisplayString);
		panelVCArbit.beginRowsBlock();
		MWItem itm = panelVCArbit.add(lowpriorityVCCombo);
		itm.setDisplayName(MVCConstants.getResourceString("PCIE_Low_Priority_Virtual_Channels"));
		panelVCArbit.endBlock();
		panelVCArbit.addSpacer(2, 10);

		panelVCArbit.finish(PANEL_MARGIN);
		return panelVCArbit;

	}

	static MWPanel createRetryBufferOptionsPanel() {
		MWPanel panelRetryBufferOptions = new MWPanel(MVCConstants.getResourceString("PCIE_Retry_Buffer_Options.Title"));

		panelRetryBufferOptions.addSpacer(2, 10);
		panelRetryBufferOptions.beginRowsBlock();
		panelRetryBufferOptions.addCheckBox(MVCConstants.getResourceString("PCIE_Auto_Configure_Retry_Buffer_Options"),
				"p_pcie_auto_configure_retry_buffer");
		panelRetryBufferOptions.endBlock();

		panelRetryBufferOptions.addSpacer(2, 10);

		MWItem itm = panelRetryBufferOptions.addComboBox(MVCConstants.getResourceString("PCIE_Retry_Buffer_Size"), "p_pcie_retry_buffer_size");
		itm.getJControl().setName("p_pcie_retry_buffer_size");
		panelRetryBufferOptions.addSpacer(2, 10);

		// Same pattern as the virtual-channel combo: built with a null map and labelled after it
		// is added.
		MWCombo retryFIFODepthCombo = new MWComboMappableDisplay("p_pcie_retry_fifo_depth", null);
		itm = panelRetryBufferOptions.add(retryFIFODepthCombo);
		itm.setDisplayName(MVCConstants.getResourceString("PCIE_Retry_FIFO_Depth"));
		panelRetryBufferOptions.addSpacer(2, 10);

		panelRetryBufferOptions.finish(PANEL_MARGIN);
		return panelRetryBufferOptions;

	}

	static MWPanel createRxBufSpaceAllocation() {
		MWPanel panelRxBufSpaceAllocations = new MWPanel(MVCConstants.getResourceString("PCIE_Rx_Buffer_Space_Allocation.Title"));

		// An untitled sub-panel holds the two performance preset combos, with a 60-pixel spacer as
		// its second column.
		MWPanel panelPerformanceId = new MWPanel();

		panelPerformanceId.addComboBox(MVCConstants.getResourceString("PCIE_Target_Performance"),
				"p_pcie_target_performance_preset");
		panelPerformanceId.addSpacer(2, 10);
		panelPerformanceId.addComboBox(MVCConstants.getResourceString("PCIE_Initiator_Performance"),
				"p_pcie_initiator_performance_preset");
		panelPerformanceId.addSpacer(2, 10);
		panelPerformanceId.nextColumn();
		panelPerformanceId.addSpacer(60, 1);

		panelPerformanceId.finish();
		panelRxBufSpaceAllocations.addNestedPanel(panelPerformanceId);

		// Each of the five credit rows has the same shape: a label, an optional spacer, a credit
		// display, a "used space" label, and a used-space display built with "Bytes" and true. The
		// spacer after the label differs per row: 12, 18, none, 1 and 6 pixels.
		panelRxBufSpaceAllocations.beginRowsBlock();
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Posted_Header_Credit"));
		panelRxBufSpaceAllocations.addSpacer(12, 1);

		// Every display parameter name in this panel ends in _vc0.
		MWTextMappableDisplay postedHeaderCredit0 = new MWTextMappableDisplay("p_pcie_posted_header_credit_vc0", null);
		panelRxBufSpaceAllocations.add(postedHeaderCredit0);

		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Used_Space"));

		MWTextMappableDisplay postedHeaderUsedSpace0 = new MWTextMappableDisplay("p_pcie_posted_header_used_space_vc0",
				null, "Bytes", true);
		panelRxBufSpaceAllocations.add(postedHeaderUsedSpace0);
		panelRxBufSpaceAllocations.endBlock();
		
		panelRxBufSpaceAllocations.addSpacer(2, 10);

		panelRxBufSpaceAllocations.beginRowsBlock();
		
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Posted_Data_Credit"));
		
		panelRxBufSpaceAllocations.addSpacer(18, 1);

		MWTextMappableDisplay postedDataCredit0 = new MWTextMappableDisplay("p_pcie_posted_data_credit_vc0", null);
		panelRxBufSpaceAllocations.add(postedDataCredit0);
		
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Used_Space"));
		MWTextMappableDisplay postedDataUsedSpace0 = new MWTextMappableDisplay("p_pcie_posted_data_used_space_vc0", null, "Bytes", true);
		panelRxBufSpaceAllocations.add(postedDataUsedSpace0);
		panelRxBufSpaceAllocations.endBlock();
		panelRxBufSpaceAllocations.addSpacer(2, 10);

		panelRxBufSpaceAllocations.beginRowsBlock();
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Non_Posted_Header_Credit"));

		MWTextMappableDisplay postedNonHeaderCredit0 = new MWTextMappableDisplay("p_pcie_nonposted_header_credit_vc0", null);
		panelRxBufSpaceAllocations.add(postedNonHeaderCredit0);
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Used_Space"));

		MWTextMappableDisplay postedNonHeaderUsedSpace0 = new MWTextMappableDisplay("p_pcie_nonposted_header_used_space_vc0", null,"Bytes", true);
		panelRxBufSpaceAllocations.add(postedNonHeaderUsedSpace0);
		panelRxBufSpaceAllocations.endBlock();

		panelRxBufSpaceAllocations.addSpacer(2, 10);

		panelRxBufSpaceAllocations.beginRowsBlock();
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Completion_Header_Credit"));
		panelRxBufSpaceAllocations.addSpacer(1, 1);
		MWTextMappableDisplay postedCompletionHeaderCredit0 = new MWTextMappableDisplay("p_pcie_completion_header_credit_vc0", null);
		panelRxBufSpaceAllocations.add(postedCompletionHeaderCredit0);
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Used_Space"));

		MWTextMappableDisplay postedCompletionHeaderUsedSpace0 = new MWTextMappableDisplay("p_pcie_completion_header_used_space_vc0", null,"Bytes", true);
		panelRxBufSpaceAllocations.add(postedCompletionHeaderUsedSpace0);
		panelRxBufSpaceAllocations.endBlock();

		panelRxBufSpaceAllocations.addSpacer(2, 10);

		panelRxBufSpaceAllocations.beginRowsBlock();
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Completion_Data_Credit"));
		panelRxBufSpaceAllocations.addSpacer(6, 1);
		MWTextMappableDisplay postedCompletionDataCredit0 = new MWTextMappableDisplay("p_pcie_completion_data_credit_vc0", null);
		panelRxBufSpaceAllocations.add(postedCompletionDataCredit0);
		panelRxBufSpaceAllocations.addText(MVCConstants.getResourceString("PCIE_Used_Space"));

		MWTextMappableDisplay postedCompletionDataUsedSpace0 = new MWTextMappableDisplay("p_pcie_completion_data_used_space_vc0", null,"Bytes", true);
		panelRxBufSpaceAllocations.add(postedCompletionDataUsedSpace0);
		panelRxBufSpaceAllocations.endBlock();

		panelRxBufSpaceAllocations.addSpacer(2, 10);

		// A horizontal line separates the per-type rows from the totals row.
		MWLine line = new MWLine();
		panelRxBufSpaceAllocations.add(line);

		panelRxBufSpaceAllocations.addSpacer(2, 10);
		panelRxBufSpaceAllocations.beginRowsBlock();

		panelRxBufSpaceAllocations.addSpacer(10, 1);
		// The totals pass their label text through the constructor together with false, while the
		// used-space fields pass "Bytes" with true.
		MWTextMappableDisplay TotalHeaderCredit = new MWTextMappableDisplay("p_pcie_total_header_credit_vc0", null,
				MVCConstants.getResourceString("PCIE_Total_Header_Credits"), false);
		panelRxBufSpaceAllocations.add(TotalHeaderCredit);

		// Only the total Rx buffer display uses a value map, PCIuiConstants.mapBytesToKBytes; all
		// the other displays here pass null.
		MWTextMappableDisplay TotalRxSpace = new MWTextMappableDisplay("p_pcie_rx_buffer_size_vc0", PCIuiConstants.mapBytesToKBytes,
				MVCConstants.getResourceString("PCIE_Total_Rx_Buffer_Space"), false);
		panelRxBufSpaceAllocations.add(TotalRxSpace);

		panelRxBufSpaceAllocations.endBlock();
		panelRxBufSpaceAllocations.addSpacer(2, 10);
		panelRxBufSpaceAllocations.finish(PANEL_MARGIN);
		return panelRxBufSpaceAllocations;
	}

	static MWPanel createPowerManagement() {
		// L0s panel in the left column, L1 panel in the right.
		MWPanel panelMain = new MWPanel();

		MWPanel panelPCIEL0ASPM = createL0ASPMPanel();
		MWPanel panelPCIEL1ASPM = createL1ASPMPanel();

		panelMain.addNestedPanel(panelPCIEL0ASPM);
		panelMain.nextColumn();
		
		panelMain.addNestedPanel(panelPCIEL1ASPM);

		panelMain.finish(PANEL_MARGIN);
		return panelMain;
	}

	static MWPanel createL0ASPMPanel() {
		MWPanel panelMain = new MWPanel(MVCConstants.getResourceString("PCIE_L0_ASPM.Title"));

		// Three sub-panels are stacked: L0s disable and latency combos, the N_FTS counts, and the
		// EIE count.
		panelMain.addNestedPanel(createTopL0ASPMPanel());
		panelMain.addNestedPanel(createBottomL0ASPMPanel());
		panelMain.addNestedPanel(createEIEPanel());

		panelMain.finish(PANEL_MARGIN);
		return panelMain;

	}

	static MWPanel createTopL0ASPMPanel() {
		MWPanel panelMain = new MWPanel();
		panelMain.beginRowsBlock();

		panelMain.addCheckBox(MVCConstants.getResourceString("PCIE_DISABLE_L0s"), "p_pcie_disable_L0s");
		panelMain.endBlock();
		panelMain.addSpacer(2, 10);
		panelMain.addComboBox(MVCConstants.getResourceString("PCIE_Idle_Threshold_For_L0"), "p_pcie_threshold_for_L0s_entry");
		panelMain.addSpacer(2, 10);
		panelMain.addComboBox(MVCConstants.getResourceString("PCIE_Endpoint_L0_Acceptable_Latency"), "p_pcie_endpoint_L0s_acceptable_latency");
		panelMain.addSpacer(2, 10);
		panelMain.nextColumn();
		panelMain.addSpacer(30, 1);
		panelMain.finish();
		return panelMain;

	}

	static MWPanel createBottomL0ASPMPanel() {
		MWPanel panelMain = new MWPanel(MVCConstants.getResourceString("PCIE_N_FTS.Title"));

		panelMain.addSpacer(7, 1);
		panelMain.nextColumn();

		// The text rows act as column headings. The first joins the max-rate label with a fixed
		// Gen1 rate, and the Gen2 combos in the second column get only &nbsp; labels, so they sit
		// beside the Gen1 combos without repeating the row text.
		panelMain.addText(MVCConstants.getResourceString("PCIE_Max_Rate") + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "Gen1 (2.5 Gbps)");
		panelMain.addComboBox(MVCConstants.getResourceString("PCIE_NFTS_Common_Clock"), "p_pcie_nfts_common_clock");
		panelMain.addSpacer(2, 10);

		panelMain.addComboBox(MVCConstants.getResourceString("PCIE_NFTS_Separate_Clock"), "p_pcie_nfts_separate_clock");
		panelMain.addSpacer(2, 10);

		panelMain.nextColumn();
		panelMain.addText("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Gen2 (5.0 Gbps)");
		panelMain.addComboBox("&nbsp;&nbsp;&nbsp;&nbsp;", "p_pcie_gen2_nfts_same_clock");
		panelMain.addSpacer(2, 10);

		panelMain.addComboBox("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", "p_pcie_gen2_nfts_diff_clock");
		panelMain.addSpacer(2, 10);
		panelMain.finish(PANEL_MARGIN);
		return panelMain;

	}

	static MWPanel createEIEPanel() {
		MWPanel panelMain = new MWPanel();

		// A 70-pixel spacer and then two nextColumn calls push the EIE combo to the right.
		panelMain.addSpacer(70, 1);
		panelMain.nextColumn();
		panelMain.nextColumn();
		panelMain.addComboBox(MVCConstants.getResourceString("PCIE_EIE_FTS"), "p_pcie_eie_b4_nfts_count");
		panelMain.addSpacer(2, 10);
		panelMain.finish(PANEL_MARGIN);
		return panelMain;

	}

	static MWPanel createL1ASPMPanel() {
		MWPanel panelMain = new MWPanel(MVCConstants.getResourceString("PCIE_L1_ASPM.Title"));

		panelMain.addNestedPanel(createTopL1ASPMPanel());
		panelMain.addNestedPanel(createBottomL1ASPMPanel());
		// A 70-pixel-tall spacer follows the two sub-panels.
		panelMain.addSpacer(1, 70);
		panelMain.finish(PANEL_MARGIN);
		return panelMain;

	}

	static MWPanel createTopL1ASPMPanel() {
		MWPanel panelMain = new MWPanel();
		panelMain.beginRowsBlock();

		panelMain.addCheckBox(MVCConstants.getResourceString("PCIE_Enable_L1_ASPM"), "p_pcie_enable_L1_aspm");
		panelMain.endBlock();
		panelMain.addSpacer(2, 10);
		panelMain.beginRowsBlock();
		panelMain.addSpacer(10, 1);
		panelMain.addComboBox(MVCConstants.getResourceString("PCIE_Endpoint_L1_Acceptable_Latency"), "p_pcie_endpoint_L1_acceptable_latency");
		panelMain.endBlock();
		panelMain.addSpacer(2, 10);
		
		// This combo uses the same label as the checkbox above, and its control is hidden right
		// after it is added.
		MWItem item = panelMain.addComboBox(MVCConstants.getResourceString("PCIE_Enable_L1_ASPM"), "");
		item.getJControl().setVisible(false);
		panelMain.addSpacer(2, 10);
		panelMain.nextColumn();
		panelMain.addSpacer(30, 1);
		panelMain.finish();
		return panelMain;

	}

	static MWPanel createBottomL1ASPMPanel() {
		MWPanel panelMain = new MWPanel(MVCConstants.getResourceString("PCIE_L1_Exit_Latency.Title"));

		// A 75-pixel spacer column indents the two exit-latency combos, and a 20-pixel column
		// after them pads the right side.
		panelMain.addSpacer(75, 1);
		panelMain.nextColumn();
		panelMain.addComboBox(MVCConstants.getResourceString("PCIE_L1_Common_Clock"), "p_pcie_L1_exit_latency_common_clock");
		panelMain.addSpacer(2, 10);

		panelMain.addComboBox(MVCConstants.getResourceString("PCIE_L1_Separate_Clock"), "p_pcie_L1_exit_latency_separate_clock");
		panelMain.addSpacer(2, 10);

		panelMain.nextColumn();
		panelMain.addSpacer(20, 1);
		panelMain.finish(PANEL_MARGIN);
		return panelMain;

	}

	/* Shows the system settings panel in a standalone frame */
	public static void main(String[] argv) {
		JFrame frame = new JFrame("MegaWizard2");
		// Only the system settings panel is shown; the other builders are not used here.
		MWPanel panel = PCIEConfiguration.createPCIESystemSettingsPanel();
		frame.setContentPane(panel.getJPanel());

		Dimension d;
		d = Toolkit.getDefaultToolkit().getScreenSize();
		// The position is computed before pack, while the new frame is still 0 by 0, so it comes
		// to a quarter of the screen size. On a 1920 by 1080 screen, for example, this is (480,
		// 270).
		int x = (int) ((d.getWidth() - frame.getWidth()) / 4);
		int y = (int) ((d.getHeight() - frame.getHeight()) / 4);

		frame.setLocation(x, y);
		frame.pack();
		frame.setVisible(true);

		// Closing the window ends the whole JVM with status 0.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent winEvt) {
				System.exit(0);
			}
		});

	}

	/**
	 * Every pattern passed in from this class is a fixed literal: "0xHH", "0xHHHH" or
	 * "0xHHHHHHHH".
	 */
	private static MaskFormatter createFormatter(String pttern) {
		MaskFormatter formatter = null;
		try {
			formatter = new MaskFormatter(pttern);
		} catch (ParseException exc) {
			System.err.println("formatter is bad: " + exc.getMessage());
			System.exit(-1);
		}
		return formatter;
	}

}
