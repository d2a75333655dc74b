/*
 * Builds the receiver section: an equalizer combo bound to P_RXEQ and a bandwidth combo bound to
 * P_RX_PLL_BW. The constructor stores the model, sets a vertical layout and a titled border, then
 * calls initializeComponents and layoutComponents. layoutComponents adds the fields that
 * initializeComponents creates, so it must run second.
 */
package altera.ipbu.gxb;

import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCCombo;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.rio.MVCCombo2;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;

public class ReceiverPanel extends WPanel {

	private static final long serialVersionUID = 1L;
		
	private MVCLabel m_eqSetLbl;
	private MVCCombo m_eqCombo;

	private MVCLabel m_bandWidthModeLbl;
	private MVCCombo2 m_bandWidthCombo;
    
    private ModelBaseClass m_modelObj;

	public ReceiverPanel(ModelBaseClass m_modelObj) {
		// Must be set before initializeComponents, because the combo bindings read it.
		this.m_modelObj = m_modelObj;;
		BoxLayout m_thisLayout = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		
		setLayout(m_thisLayout);
		setBorder(UIUtils.getTitledBorder("Receiver Functionality"));
		
		initializeComponents();
		layoutComponents();
	}
	
	private void initializeComponents() {
		m_eqSetLbl = new MVCLabel();
		m_eqCombo = new MVCCombo();
        m_eqSetLbl.setText("Specify equalizer control setting:");

		m_bandWidthModeLbl = new MVCLabel();
		m_bandWidthModeLbl.setText("Bandwidth mode:");
        // Takes rx_bandwidth_map, whose keys (such as NEW_LOW) are stored values and whose values
        // are lowercase labels.
        m_bandWidthCombo = new MVCCombo2(GXBConstants.rx_bandwidth_map);
		
		// One reference size is computed and given to both labels, so their texts take the same
		// width.
		Dimension m_largestBtn = GXBPanelUtils.getStdRadioButtonSize();
		m_eqSetLbl.setPreferredSize(m_largestBtn);
		m_eqCombo.setPreferredSize(GXBPanelUtils.getSmallComboSize());

		m_bandWidthModeLbl.setPreferredSize(m_largestBtn);
		m_bandWidthCombo.setPreferredSize(GXBPanelUtils.getSmallComboSize());
		
        // Binding happens after sizing, and each combo is tied to the parameter named by its
        // constant.
        m_eqCombo.setModelAndWatch(m_modelObj, GXBConstants.P_RXEQ);
        m_bandWidthCombo.setModelAndWatch(m_modelObj, GXBConstants.P_RX_PLL_BW);
	}

	private void layoutComponents() {
		/*
		 * Equalizer panel
		 */
		WPanel m_eqPanel = UIUtils.getBoxLayoutPanel(BoxLayout.PAGE_AXIS);
        // The row holds a 10-pixel indent strut, the label, the combo and a 5-pixel trailing
        // strut.
        m_eqPanel.setBorder(UIUtils.getTitledBorder("Equalizer"));
	
		WPanel row2 = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		row2.add(Box.createHorizontalStrut(GXBPanelUtils.DIALOG_LEFT_INDENT));
		row2.add(m_eqSetLbl);
		row2.add(m_eqCombo);
		row2.add(Box.createHorizontalStrut(GXBPanelUtils.DIALOG_UNIT_GAP));
		
		m_eqPanel.add(row2);

		/*
		 * Bandwidth Panel
		 */
		WPanel m_bandWidthPanel = UIUtils.getBoxLayoutPanel(BoxLayout.LINE_AXIS);
		// A horizontal box holding a left-aligned label panel and a right-aligned combo panel,
		// which pushes the combo toward the right edge.
		m_bandWidthPanel.setBorder(BorderFactory.createEmptyBorder());

        WPanel m_labelPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
        WPanel m_comboPanel = UIUtils.getFlowLayoutPanel(FlowLayout.RIGHT);
		
		m_labelPanel.add(m_bandWidthModeLbl);
		m_comboPanel.add(m_bandWidthCombo);
		
		m_bandWidthPanel.add(m_labelPanel);
		m_bandWidthPanel.add(m_comboPanel);
		
		// The order of these add calls sets the vertical order: equalizer above bandwidth.
		add(m_eqPanel);
		add(m_bandWidthPanel);		
	}
	
}
