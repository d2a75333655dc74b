/*
 * Builds the Physical Layer tab from two titled groups stacked in one outer panel. Device Options
 * holds mode and transceiver selection, plus either parallel-mode options or a logo. Data Settings
 * holds baud rate, clock, buffer sizes and receive priority retry thresholds. Which right-hand
 * panel appears is decided at build time from a list file under the core installation path, read
 * through RioView. A static item slot and its update method let a caller change a text control's
 * label after the panel exists.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.megawizard2.view.MWText;

import java.awt.Dimension;
import java.io.File;

/**
 * This class is used to populate the Physical Layer tab
 */
public class RioPhysicalLayerPanel {

    /**
     * Holds the text control that update_internal_data_path writes to; it starts null.
     */
    private static MWItem internal_data_path = null;

    /**
     * Replaces the text of the held MWText control. While the field is null the call does nothing,
     * and a control of another type fails the cast with a ClassCastException.
     */
    public static void update_internal_data_path(String label) {
        if (internal_data_path != null) {
            ((MWText) internal_data_path.getJControl()).setText(label);
        }
    }

    public static MWPanel createPhysicalLayerPanel() {

        //------------------------------------------First Panel-----------------------------//
        MWPanel myPanel11 = new MWPanel();
        MWItem item = myPanel11.addComboBox("Mode Selection ", "mode_selection");
        item.getJComponent().setName("mode_selection");
        myPanel11.addSpacer(1, 2);
        MWItem mwItm1 = myPanel11.addComboBox("Transceiver Selection ", "phy_selection");
        mwItm1.getJComponent().setName("phy_selection");

        myPanel11.beginRowsBlock();
        // The spacer is as wide as the Transceiver Selection label's preferred width, so the gxb
        // button row is shifted right by that amount.
        myPanel11.addSpacer(mwItm1.getJLabel().getPreferredSize().width, 2);
        MWButton transcieverBtn = new MWButton("gxb_button", true);
        // The button is registered as its own action listener, so its click handling is inside
        // MWButton itself.
        transcieverBtn.setActionListener(transcieverBtn);
        myPanel11.add(transcieverBtn);
        myPanel11.endBlock();

        // The trailing spacer is three times that label's preferred width, for example 3 × 120 =
        // 360 for a 120-wide label, and gives the panel that much horizontal extent.
        myPanel11.addSpacer(3 * mwItm1.getJLabel().getPreferredSize().width, 1);
        myPanel11.finish(RioViewCommon.PANEL_MARGIN);

        //--------------------------------------Second Panel----------------------------------------//
        MWPanel myPanel12 = null;
        // isParallelModeEnabled returns "1" only when some line of rapidio_wizard.lst carries the
        // parallel-enable entry. A missing or unreadable file gives "0", so the logo branch is the
        // fallback. If getCoreInstallationPath returns null, the File constructor uses the child
        // path alone.
        if (RioView.isParallelModeEnabled(new File(RioView.getCoreInstallationPath(),
                "/rapidio_wizard.lst")).equalsIgnoreCase("1")) {
            myPanel12 = new MWPanel("Parallel Mode Options");
            myPanel12.beginRowsBlock();
            MWRioCheckBox dpaBox = new MWRioCheckBox("Enable dynamic phase alignment", "p_DPA");
            myPanel12.add(dpaBox);
            myPanel12.addText("  ");
            myPanel12.endBlock();
            myPanel12.addText("Devices equipped with dynamic phase alignment<br> continuously check the incoming data and adjust<br> the phase of the clock to align with it.<br>");
            myPanel12.finish(RioViewCommon.PANEL_MARGIN);
            myPanel12.getJPanel().setVisible(true);
        } else {
            myPanel12 = new MWPanel();
            myPanel12.beginRowsBlock();
            // The logo is loaded as a class path resource, so it has to be packaged under this
            // package's path.
            myPanel12.add(new MWImage(RioPhysicalLayerPanel.class.getClassLoader().getResource("com/torrazo/megacore/" +
                    "rio/ui/logo_rapidio.gif")));
            myPanel12.addText("  ");
            myPanel12.endBlock();
            myPanel12.finish(RioViewCommon.PANEL_MARGIN);
        }

        //-----------------------------------Final Panel------------------------------//
        MWPanel decivePanel = RioViewCommon.createNewPanel("Device Options");
        decivePanel.addNestedPanel(myPanel11);
        // The empty text sits in its own middle column, between the selection panel and the
        // parallel options or logo on the right.
        decivePanel.nextColumn();
        decivePanel.addText("");
        decivePanel.nextColumn();
        decivePanel.addNestedPanel(myPanel12);
        decivePanel.finish(RioViewCommon.PANEL_MARGIN);


        //---------------------------------------Rate and buffer settings--------------------------------//
        MWPanel myPanel21 = new MWPanel();
        // The first column holds baud rate, reference clock and p_ADAT. The next column places the
        // unit labels Mbaud and MHz, with the same 1 by 2 spacer between them as between the
        // fields.
        myPanel21.addNumEdit("Baud rate", "p_data_rate");
        myPanel21.addSpacer(1, 2);
        item = myPanel21.addComboBox("Reference clock frequency", "p_ref_clk_freq");
        item.getJComponent().setName("p_ref_clk_freq");
        // p_ADAT gets a label made only of non-breaking spaces, then an all-zero size range and a
        // 0 by 0 preferred label size. It is therefore present in the column without a visible
        // caption.
        item = myPanel21.addComboBox("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;",
                "p_ADAT");
        item.setSizeRange(0, 0, 0, 0);
        item.getJLabel().setPreferredSize(new Dimension(0, 0));
        myPanel21.nextColumn();
        myPanel21.addText("Mbaud");
        myPanel21.addSpacer(1, 2);
        myPanel21.addText("MHz");

        myPanel21.nextColumn();
        // The receive and transmit buffer sizes take the third column, and their KBytes labels the
        // fourth.
        item = myPanel21.addComboBox("Receive buffer", "p_RXBUFRSIZE");
        item.getJComponent().setName("p_RXBUFRSIZE");
        myPanel21.addSpacer(1, 2);
        item = myPanel21.addComboBox("Transmit buffer", "p_TXBUFRSIZE");
        item.getJComponent().setName("p_TXBUFRSIZE");
        myPanel21.nextColumn();
        myPanel21.addText("KBytes");
        myPanel21.addSpacer(1, 2);
        myPanel21.addText("KBytes");
        myPanel21.finish(RioViewCommon.PANEL_MARGIN);


        //---------------------------------Receive priority retry thresholds --------------------------------------//
        MWPanel myPanel22 = new MWPanel("Receive Priority Retry Threshold");
        // The auto-configure checkbox is placed above the indented row of three threshold fields.
        MWRioCheckBox autocnfgrxBox = new MWRioCheckBox("Auto-configured from receiver buffer size: ",
                                                        "auto_cfg_rx");
        myPanel22.add(autocnfgrxBox);
        myPanel22.beginRowsBlock();
        myPanel22.addSpacer(30, 1);
        // Each priority field is preceded by a 30-wide spacer, and one more spacer closes the row,
        // so the gaps are equal.
        MWItem mwitm = myPanel22.addNumEdit("Priority 0", "p_rx_threshold_0");
        mwitm.getJComponent().setName("p_rx_threshold_0");
        myPanel22.addSpacer(30, 1);
        mwitm = myPanel22.addNumEdit("Priority 1", "p_rx_threshold_1");
        mwitm.getJComponent().setName("p_rx_threshold_1");
        myPanel22.addSpacer(30, 1);
        mwitm = myPanel22.addNumEdit("Priority 2", "p_rx_threshold_2");
        mwitm.getJComponent().setName("p_rx_threshold_2");

        myPanel22.addSpacer(30, 1);
        myPanel22.endBlock();
        myPanel22.beginRowsBlock();
        myPanel22.addSpacer(30, 1);
        // Thresholds count 64-byte buffers: a value of 4 means 4 × 64 = 256 bytes.
        myPanel22.addText("Receive priority retry thresholds are expressed in terms of 64-byte buffers.");
        myPanel22.endBlock();
        myPanel22.finish(RioViewCommon.PANEL_MARGIN);

        //-----------------Final Panel -----------------------------//
        MWPanel dataPanel = RioViewCommon.createNewPanel("Data Settings");
        dataPanel.addNestedPanel(myPanel21);
        dataPanel.addNestedPanel(myPanel22);
        dataPanel.finish(RioViewCommon.PANEL_MARGIN);

        //------------------Main Panel --------------------------------//
        MWPanel panelMainPanel = RioViewCommon.createNewPanel();
        panelMainPanel.addNestedPanel(decivePanel);
        panelMainPanel.addNestedPanel(dataPanel);
        panelMainPanel.addSpacer(1, 1);
        panelMainPanel.finish(RioViewCommon.PANEL_MARGIN);
        return panelMainPanel;
    }
}
