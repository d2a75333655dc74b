/*
 * Builds the Avalon settings page of the PCIe wizard as a tree of MWPanel objects. The first row
 * holds three radio-button panels: clock domain, peripheral mode and translation table type. Below
 * it are a table size panel with two combos and an info text, then a block holding the fixed
 * translation table contents and the CRA port checkbox with its info panel. Every control is bound
 * to a wizard parameter by name, such as "p_pci_single_clock", "uiPCIDeviceMode", "uiFixedTable",
 * "uiPaneCount" or "uiAvalonTranslationTable". The static fields column and item are overwritten
 * on each build, and main shows the page alone in a frame.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.megacore.pcie.model.AddressTranslationTableModel;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWButtonGroup;
import com.torrazo.megawizard2.view.MWCombo;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.megawizard2.view.MWRadioButton;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class AvalonConfiguration extends MWGUIBaseClass implements ActionListener
{
	 /**
	  * Margin passed to finish on the outer panel and on the clock domain panel; the other panels
	  * pass a literal 5.
	  */
	 public static final int PANEL_MARGIN = 5;
	 
	 
	 /**
	  * LEFT_COLUMN and RIGHT_COLUMN are only used as the width pair of the table size info text,
	  * and both are 343.
	  */
	 static final int LEFT_COLUMN = 343;
	 static final int RIGHT_COLUMN = 343;
	 
	 /**
	  * Loaded once when the class initialises; supplies the clock radio labels and the three CRA
	  * info texts by key.
	  */
	 private static ResourceBundle Informations = ResourceBundle
				.getBundle("com.torrazo.megacore.pcie.ui.AlteraPCIECompilerProperties");
	 
	 /**
	  * Scratch reference reused by the column loop in createTranslationTableContentsPanel.
	  */
	 private static TableColumn column = null;
	 /**
	  * Preferred widths of the first three table columns; the loop runs over this array's length,
	  * so the table model needs at least three columns.
	  */
	 private static Integer [] columnWidth = { 130, 140, 90};
	 
	 private static MWRadioButton mmLiteRadio = null;
	 
	 /**
	  * Holds the last item added; the table scroll pane sets it first and the CRA checkbox then
	  * overwrites it.
	  */
	 private static MWItem item = null;
	 
	/**
	 * The top panel and the size panel are added first, then the contents table and CRA panel are
	 * grouped inside one rows block before the outer panel is finished.
	 */
	static MWPanel createAvalonConfigurationPanel ()
	{
		MWPanel panelMain = new MWPanel();
		
		MWPanel panelAddressTranslationTableConfiguration = createAddressTranslationTableConfigurationPanel();
		MWPanel panelAddressTranslationTableSize = createAddressTranslationTableSizePanel();
		MWPanel panelTranslationTableContents = createTranslationTableContentsPanel();
		
		panelMain.addNestedPanel(panelAddressTranslationTableConfiguration);
		panelMain.addNestedPanel(panelAddressTranslationTableSize);
		panelMain.beginRowsBlock();
		panelMain.addNestedPanel(panelTranslationTableContents);
		panelMain.addNestedPanel(createAvalonCRAPortPanel());
		panelMain.endBlock();
		
		panelMain.finish(PANEL_MARGIN);
		
		return panelMain;
	}
	
	/**
	 * Each of the three titled panels is wrapped in its own columns block, and all three sit
	 * inside one rows block that is closed just before finish.
	 */
	static MWPanel createAddressTranslationTableConfigurationPanel ()
	{
		MWPanel topPanel = new MWPanel();
		topPanel.beginRowsBlock();
		topPanel.beginColumnsBlock();
//		 Clock Domains Panel
		MWPanel panelPCIClockDomains = new MWPanel ("Avalon Clock Domain");
		// Independent clock writes "true" and shared clock writes "false" to p_pci_single_clock.
		MWButtonGroup btnGrpPCIClockDomains = new MWButtonGroup (
				"p_pci_single_clock");
		panelPCIClockDomains.addRadioButton (
				Informations.getString ("infoIndependentClockHeader"), "true",
				btnGrpPCIClockDomains).getJComponent().setName("btnIndependentClock");
		panelPCIClockDomains.addRadioButton (
				Informations.getString ("infoSharedClockHeader"),
				"false", btnGrpPCIClockDomains).getJComponent().setName("btnSharedClock");
		// This radio button is never added to a panel; it is only measured, giving a spacer 1.25
		// times a radio row high with integer division, e.g. 23 + 23/4 = 23 + 5 = 28.
		MWRadioButton r = new MWRadioButton ("", "", btnGrpPCIClockDomains );
		panelPCIClockDomains.addSpacer(0, r.getPreferredSize().height + r.getPreferredSize().height/4);
		panelPCIClockDomains.addSpacer(200, 0);
		panelPCIClockDomains.finish (PANEL_MARGIN);
		topPanel.addNestedPanel(panelPCIClockDomains);
		topPanel.endBlock();
		
		
// PCIe Peripheral Mode
		topPanel.beginColumnsBlock();
		MWPanel devModePanel = new MWPanel ("PCIe Peripheral Mode");
		// The three buttons write "masterTarget", "targetOnly" or "mmLite" to uiPCIDeviceMode.
		MWButtonGroup btnGrpDevMode = new MWButtonGroup ("uiPCIDeviceMode");
		devModePanel.addRadioButton (
				"Requester/Completer",
				"masterTarget", btnGrpDevMode).getJComponent().setName("masterTarget");
		devModePanel.addRadioButton ("Completer-Only",
				"targetOnly", btnGrpDevMode).getJComponent().setName("targetOnly");
		devModePanel.addRadioButton ("Completer-Only single dword",
				"mmLite", btnGrpDevMode).getJComponent().setName("mmLite");
		devModePanel.addSpacer(200, 0);
		
		devModePanel.finish(5);
		topPanel.addNestedPanel(devModePanel);
		topPanel.endBlock();
//Address Translation Table Configuration
		topPanel.beginColumnsBlock();
		MWPanel panelAddressTranslationTableConfiguration = new MWPanel("Address Translation Table Configuration");
		MWButtonGroup btnGrpAddressTranslationTableConfiguration = new MWButtonGroup (
				"uiFixedTable");
		MWRadioButton avalonDynamicTableBtn = panelAddressTranslationTableConfiguration.addRadioButton (
				"Dynamic translation table",
				"false", btnGrpAddressTranslationTableConfiguration);
		
		avalonDynamicTableBtn.getJComponent().setName("Dynamic translation");

		MWRadioButton AvalonFixTableBtn = panelAddressTranslationTableConfiguration.addRadioButton ("Fixed translation table",
				"true", btnGrpAddressTranslationTableConfiguration);	
		AvalonFixTableBtn.getJComponent().setName("Fixed translation");
		// Measures a fresh unattached radio button again so this panel gets the same extra
		// vertical space as the clock domain panel.
		r = new MWRadioButton ("", "", btnGrpPCIClockDomains );
		panelAddressTranslationTableConfiguration.addSpacer(0, r.getPreferredSize().height + r.getPreferredSize().height/4);
		
		panelAddressTranslationTableConfiguration.addSpacer(233, 0);
		panelAddressTranslationTableConfiguration.finish (5);
		
		topPanel.addNestedPanel(panelAddressTranslationTableConfiguration);
		topPanel.endBlock();
		
		// Closes the outer rows block opened at the top; every begin call above has a matching
		// endBlock.
		topPanel.endBlock();
		topPanel.finish();
		return topPanel;
	}
	
	static MWPanel createAddressTranslationTableSizePanel ()
	{
		MWPanel panelAddressTranslationTableSize = new MWPanel("Address Translation Table Size");
		panelAddressTranslationTableSize.beginRowsBlock();
		
		// Labels and combos are built as two parallel columns blocks with matching 170 by 3
		// spacers, so each label lines up with its combo.
		panelAddressTranslationTableSize.beginColumnsBlock();
		panelAddressTranslationTableSize.addText("Number of address pages:").setSizeRange(170, -1, 170, -1);
		panelAddressTranslationTableSize.addSpacer(170, 3);		
		panelAddressTranslationTableSize.addText("Size of address pages:").setSizeRange(170, -1, 170, -1);
		panelAddressTranslationTableSize.endBlock();
		
		MWCombo comboNumberOfAddressPages = new MWCombo("uiPaneCount");
		comboNumberOfAddressPages.getJComponent().setName("uiPaneCount");
		
		// Page sizes are shown through the display string map, and the raw key is written back to
		// uiPaneSize on selection.
		MWComboMappableDisplay comboSizeOfAddressPages = new MWComboMappableDisplay("uiPaneSize", PCIuiConstants.mapAddressPageSizeDisplayString 
		);	
		comboSizeOfAddressPages.getJComponent().setName("uiPaneSize");
		
		panelAddressTranslationTableSize.beginColumnsBlock();
		panelAddressTranslationTableSize.add(comboNumberOfAddressPages).setSizeRange(140, -1, 140, -1);
		panelAddressTranslationTableSize.addSpacer(170, 3);	
		panelAddressTranslationTableSize.add(comboSizeOfAddressPages).setSizeRange(140, -1, 140, -1);
		panelAddressTranslationTableSize.endBlock();
		
		MWTextArea textTranslationTableSizeInfo  =
            new MWTextArea(
                "translationTableSizeInfo", true);
		
		// Passes LEFT_COLUMN with 60 and RIGHT_COLUMN with 60 as the two size pairs; both columns
		// are 343, so the pairs are equal.
		textTranslationTableSizeInfo.setJComponent(textTranslationTableSizeInfo.getJComponent(), 
												   LEFT_COLUMN, 
												   60, 
												   RIGHT_COLUMN, 
                                                   60);
		panelAddressTranslationTableSize.beginColumnsBlock();
		panelAddressTranslationTableSize.add(textTranslationTableSizeInfo);
		panelAddressTranslationTableSize.endBlock();
		
		panelAddressTranslationTableSize.endBlock();
		panelAddressTranslationTableSize.finish(5);
		return panelAddressTranslationTableSize;
	}
	
	static MWPanel createTranslationTableContentsPanel()
	{

		MWPanel panelTranslationTableContents = new MWPanel("Fixed Address Translation Table Contents");
		panelTranslationTableContents.beginColumnsBlock();
		
		// The table's data comes from AddressTranslationTableModel, and the table is bound to
		// uiAvalonTranslationTable.
		MWTable tableTranslationTableContents = new MWTable (
				new AddressTranslationTableModel (), 
				"uiAvalonTranslationTable");
		tableTranslationTableContents.getJComponent().setName("uiAvalonTranslationTable");
		// Column widths and centered cells; the first column is styled like a header
		int tempc;
		// Every column is centred, and column 0 also takes the look-and-feel header colours and
		// border so it reads as a row label column.
		for( tempc = 0; tempc < columnWidth.length; tempc++)
	    {
	      column = tableTranslationTableContents.getColumnModel( ).getColumn(tempc);
	      column.setPreferredWidth(columnWidth[tempc]);
	      
	      // A new renderer per column keeps the header styling of column 0 from spreading to the
	      // other columns.
	      DefaultTableCellRenderer renderer =new DefaultTableCellRenderer();
	      if(tempc == 0)
	      {
	    	  renderer.setBackground(UIManager.getColor("TableHeader.background"));
	    	  renderer.setForeground(UIManager.getColor("TableHeader.foreground"));
	    	  renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	      }
		  
		  renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
	      column.setCellRenderer(renderer);
	    }	
		
		// The fixed width of 382 leaves 22 pixels beyond the 360 of preferred column widths. The
		// height fits four rows, the header and 3 pixels: with 16-pixel rows and a 20-pixel
		// header, that is 64 + 20 + 3 = 87.
		int tableWidth = 382;
	    int tableHeight = tableTranslationTableContents.getRowHeight() * 4 + 
	    tableTranslationTableContents.getTableHeader().getPreferredSize().height + 3;
	    MWScrollPane scrollPane = new MWScrollPane(tableTranslationTableContents, "uiAvalonTranslationTable");
		
	    // The same width and height are given for both pairs of the size range, so the scroll pane
	    // is held at one size.
	    item = panelTranslationTableContents.add(scrollPane)
	    		.setSizeRange(tableWidth, tableHeight, tableWidth, tableHeight);

		panelTranslationTableContents.endBlock();
		panelTranslationTableContents.finish(5);
		return panelTranslationTableContents;
	}
	 static MWPanel createAvalonCRAPortPanel ()
	  {
	    MWPanel panelAvalonCRAPort = new MWPanel ("Avalon CRA Port");
	    // The checkbox writes p_pci_impl_cra_av_slave_port; item now refers to it rather than the
	    // table scroll pane.
	    item = panelAvalonCRAPort.addCheckBox (
	        "Control Register Access (CRA) Avalon slave port",
	        "p_pci_impl_cra_av_slave_port");
	    item.getJControl().setName("p_pci_impl_cra_av_slave_port");
	    
	    // The info panel has its own button group "uiCRAInfoPanel" and holds three texts keyed
	    // "other", "hostBridge" and "dynamicTable".
	    MWInfoPanel panelInfoCRA = new MWInfoPanel (new MWButtonGroup (
	        "uiCRAInfoPanel"), false);

	    panelInfoCRA.addInfo ("other", Informations
	        .getString ("infoCRAContent"));
	    panelInfoCRA.addInfo ("hostBridge", Informations
	        .getString ("infoCRAHostBridgeContent"));
	    panelInfoCRA.addInfo ("dynamicTable", Informations
	        .getString ("infoCRADynamicTableContent"));
	    // The same 282 by 65 size is set as both minimum and maximum, so the info text stays at
	    // that size.
	    panelInfoCRA.getTextControl ().getJComponent ().setMinimumSize (
	        new Dimension (282, 65));
	    panelInfoCRA.getTextControl ().getJComponent ().setMaximumSize (
	        new Dimension (282, 65));
	    // Zero margin, because the enclosing CRA panel adds its own margin of 5.
	    panelInfoCRA.finish (0);

	    panelAvalonCRAPort.add (panelInfoCRA);
	    panelAvalonCRAPort.finish (5);
	    return panelAvalonCRAPort;
	  }

	/**
	 * Standalone preview that shows the Avalon page in its own frame outside the wizard.
	 */
	public static void main(String[] args) 
	{        
		JFrame myframe = new JFrame ("MegaWizard2");  
		MWPanel panel = createAvalonConfigurationPanel ();
         
		myframe.setContentPane (panel.getJPanel ());
		// The location is computed before pack, while the frame is still 0 by 0, so x is a quarter
		// of the screen width, e.g. 1920 / 4 = 480.
		Dimension d =  Toolkit.getDefaultToolkit().getScreenSize();  
        int x =(int) ((d.getWidth() - myframe.getWidth())/4);  
        int y =(int) ((d.getHeight() - myframe.getHeight())/4);  
        myframe.setLocation (x, y );  
          
		myframe.pack ();
		myframe.setVisible (true);
		// Closing the window ends the whole JVM.
		myframe.addWindowListener (new WindowAdapter ()
		{
			public void windowClosing (WindowEvent winEvt)
			{
				System.exit (0); // Close the application
			}
		});
	}
}
