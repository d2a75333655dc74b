/*
 * Builds the Transport and Maintenance tab. A Transport Layer group holds the transport enable
 * control, an optional Device ID Width choice, and the pass-through and destination ID checking
 * switches. Below it, a maintenance group holds interface and window choices and a nested Port
 * Write panel. The form of the transport control depends on two values read at build time: whether
 * rapidio_wizard.lst enables 16-bit device IDs, and the module's gui_under_test value.
 * RioView.init must therefore have stored the module before this runs.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWButtonGroup;
import com.torrazo.megawizard2.view.MWPanel;

import java.io.File;

/**
 * Transport and Maintenance panel is created here.
 */
public class RioTransportAndMaintenancePanel {
    public static MWPanel createTransportAndMaintenancePanel() {

        //------------------------First Panel-------------------------//
        MWItem item = null;
        MWPanel myPanel11 = null;
        MWPanel myPanel111 = null;
        // Radio buttons are used only when the list file does not enable 16-bit IDs and the module
        // is not under test; in that case myPanel111 stays null. The getValue result is compared
        // with equals, so a null result would throw a NullPointerException here.
        if (RioView
                .is16bitDeviceIDEnabled(new File(RioView.getCoreInstallationPath(),
                        "/rapidio_wizard.lst")).equalsIgnoreCase("0")
                        && RioView.getMyModule()
                                .getValue("gui_under_test", boolean.class).equals(false)) {
            myPanel11 = new MWPanel();
            // Both radio buttons share the p_TRANSPORT group, with value "0" for no transport
            // layer and "1" for transport layer.
            MWButtonGroup btnGrp = new MWButtonGroup("p_TRANSPORT");

            item = myPanel11.addRadioButton("No Transport Layer", "0", btnGrp);
            myPanel11.addRadioButton("Transport Layer", "1", btnGrp);

            myPanel11.nextColumn();
            myPanel11.addText("");
            myPanel11.finish(RioViewCommon.PANEL_MARGIN);
        } else {
            myPanel11 = new MWPanel();
            // In this branch p_TRANSPORT becomes a single checkbox. A separate Device ID Width
            // panel offers 8-bit (value "0") or 16-bit (value "1") under p_TRANSPORT_LARGE.
            MWRioCheckBox transportLayerChkBox = new MWRioCheckBox("Enable transport layer", "p_TRANSPORT");
            item = myPanel11.add(transportLayerChkBox);
            item.setName("p_TRANSPORT");
            myPanel11.finish(4);

            myPanel111 = new MWPanel("Device ID Width");
            MWButtonGroup btnGrp = new MWButtonGroup("p_TRANSPORT_LARGE");
            myPanel111.beginRowsBlock();
            item = myPanel111.addRadioButton("8-bit", "0", btnGrp);
            // These two controls are named by their captions, 8-bit and 16-bit, not by the shared
            // parameter key.
            item.getJControl().setName("8-bit");

            item = myPanel111.addRadioButton("16-bit", "1", btnGrp);
            item.getJControl().setName("16-bit");
            myPanel111.endBlock();
            myPanel111.addSpacer(0, 2);
            myPanel111.finish(3);
        }

        //-------------------------Second Panel-------------------------
        MWPanel myPanel12 = new MWPanel("Pass-Through Interface");
        myPanel12.beginRowsBlock();
        MWRioCheckBox genericlogicalBox = new MWRioCheckBox("Enable Avalon-ST pass-through interface",
                "p_GENERIC_LOGICAL");
        item = myPanel12.add(genericlogicalBox);
        item = item.setName("p_GENERIC_LOGICAL");
        myPanel12.endBlock();
        // The pass-through and destination checking panels share one layout: a one-row checkbox
        // block, a 50 by 0 spacer, then a second column holding a blank text and a 2 by 0 spacer,
        // finished with margin 4.
        myPanel12.addSpacer(50, 0);
        myPanel12.nextColumn();
        myPanel12.addText(" ");
        myPanel12.addSpacer(2, 0);
        myPanel12.finish(4);

        //------------------------Third Panel ------------------------//
        MWPanel myPanel121 = new MWPanel("Destination ID Checking");
        myPanel121.beginRowsBlock();
        MWRioCheckBox chkBox = new MWRioCheckBox("Disable Destination ID checking by default", "p_PROMISCUOUS");
        item = myPanel121.add(chkBox);
        item = item.setName("p_PROMISCUOUS");
        myPanel121.endBlock();
        myPanel121.addSpacer(50, 0);
        myPanel121.nextColumn();
        myPanel121.addText(" ");
        myPanel121.addSpacer(2, 0);
        myPanel121.finish(4);


        //-------------------Final Panel -------------------------------//
        MWPanel transportPanel = RioViewCommon.createNewPanel("Transport Layer");
        transportPanel.addNestedPanel(myPanel11);
        transportPanel.addSpacer(50, 28);
        // is16bitDeviceIDEnabled returns only "1" or "0", so for the same file contents this test
        // is the negation of the one above. myPanel111 is therefore nested only when the else
        // branch built it, never while it is null.
        if (RioView
                .is16bitDeviceIDEnabled(new File(RioView.getCoreInstallationPath(),
                        "/rapidio_wizard.lst")).equalsIgnoreCase("1")
                        || RioView.getMyModule()
                                .getValue("gui_under_test", boolean.class).equals(true)) {
            transportPanel.addNestedPanel(myPanel111);
        }
        // The second column stacks the pass-through and destination ID checking panels beside the
        // transport controls.
        transportPanel.nextColumn();
        transportPanel.addNestedPanel(myPanel12);
        transportPanel.addNestedPanel(myPanel121);
        transportPanel.endBlock();
        transportPanel.finish(3);

        //----------------------MAINTENANCE PANEL---------------------//
        MWPanel MLLpanel = new MWPanel("Input/Output Maintenance Logical Layer Module");
        item = MLLpanel.addComboBox("Maintenance logical layer interface(s)", "rio_p_maintenance_master_slave");
        item.getJComponent().setName("rio_p_maintenance_master_slave");

        item = MLLpanel.addComboBox("Number of transmit address translation windows", "p_MAINTENANCE_WINDOWS");
        item
                .getJComponent().setName("p_MAINTENANCE_WINDOWS");

        MLLpanel.addText("Each transmit window maps the local Avalon-MM Slave address space into RapidIO maintenance transactions to a specific endpoint.<br><br>");

        //----------------- MAINTENANCE PORT WRITE PORTION---------------------------------//
        MWPanel DSpanel = new MWPanel("Port Write");
        // The Port Write switches use the same layout as the doorbell panel: two checkboxes
        // followed by three empty columns.
        MWRioCheckBox doorbellTXBox = new MWRioCheckBox("Port Write Tx enable", "p_TX_PORT_WRITE");
        DSpanel.add(doorbellTXBox);
        MWRioCheckBox doorbellRXBox = new MWRioCheckBox("Port Write Rx enable", "p_RX_PORT_WRITE");
        DSpanel.add(doorbellRXBox);

        DSpanel.nextColumn();
        DSpanel.addText("");
        DSpanel.nextColumn();
        DSpanel.addText("");
        DSpanel.nextColumn();
        DSpanel.addText("");
        DSpanel.nextColumn();
        DSpanel.finish(4);
        // The Port Write panel is nested inside the maintenance group, after its explanatory text,
        // not in the main panel.
        MLLpanel.addNestedPanel(DSpanel);
        MLLpanel.finish(4);

        //--------------Main panel containing all the above panels-----------------------//

        MWPanel panelMainPanel = RioViewCommon.createNewPanel();
        panelMainPanel.addNestedPanel(transportPanel);

        panelMainPanel.addNestedPanel(MLLpanel);

        panelMainPanel.finish(4);

        return panelMainPanel;
    }
}
