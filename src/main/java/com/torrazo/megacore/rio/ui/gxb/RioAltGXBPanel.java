/*
 * Builds the transceiver settings panel as a tree of MWPanel sections: transmitter (VOD, VCCH and
 * pre-emphasis sub-panels plus a bandwidth combo box), receiver (equalizer plus a bandwidth combo
 * box), and reconfig (starting channel). Each combo box is bound to a parameter key, and its Swing
 * component is named with that same key. Every key but p_VCCH is among the values ALTGXBDialog
 * records and restores on Cancel.
 */
package com.torrazo.megacore.rio.ui.gxb;

import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWPanel;

public class RioAltGXBPanel {
    /**
     * Builds a new panel tree on each call and returns the outer panel, into which the three
     * sections are nested.
     */
    public static MWPanel createAltGXPanel() {
        // Create the transmitter panel
        final MWPanel transmitterPanel = new MWPanel("Transmitter Functionality");
        final MWPanel VODPanel = new MWPanel("Voltage Output Differential (VOD)");

        MWItem mwitm = VODPanel.addComboBox("Specify VOD control setting", GXBConstants.P_VOD);
        // The component name is the same string as the parameter key passed to addComboBox, so the
        // control can be matched to its parameter by name.
        mwitm.getJComponent().setName(GXBConstants.P_VOD);
        VODPanel.finish(5);

        final MWPanel VCCHPanel = new MWPanel("Transmitter Buffer Power (VCCH)");

        mwitm = VCCHPanel.addComboBox("Specify VCCH control setting", "p_VCCH");
        mwitm.getJComponent().setName("p_VCCH");
        VCCHPanel.finish(5);

        final MWPanel preemphasisPanel = new MWPanel("Transmitter Pre-emphasis");

        mwitm = preemphasisPanel.addComboBox("Specify pre-emphasis control setting", GXBConstants.P_PREEMPH);
        mwitm.getJComponent().setName(GXBConstants.P_PREEMPH);
        preemphasisPanel.finish(5);

        transmitterPanel.addNestedPanel(VODPanel);
        transmitterPanel.addNestedPanel(VCCHPanel);
        transmitterPanel.addNestedPanel(preemphasisPanel);

        // This bandwidth combo box is added to transmitterPanel itself after the three nested
        // sub-panels, not to any of them.
        mwitm = transmitterPanel.addComboBox("Bandwidth mode", GXBConstants.P_TX_PLL_BW);
        mwitm.getJComponent().setName(GXBConstants.P_TX_PLL_BW);
        transmitterPanel.finish(5);

        // Create the receiver panel
        final MWPanel receiverPanel = new MWPanel("Receiver Functionality");
        final MWPanel equalizerPanel = new MWPanel("Equalizer");

        mwitm = equalizerPanel.addComboBox("Specify equalizer control setting", GXBConstants.P_RXEQ);
        mwitm.getJComponent().setName(GXBConstants.P_RXEQ);
        equalizerPanel.finish(5);
        receiverPanel.addNestedPanel(equalizerPanel);
        mwitm = receiverPanel.addComboBox("Bandwidth mode", GXBConstants.P_RX_PLL_BW);
        mwitm.getJComponent().setName(GXBConstants.P_RX_PLL_BW);
        receiverPanel.finish(5);

        // Create the reconfig panel
        final MWPanel reconfigPanel = new MWPanel("Reconfig Functionality");
        // The key is a literal here and in ALTGXBDialog, so renaming it means changing both files.
        mwitm = reconfigPanel.addComboBox("Starting channel number ", "p_RECONFIG_START_CHANNEL");
        mwitm.getJComponent().setName("p_RECONFIG_START_CHANNEL");
        reconfigPanel.finish(5);

        
        final MWPanel m_mainPanel = new MWPanel();
        m_mainPanel.addNestedPanel(transmitterPanel);
        m_mainPanel.addNestedPanel(receiverPanel);
        m_mainPanel.addNestedPanel(reconfigPanel);
        m_mainPanel.finish();
        return m_mainPanel;
    }
}
