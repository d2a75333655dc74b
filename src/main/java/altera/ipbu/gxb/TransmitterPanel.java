/*
 * Builds the transmitter section with three groups: a VOD combo with an mV unit, a pre-emphasis
 * combo and a bandwidth combo. They are bound to P_VOD, P_PREEMPH and P_TX_PLL_BW. As in the
 * receiver panel, the constructor sets the model, layout and border, then creates and binds
 * controls before laying them out. The fields are protected, so subclasses can reach them.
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

public class TransmitterPanel extends WPanel {

    private static final long serialVersionUID = 1L;

    protected MVCLabel m_vodSetLbl;
    protected MVCCombo m_vodCombo;
    protected MVCLabel m_vodUnit;

    protected MVCLabel m_preempSetLbl;
    protected MVCCombo m_preempCombo;

    protected MVCLabel m_bandWidthModeLbl;
    protected MVCCombo2 m_bandWidthCombo;

    protected ModelBaseClass m_modelObj;

    public TransmitterPanel(ModelBaseClass m_modelObj) {
        // Must be set before initializeComponents, because setModelAndWatch reads it.
        this.m_modelObj = m_modelObj;

        BoxLayout m_thisLayout = new BoxLayout(this, BoxLayout.PAGE_AXIS);
        setLayout(m_thisLayout);

        setBorder(UIUtils.getTitledBorder("Transmitter Functionality"));

        initializeComponents();
        layoutComponents();
    }

    private void initializeComponents() {
        m_vodSetLbl = new MVCLabel();
        m_vodSetLbl.setText("Specify VOD control setting:");

        m_vodCombo = new MVCCombo();
        // The unit label gets its text through the constructor and is never resized.
        m_vodUnit = new MVCLabel("mV");

        m_preempSetLbl = new MVCLabel();
        m_preempSetLbl.setText("Specify preemphasis control setting:");
        m_preempCombo = new MVCCombo();

        m_bandWidthModeLbl = new MVCLabel();
        m_bandWidthModeLbl.setText("Bandwidth mode:");
        // Takes tx_bandwidth_map, whose keys are LOW and HIGH.
        m_bandWidthCombo = new MVCCombo2(GXBConstants.tx_bandwidth_map);

        // Computed once and shared by all three labels: the radio button's preferred width plus
        // 10, at its preferred height.
        Dimension m_largestBtn = GXBPanelUtils.getStdRadioButtonSize();

        m_vodSetLbl.setPreferredSize(m_largestBtn);
        m_vodCombo.setPreferredSize(GXBPanelUtils.getSmallComboSize());

        m_preempSetLbl.setPreferredSize(m_largestBtn);
        m_preempCombo.setPreferredSize(GXBPanelUtils.getSmallComboSize());

        // The bandwidth label is resized but its combo is not, so that combo keeps its own
        // preferred size.
        m_bandWidthModeLbl.setPreferredSize(m_largestBtn);
        // Each combo is tied to the model parameter named by its constant.
        m_vodCombo.setModelAndWatch(m_modelObj, GXBConstants.P_VOD);
        m_preempCombo.setModelAndWatch(m_modelObj, GXBConstants.P_PREEMPH);
        m_bandWidthCombo.setModelAndWatch(m_modelObj, GXBConstants.P_TX_PLL_BW);
    }

    private void layoutComponents() {

        /*
         * VOD Panel
         */
        WPanel m_vodPanel = UIUtils.getBoxLayoutPanel(BoxLayout.PAGE_AXIS);
        // The row holds an indent strut, the label, the combo, a 5-pixel gap, then the "mV" unit
        // label.
        m_vodPanel.setBorder(UIUtils.getTitledBorder("Voltage Output Differential (VOD)"));

        WPanel row2 = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
        row2.add(Box.createHorizontalStrut(GXBPanelUtils.DIALOG_LEFT_INDENT));

        row2.add(m_vodSetLbl);
        row2.add(m_vodCombo);
        row2.add(Box.createHorizontalStrut(GXBPanelUtils.DIALOG_UNIT_GAP));
        row2.add(m_vodUnit);

        m_vodPanel.add(row2);

        /*
         * Preemphasis Panel
         */

        WPanel m_preempPanel = UIUtils.getBoxLayoutPanel(BoxLayout.PAGE_AXIS);
        // Same pattern as the VOD row without a unit, so the trailing gap strut ends the row.
        m_preempPanel.setBorder(UIUtils.getTitledBorder("Preemphasis"));
        WPanel row4 = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);

        row4.add(Box.createHorizontalStrut(GXBPanelUtils.DIALOG_LEFT_INDENT));
        row4.add(m_preempSetLbl);
        row4.add(m_preempCombo);
        row4.add(Box.createHorizontalStrut(GXBPanelUtils.DIALOG_UNIT_GAP));

        m_preempPanel.add(row4);

        /*
         *  Bandwidth Panel
         */
        WPanel m_bandWidthPanel = UIUtils.getBoxLayoutPanel(BoxLayout.LINE_AXIS);
        // Label panel on the left and combo panel on the right, side by side.
        m_bandWidthPanel.setBorder(BorderFactory.createEmptyBorder());
        WPanel m_labelPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
        WPanel m_comboPanel = UIUtils.getFlowLayoutPanel(FlowLayout.RIGHT);

        m_labelPanel.add(m_bandWidthModeLbl);
        m_comboPanel.add(m_bandWidthCombo);

        m_bandWidthPanel.add(m_labelPanel);
        m_bandWidthPanel.add(m_comboPanel);

        // The order of these add calls stacks VOD, then pre-emphasis, then bandwidth from top to
        // bottom.
        add(m_vodPanel);
        add(m_preempPanel);
        add(m_bandWidthPanel);
    }
}
