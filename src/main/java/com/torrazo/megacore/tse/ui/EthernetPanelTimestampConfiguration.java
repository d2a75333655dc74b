/*
 * Builds the contents of the timestamping tab: a headed panel with two checkboxes and a labelled
 * numeric field, nested inside an unheaded outer panel. createTimestampConfigurationPanel first
 * builds the inner panel through createPanelTimestamping, then nests it and finishes the outer
 * panel. Each panel is finished with PANEL_MARGIN only after all of its children are added. The
 * strings "enable_timestamping", "enable_ptp_1step" and "tstamp_fp_width" tie the controls to
 * their entries; the field gets its name through setParameterName.
 */
package com.torrazo.megacore.tse.ui;

import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWCheckBox;
import com.torrazo.megawizard2.view.MWNumField;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.megawizard2.view.MWText;

public class EthernetPanelTimestampConfiguration extends MWGUIBaseClass {
    public static final int PANEL_MARGIN = 5;
    
    static MWPanel createTimestampConfigurationPanel() {
        MWPanel panelTimestamping = createPanelTimestamping();
        
        MWPanel panelMainPanel = createNewPanel();
        panelMainPanel.addNestedPanel(panelTimestamping);
        panelMainPanel.finish(PANEL_MARGIN);

        return panelMainPanel;
    }
    
    /**
     * The heading and the labels come from EthernetGuiString, so the displayed text is set there
     * and not here.
     */
    static MWPanel createPanelTimestamping() {
        MWPanel panelTimestamping = createNewPanel(EthernetGuiString.GUIString.PANEL_TIMESTAMPING.toString());
        MWCheckBox checkboxEnable_timestamping = new MWCheckBox(EthernetGuiString.GUIString.LABEL_ENABLE_TIMESTAMPING.toString(), "enable_timestamping");
        MWCheckBox checkboxEnable_ptp_1step = new MWCheckBox(EthernetGuiString.GUIString.LABEL_ENABLE_PTP_1STEP.toString(), "enable_ptp_1step");
        MWText labelTstamp_fp_width = new MWText();
        labelTstamp_fp_width.setText(EthernetGuiString.GUIString.LABEL_TSTAMP_FP_WIDTH.toString());
        MWNumField numTstamp_fp_width = new MWNumField();
        numTstamp_fp_width.setParameterName("tstamp_fp_width");
            
        // Blocks nest: the rows block opened inside the columns block needs its own endBlock
        // before the outer block is closed.
        panelTimestamping.beginColumnsBlock();
            panelTimestamping.add(checkboxEnable_timestamping);
            panelTimestamping.add(checkboxEnable_ptp_1step);
            panelTimestamping.beginRowsBlock();
                panelTimestamping.add(labelTstamp_fp_width).setSizeRange(-1, -1, 100, -1);
                panelTimestamping.add(numTstamp_fp_width).setSizeRange(-1, -1, 100, -1);
            panelTimestamping.endBlock();
        panelTimestamping.endBlock();
        // The spacer is added after both blocks are closed, so it sits outside the layout blocks
        // and directly in the panel.
        panelTimestamping.addSpacer(610, 1);
        panelTimestamping.finish(PANEL_MARGIN);
        return panelTimestamping;
    }
    
    private static MWPanel createNewPanel() {
        return new MWPanel();
    }
    
    private static MWPanel createNewPanel(String panelHeading) {
        return new MWPanel(panelHeading);
    }
}
