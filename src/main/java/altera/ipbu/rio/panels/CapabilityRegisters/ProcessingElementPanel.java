/*
 * Builds a titled "Processing Element Features" panel with two parts side by side. On the left is
 * a column of three feature check boxes; on the right is a titled "Switch Support" group holding
 * an enable check box, a ports combo and a 2-digit hex port-number field. Every control is bound
 * to a named model parameter. The constructor sets the horizontal layout and border, then calls
 * initializeComponents, which creates the port field and sub-panels and sets label text, and then
 * layoutComponents, which sizes and arranges them.
 */
package altera.ipbu.rio.panels.CapabilityRegisters;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCCheckBox;
import altera.ipbu.mvclib.MVCCombo;
import altera.ipbu.mvclib.MVCHelper;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.mvclib.MVCPanel;
import altera.ipbu.rio.MVCHexTextField;
import altera.ipbu.rio.panels.PanelConstants;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

public class ProcessingElementPanel extends MVCPanel
{
	private static final long serialVersionUID = 1L;

	private MVCCheckBox m_bridgeSupportCbx = new MVCCheckBox();
	private MVCCheckBox m_memoryAccessCbx = new MVCCheckBox();
	private MVCCheckBox m_processorPresentCbx = new MVCCheckBox();
	private MVCLabel m_fillerLbl = new MVCLabel();

	private MVCCheckBox m_enableCbx = new MVCCheckBox();
	private MVCLabel m_numberPortsLbl = new MVCLabel();
	private MVCLabel m_portNumberLbl = new MVCLabel();
	/**
	 * Combo, port field and model are package-private, unlike the other controls.
	 */
	MVCCombo m_numberPortsCombo = new MVCCombo();
	MVCHexTextField m_portNumberTxt;
	ModelBaseClass m_modelObj;

	
	/**
	 * Both sub-panels are null until initializeComponents, so layoutComponents must run after it.
	 */
	private MVCPanel m_checkBoxPanel;
	private MVCPanel m_switchSupportPanel;



	public ProcessingElementPanel(ModelBaseClass m_modelObj) 
	{
		super();
		this.m_modelObj = m_modelObj;

		BoxLayout m_thisLayout = new BoxLayout(this,BoxLayout.LINE_AXIS);
		setLayout(m_thisLayout);
		
		
		setBorder(UIUtils.getTitledBorder("Processing Element Features"));
		
		initializeComponents();
		layoutComponents();
		
	}

	private void initializeComponents() 
	{
		// Two digits give the mask "0xHH".
		MaskFormatter m_hexFormat = UIUtils.getHexFormatter(2);
		m_portNumberTxt = new MVCHexTextField(m_hexFormat);
		
		m_checkBoxPanel = new MVCPanel();
		m_checkBoxPanel.setLayout(new BoxLayout(m_checkBoxPanel, BoxLayout.PAGE_AXIS));
		// The check-box column and this whole panel both watch p_BRIDGE, the same parameter as the
		// bridge check box.
		m_checkBoxPanel.setModelAndWatch(m_modelObj, "p_BRIDGE");
		setModelAndWatch(m_modelObj, "p_BRIDGE");

		m_switchSupportPanel = new MVCPanel();
		m_switchSupportPanel.setLayout(new BoxLayout(m_switchSupportPanel, BoxLayout.PAGE_AXIS));
		m_switchSupportPanel.setBorder(UIUtils.getTitledBorder("Switch Support"));
		// The switch group watches p_SWITCH, the same parameter as the enable check box.
		m_switchSupportPanel.setModelAndWatch(m_modelObj, "p_SWITCH");

		m_bridgeSupportCbx.setText("Bridge support");
		m_memoryAccessCbx.setText("Memory access");
		m_processorPresentCbx.setText("Processor present");
		m_enableCbx.setText("Enable switch support");
		m_numberPortsLbl.setText("Number of ports:");
		m_portNumberLbl.setText("Port number:");
		
		m_bridgeSupportCbx.setModelAndWatch(m_modelObj, "p_BRIDGE");
		m_memoryAccessCbx.setModelAndWatch(m_modelObj, "p_MEMORY");
		m_processorPresentCbx.setModelAndWatch(m_modelObj, "p_PROCESSOR");
		m_enableCbx.setModelAndWatch(m_modelObj, "p_SWITCH");
		
		// MVCHelper binds a label and its control to one parameter in a single call, instead of
		// two setModelAndWatch calls.
		MVCHelper.setLabelAndControlMVC(m_numberPortsLbl, m_numberPortsCombo, m_modelObj, "p_PORT_TOTAL");
		MVCHelper.setLabelAndControlMVC(m_portNumberLbl, m_portNumberTxt, m_modelObj, "p_PORT_NUMBER");
		
		
	}

	protected void layoutComponents() 
	{
		JPanel m_bridgeSupportPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_memoryAccessPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_processorPresentPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_fillerPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);

		// Same size as the device panel's filler (tab-4 label width plus field width), so this
		// column reaches the same height.
		m_fillerLbl.setPreferredSize(UIUtils.getTab4FillerSize());

		// INNERBOX_CHECK_INDENT is a 5-pixel indent before each check box.
		m_bridgeSupportPanel.add(Box.createHorizontalStrut(PanelConstants.INNERBOX_CHECK_INDENT));
		m_bridgeSupportPanel.add(m_bridgeSupportCbx);
		m_memoryAccessPanel.add(Box.createHorizontalStrut(PanelConstants.INNERBOX_CHECK_INDENT));
		m_memoryAccessPanel.add(m_memoryAccessCbx);
		m_processorPresentPanel.add(Box.createHorizontalStrut(PanelConstants.INNERBOX_CHECK_INDENT));
		m_processorPresentPanel.add(m_processorPresentCbx);
		m_fillerPanel.add(m_fillerLbl);

		m_checkBoxPanel.add(m_bridgeSupportPanel);
		m_checkBoxPanel.add(m_memoryAccessPanel);
		m_checkBoxPanel.add(m_processorPresentPanel);
		m_checkBoxPanel.add(m_fillerPanel);
		
		JPanel m_enablePanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_numberPortsPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_portNumberPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		
		// Measures "Number of ports:" plus 40; this works only because initializeComponents
		// already set the text, since an empty label would measure near zero width.
		Dimension m_switchGroupLbl = UIUtils.getComponentDimension(m_numberPortsLbl,40);
		m_numberPortsLbl.setPreferredSize(m_switchGroupLbl);
		// Both switch labels share one width, so the combo and the port field line up.
		m_portNumberLbl.setPreferredSize(m_switchGroupLbl);

		m_numberPortsCombo.setPreferredSize(UIUtils.getTab4TextFieldSize());
		m_portNumberTxt.setPreferredSize(UIUtils.getTab4TextFieldSize());

		m_enablePanel.add(Box.createHorizontalStrut(PanelConstants.INNERBOX_CHECK_INDENT));
		m_enablePanel.add(m_enableCbx);
		
		// INNERBOX_SUBGROUP (25) indents these rows 20 pixels further than the enable check box
		// (5), marking them as its sub-items.
		m_numberPortsPanel.add(Box.createHorizontalStrut(PanelConstants.INNERBOX_SUBGROUP));
		m_numberPortsPanel.add(m_numberPortsLbl);
		m_numberPortsPanel.add(m_numberPortsCombo);
		
		m_portNumberPanel.add(Box.createHorizontalStrut(PanelConstants.INNERBOX_SUBGROUP));
		m_portNumberPanel.add(m_portNumberLbl);
		m_portNumberPanel.add(m_portNumberTxt);
		
		m_switchSupportPanel.add(m_enablePanel);
		m_switchSupportPanel.add(m_numberPortsPanel);
		m_switchSupportPanel.add(m_portNumberPanel);
		
		//Now add it all together
		add(m_checkBoxPanel);	
		// A fixed 40-pixel gap separates the check-box column from the switch group.
		add(Box.createHorizontalStrut(40));
		add(m_switchSupportPanel);
	
	}
	
}
