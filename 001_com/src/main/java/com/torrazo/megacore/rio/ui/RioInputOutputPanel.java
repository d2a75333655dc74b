/*
 * Builds the I/O and Doorbell tab as one column of four stacked sub-panels. The first holds the
 * I/O logical layer interface and slave address width choices. The next two hold the Avalon-MM
 * Master and Avalon-MM Slave translation window counts, each with explanatory text. The last holds
 * the doorbell Tx and Rx switches. Each sub-panel is finished with the shared margin before it is
 * nested, and the outer panel is finished last and returned to RioView, which wraps it once more.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWPanel;

/**
 * Input / Output panel is created here
 */
public class RioInputOutputPanel {

    public static MWPanel createInputOutputPanel() {
        MWPanel IOPanel = new MWPanel();
        //io logical layer panel
        IOPanel.beginRowsBlock();
        // Each combo box here and below gets its Swing component named after its parameter key.
        // The single item variable is reused for every new combo box.
        MWItem item1 = IOPanel.addComboBox("I/O logical layer Interfaces", "rio_p_io_master_slave");
        item1.getJComponent().setName("rio_p_io_master_slave");

        // The 50 by 2 spacers separate the two combo boxes inside the row block.
        IOPanel.addSpacer(50, 2);
        item1 = IOPanel.addComboBox("I/O slave address width", "p_IO_SLAVE_WIDTH");
        item1.getJComponent().setName("p_IO_SLAVE_WIDTH");
        IOPanel.addSpacer(50, 2);


        IOPanel.endBlock();
        IOPanel.finish(RioViewCommon.PANEL_MARGIN);

        MWPanel AMpanel = new MWPanel("Avalon-MM Master");
        item1 = AMpanel.addComboBox("Number of Rx address translation windows ", "p_IO_MASTER_WINDOWS");
        item1.getJComponent().setName("p_IO_MASTER_WINDOWS");

        AMpanel.addText("The Avalon-MM Master module transforms RapidIO input/output inbound transactions received from remote endpoints into read or write  <br> transfers on its local Avalon-MM master interfaces.<br><br>");
        // The three empty text cells, each in its own column, give this panel the same four-column
        // shape as the slave and doorbell panels.
        AMpanel.nextColumn();
        AMpanel.addText("");
        AMpanel.nextColumn();
        AMpanel.addText("");
        AMpanel.nextColumn();
        AMpanel.addText("");
        AMpanel.nextColumn();
        AMpanel.finish(RioViewCommon.PANEL_MARGIN);

        MWPanel ASpanel = new MWPanel("Avalon-MM Slave");
        item1 = ASpanel.addComboBox("Number of Tx address translation windows ", "p_IO_SLAVE_WINDOWS");
        item1.getJComponent().setName("p_IO_SLAVE_WINDOWS");

        ASpanel.addText("The Avalon-MM Slave module transforms read or write transfers on its local Avalon-MM Slave interfaces into RapidIO input/output outbound<br> transactions send to remote endpoint.<br><br>");
        ASpanel.nextColumn();
        ASpanel.addText("");
        ASpanel.nextColumn();
        ASpanel.addText("");
        ASpanel.nextColumn();
        ASpanel.addText("");
        ASpanel.nextColumn();
        ASpanel.finish(RioViewCommon.PANEL_MARGIN);


        MWPanel DSpanel = new MWPanel("Doorbell Slave");
        // The doorbell switches are MWRioCheckBox items added directly through add, and unlike the
        // combo boxes they get no component name.
        MWRioCheckBox doorbellTXBox = new MWRioCheckBox("Doorbell Tx enable", "p_DRBELL_TX");
        DSpanel.add(doorbellTXBox);
        MWRioCheckBox doorbellRXBox = new MWRioCheckBox("Doorbell Rx enable", "p_DRBELL_RX");
        DSpanel.add(doorbellRXBox);

        DSpanel.nextColumn();
        DSpanel.addText("");
        DSpanel.nextColumn();
        DSpanel.addText("");
        DSpanel.nextColumn();
        DSpanel.addText("");
        DSpanel.nextColumn();
        DSpanel.finish(RioViewCommon.PANEL_MARGIN);


        // The nesting order below sets the stacking order: logical layer choices, master, slave,
        // then doorbell.
        MWPanel panelMainPanel = RioViewCommon.createNewPanel();
        panelMainPanel.addNestedPanel(IOPanel);

        panelMainPanel.addNestedPanel(AMpanel);
        panelMainPanel.addNestedPanel(ASpanel);

        panelMainPanel.addNestedPanel(DSpanel);

        panelMainPanel.finish(RioViewCommon.PANEL_MARGIN);
        return panelMainPanel;
    }

}
