/*
 * Builds two titled columns side by side: device registers on the left with three rows, and
 * assembly registers on the right with four rows. Each row is a label and a hex text field, and
 * both are bound to one named parameter of the model passed to the constructor. The constructor
 * sets the horizontal layout, then calls initializeComponents before layoutComponents. That order
 * matters because layoutComponents adds the text fields and column panels that
 * initializeComponents creates. An extra filler row in the device column makes up for its missing
 * fourth row.
 */
package altera.ipbu.rio.panels.CapabilityRegisters;

import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.mvclib.MVCPanel;
import altera.ipbu.rio.MVCHexTextField;
import altera.ipbu.rio.panels.PanelConstants;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

/**
 * Panel holding the Device and Assembly register fields.
 */

public class DeviceAssemblyPanel extends WPanel
{
	// Entity Declarations
	private static final long serialVersionUID = 1L;

	/**
	 * Labels are created here, but their text and model binding are set in initializeComponents.
	 */
	private MVCLabel m_deviceIDLbl = new MVCLabel();
	private MVCLabel m_vendorIDLbl = new MVCLabel();
	private MVCLabel m_revisionIDLbl = new MVCLabel();

	private MVCLabel m_assemblyIDLbl = new MVCLabel();
	private MVCLabel m_assVendorIDLbl = new MVCLabel();
	private MVCLabel m_assRevisionIDLbl = new MVCLabel();
	private MVCLabel m_extendedFeaturesLbl = new MVCLabel();

	/**
	 * Text fields stay null until initializeComponents builds each one with its own hex mask.
	 */
	private MVCHexTextField m_deviceIDTxt;
	private MVCHexTextField m_vendorIDTxt;
	private MVCHexTextField m_revisionIDTxt;

	private MVCHexTextField m_assemblyIDTxt;
	private MVCHexTextField m_assVendorIDTxt;
	private MVCHexTextField m_assRevisionIDTxt;
	private MVCHexTextField m_extendedFeaturesTxt;

	/**
	 * Package-private model handed in by the constructor; every label, field and column panel
	 * binds to parameters on it.
	 */
	ModelBaseClass m_modelObj;

	/**
	 * Column panels, created and titled in initializeComponents and filled with rows in
	 * layoutComponents.
	 */
	private MVCPanel m_deviceRegPanel;
	private MVCPanel m_assemblyRegPanel;

	
	// Constructor
	public DeviceAssemblyPanel(ModelBaseClass m_modelObj) 
	{
		super();
		this.m_modelObj = m_modelObj;

		// LINE_AXIS places the device column, the gap and the assembly column from left to right
		// in add order.
		BoxLayout m_thisLayout = new BoxLayout(this,BoxLayout.LINE_AXIS);
		setLayout(m_thisLayout);
		
		// Must run first: layoutComponents dereferences m_deviceRegPanel, m_assemblyRegPanel and
		// the text fields, which would still be null otherwise.
		initializeComponents();
		layoutComponents();
		
	}

	private void initializeComponents() 
	{
		// Each field gets a formatter from a fresh getHexFormatter call rather than sharing one; 4
		// digits gives the mask "0xHHHH".
		MaskFormatter m_hexFormat = UIUtils.getHexFormatter(4);
		m_deviceIDTxt = new MVCHexTextField(m_hexFormat);
		
		m_hexFormat = UIUtils.getHexFormatter(4);
		m_vendorIDTxt = new MVCHexTextField(m_hexFormat);
		
		m_hexFormat = UIUtils.getHexFormatter(8);
		// Revision is the only 8-digit field, with mask "0xHHHHHHHH"; all the other fields here
		// take 4 digits.
		m_revisionIDTxt = new MVCHexTextField(m_hexFormat);
		
		m_hexFormat = UIUtils.getHexFormatter(4);		
		m_assemblyIDTxt = new MVCHexTextField(m_hexFormat);
		
		m_hexFormat = UIUtils.getHexFormatter(4);		
		m_assVendorIDTxt = new MVCHexTextField(m_hexFormat);
		
		m_hexFormat = UIUtils.getHexFormatter(4);		
		m_assRevisionIDTxt = new MVCHexTextField(m_hexFormat);
		
		m_hexFormat = UIUtils.getHexFormatter(4);		
		m_extendedFeaturesTxt = new MVCHexTextField(m_hexFormat);

		m_assemblyRegPanel = new MVCPanel();
		// PAGE_AXIS stacks the rows top to bottom in the order layoutComponents adds them.
		m_assemblyRegPanel.setLayout(new BoxLayout(m_assemblyRegPanel, BoxLayout.PAGE_AXIS));
		m_assemblyRegPanel.setBorder(UIUtils.getTitledBorder("Assembly Registers"));

		m_deviceRegPanel = new MVCPanel();
		m_deviceRegPanel.setLayout(new BoxLayout(m_deviceRegPanel, BoxLayout.PAGE_AXIS));
		m_deviceRegPanel.setBorder(UIUtils.getTitledBorder("Device Registers"));
		
		m_deviceIDLbl.setText("Device ID:");
		m_vendorIDLbl.setText("Vendor ID:");
		m_revisionIDLbl.setText("Revision ID:");
		
		m_assemblyIDLbl.setText("Assembly ID:");
		m_assVendorIDLbl.setText("Vendor ID:");
		m_assRevisionIDLbl.setText("Revision ID:");
		m_extendedFeaturesLbl.setText("Extended features pointer:");
		
		// Parameter names must match the model's exactly; when renaming one, change the text
		// field, the label below and, for the first rows, the column panel together.
		m_deviceIDTxt.setModelAndWatch(m_modelObj, "p_DEVICE_ID");
		m_vendorIDTxt.setModelAndWatch(m_modelObj, "p_DEVICE_VENDOR_ID");
		m_revisionIDTxt.setModelAndWatch(m_modelObj, "p_DEVICE_REV");
		m_assemblyIDTxt.setModelAndWatch(m_modelObj, "p_ASSEMBLY_ID");
		m_assVendorIDTxt.setModelAndWatch(m_modelObj, "p_ASSEMBLY_VENDOR_ID");
		m_assRevisionIDTxt.setModelAndWatch(m_modelObj, "p_ASSEMBLY_REVISION");
		m_extendedFeaturesTxt.setModelAndWatch(m_modelObj, "p_FIRST_EF_PTR");

		m_deviceIDLbl.setModelAndWatch(m_modelObj, "p_DEVICE_ID");
		m_vendorIDLbl.setModelAndWatch(m_modelObj, "p_DEVICE_VENDOR_ID");
		m_revisionIDLbl.setModelAndWatch(m_modelObj, "p_DEVICE_REV");
		m_assemblyIDLbl.setModelAndWatch(m_modelObj, "p_ASSEMBLY_ID");
		m_assVendorIDLbl.setModelAndWatch(m_modelObj, "p_ASSEMBLY_VENDOR_ID");
		m_assRevisionIDLbl.setModelAndWatch(m_modelObj, "p_ASSEMBLY_REVISION");
		m_extendedFeaturesLbl.setModelAndWatch(m_modelObj, "p_FIRST_EF_PTR");

		// Each column panel is bound to the parameter of its first register, the same one its ID
		// row uses.
		m_deviceRegPanel.setModelAndWatch(m_modelObj, "p_DEVICE_ID");
		m_assemblyRegPanel.setModelAndWatch(m_modelObj, "p_ASSEMBLY_ID");

	}

	private void layoutComponents() 
	{
		
		//Device Register area
		JPanel m_deviceIDPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_vendorIDPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_revisionIDPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		// Holds only the filler label and becomes the device column's fourth row.
		JPanel m_fillerPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		
		MVCLabel m_fillerLabel = new MVCLabel();
		// Filler width is tab-4 label width plus tab-4 field width and its height is the label
		// height, so it takes up the space of one label-plus-field row.
		m_fillerLabel.setPreferredSize(UIUtils.getTab4FillerSize());

		//Fit all text fields and labels
		m_deviceIDLbl.setPreferredSize(UIUtils.getTab4LabelSize());
		// Every label gets the width of the sample text "Extended Features Pointer" plus 3, so all
		// fields start at the same x whatever their own label text.
		m_vendorIDLbl.setPreferredSize(UIUtils.getTab4LabelSize());
		m_revisionIDLbl.setPreferredSize(UIUtils.getTab4LabelSize());
		
		// Field width is an empty MVCTextField's preferred width plus 80, the same for every field
		// in both columns.
		m_deviceIDTxt.setPreferredSize(UIUtils.getTab4TextFieldSize());
		m_vendorIDTxt.setPreferredSize(UIUtils.getTab4TextFieldSize());
		m_revisionIDTxt.setPreferredSize(UIUtils.getTab4TextFieldSize());

		//Assemble Device Labels
		m_deviceIDPanel.add(Box.createHorizontalStrut(PanelConstants.LEFT_INDENT));
		// Row order is a LEFT_INDENT strut (20 pixels), then the label, then the field;
		// FlowLayout.LEFT keeps the row flush left.
		m_deviceIDPanel.add(m_deviceIDLbl);
		m_deviceIDPanel.add(m_deviceIDTxt);

		m_vendorIDPanel.add(Box.createHorizontalStrut(PanelConstants.LEFT_INDENT));
		m_vendorIDPanel.add(m_vendorIDLbl);
		m_vendorIDPanel.add(m_vendorIDTxt);

		m_revisionIDPanel.add(Box.createHorizontalStrut(PanelConstants.LEFT_INDENT));
		m_revisionIDPanel.add(m_revisionIDLbl);
		m_revisionIDPanel.add(m_revisionIDTxt);

		m_fillerPanel.add(m_fillerLabel);

		// Rows appear in add order: ID, vendor, revision, then the filler.
		m_deviceRegPanel.add(m_deviceIDPanel);
		m_deviceRegPanel.add(m_vendorIDPanel);
		m_deviceRegPanel.add(m_revisionIDPanel);

		//Filler panel keeps the device registers as tall as the assembly registers
		m_deviceRegPanel.add(m_fillerPanel);

		
		//Assembly Register area
		JPanel m_assemblyIDPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_assVendorIDPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_assRevisionIDPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_extendedFeaturesPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);

		//Fit all text fields and labels
		m_assemblyIDLbl.setPreferredSize(UIUtils.getTab4LabelSize());
		m_assVendorIDLbl.setPreferredSize(UIUtils.getTab4LabelSize());
		m_assRevisionIDLbl.setPreferredSize(UIUtils.getTab4LabelSize());
		// The extended-features label is sized like the others even though its text differs from
		// the sample used to compute the width.
		m_extendedFeaturesLbl.setPreferredSize(UIUtils.getTab4LabelSize());

		m_assemblyIDTxt.setPreferredSize(UIUtils.getTab4TextFieldSize());
		m_assVendorIDTxt.setPreferredSize(UIUtils.getTab4TextFieldSize());
		m_assRevisionIDTxt.setPreferredSize(UIUtils.getTab4TextFieldSize());
		m_extendedFeaturesTxt.setPreferredSize(UIUtils.getTab4TextFieldSize());

		//Assembly Labels
		m_assemblyIDPanel.add(Box.createHorizontalStrut(PanelConstants.LEFT_INDENT));
		m_assemblyIDPanel.add(m_assemblyIDLbl);
		m_assemblyIDPanel.add(m_assemblyIDTxt);

		m_assVendorIDPanel.add(Box.createHorizontalStrut(PanelConstants.LEFT_INDENT));
		m_assVendorIDPanel.add(m_assVendorIDLbl);
		m_assVendorIDPanel.add(m_assVendorIDTxt);

		m_assRevisionIDPanel.add(Box.createHorizontalStrut(PanelConstants.LEFT_INDENT));
		m_assRevisionIDPanel.add(m_assRevisionIDLbl);
		m_assRevisionIDPanel.add(m_assRevisionIDTxt);

		m_extendedFeaturesPanel.add(Box.createHorizontalStrut(PanelConstants.LEFT_INDENT));
		m_extendedFeaturesPanel.add(m_extendedFeaturesLbl);
		m_extendedFeaturesPanel.add(m_extendedFeaturesTxt);

		// Four rows, matching the device column's three rows plus filler.
		m_assemblyRegPanel.add(m_assemblyIDPanel);
		m_assemblyRegPanel.add(m_assVendorIDPanel);
		m_assemblyRegPanel.add(m_assRevisionIDPanel);
		m_assemblyRegPanel.add(m_extendedFeaturesPanel);
		
		//Add it all together
		add(m_deviceRegPanel);
		// A fixed 17-pixel gap separates the two columns.
		add(Box.createHorizontalStrut(17));
		add(m_assemblyRegPanel);
		
	}

	

}
