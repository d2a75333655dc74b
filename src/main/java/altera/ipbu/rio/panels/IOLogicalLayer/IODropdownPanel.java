/*
 * Shows one labelled dropdown for choosing the logical IO endpoint, with both the label and the
 * combo bound to the model property logical_layer_setting. The constructor stores the model first,
 * because initializeComponents binds to it. It then stacks a single left-aligned row vertically
 * between two 5-pixel struts on an empty border.
 */
package altera.ipbu.rio.panels.IOLogicalLayer;

import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.rio.ComboBoxMaps;
import altera.ipbu.rio.MVCCombo2;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class IODropdownPanel extends WPanel {

	/**
	 * IODropdownPanel Panel
	 * Selects the logical IO endpoint to add
	 *
	 */
	private static final long serialVersionUID = 1L;
	private MVCLabel m_logicalChoiceLbl = new MVCLabel();
	/**
	 * Its choices come from the shared map ComboBoxMaps.ioSelelectionMap.
	 */
	private MVCCombo2 m_logicalChoiceCombo = new MVCCombo2(ComboBoxMaps.ioSelelectionMap);
	ModelBaseClass m_modelObj;
	
	/**
	 * Constructor
	 */
	public IODropdownPanel(ModelBaseClass m_modelObj){
		this.m_modelObj = m_modelObj;
		BoxLayout m_thisLayout = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		setLayout(m_thisLayout);
		setBorder(BorderFactory.createEmptyBorder());
		initializeComponents();
		layoutComponents();
	}
	
	/**
	 * Initialize the components and their models
	 */
	private void initializeComponents(){
		m_logicalChoiceLbl.setText("Input/Output logical layer interface(s):");
		m_logicalChoiceLbl.setModelAndWatch(m_modelObj, "logical_layer_setting");
		m_logicalChoiceCombo.setModelAndWatch(m_modelObj, "logical_layer_setting");
	}
	
	/**
	 * Layout this panel's components
	 */
	private void layoutComponents(){
		//Format the dropdown panel
		JPanel m_dropDownPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		// UIUtils derives the width from the combo and 133. FlowLayout draws each child at its
		// preferred size, so pinning the size here fixes how wide the combo is drawn.
		Dimension m_comboSize = UIUtils.getComponentDimension(m_logicalChoiceCombo, 133);
		m_logicalChoiceCombo.setPreferredSize(m_comboSize);
		m_dropDownPanel.add(m_logicalChoiceLbl);
		// A 10-pixel gap separates the label from the combo.
		m_dropDownPanel.add(Box.createHorizontalStrut(10));
		m_dropDownPanel.add(m_logicalChoiceCombo);
		
		add(Box.createVerticalStrut(5));
		add(m_dropDownPanel);
		add(Box.createVerticalStrut(5));
	}
	


}
