/*
 * Builds the capability registers page from hex fields and check boxes, each tied to a model
 * parameter by name. Device and assembly register panels sit side by side in a top panel,
 * processing element check boxes and a switch support panel form a second row, and a data messages
 * panel forms a third. All three are nested into the single panel returned, and each call builds a
 * new set of controls.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.megawizard2.MWItem;
import com.torrazo.megawizard2.view.MWPanel;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class RioCapabilityRegistersPanel
{
    /**
     * Turns a mask string into a formatter; an invalid mask prints the error and ends the whole
     * process with status -1, so callers never receive null.
     */
    private static MaskFormatter createFormatter(String s)
    {
        MaskFormatter formatter = null;
        try
        {
            formatter = new MaskFormatter(s);
        }
        catch (ParseException exc)
        {
            System.err.println("formatter is bad: " + exc.getMessage());
            System.exit(-1);
        }
        return formatter;
    }

    public static MWPanel createCapabilityRegistersPanel()
    {
        // Device Registers panel
        MWPanel myPanel11 = new MWPanel("Device Registers");

        myPanel11.addText("");

        myPanel11.nextColumn();
        // In a MaskFormatter mask each H accepts one hex digit and the leading 0x is literal, so
        // this mask allows four hex digits after the prefix.
        MWHexField devId = new MWHexField(createFormatter("0xHHHH"), "p_DEVICE_ID");
        myPanel11.add(devId, "Device ID");
        MWHexField vendorId = new MWHexField(createFormatter("0xHHHH"), "p_DEVICE_VENDOR_ID");
        myPanel11.add(vendorId, "Vendor ID");
        // This mask allows eight hex digits, against four for the other register fields.
        MWHexField revId = new MWHexField(createFormatter("0xHHHHHHHH"), "p_DEVICE_REV");
        myPanel11.add(revId, "Revision ID");

        myPanel11.addText(" ");

        myPanel11.nextColumn();
        myPanel11.addText("");

        myPanel11.finish(10);

        // Assembly Registers Panel
        MWPanel myPanel12 = new MWPanel("Assembly Registers");
        // The assembly fields use the same four-digit mask as the device ID and vendor ID.
        MWHexField assemblyId = new MWHexField(createFormatter("0xHHHH"), "p_ASSEMBLY_ID");
        myPanel12.add(assemblyId, "Assembly ID");

        MWHexField assemblyvendorId = new MWHexField(createFormatter("0xHHHH"), "p_ASSEMBLY_VENDOR_ID");
        myPanel12.add(assemblyvendorId, "Vendor ID");

        MWHexField assemblyrevisionId = new MWHexField(createFormatter("0xHHHH"), "p_ASSEMBLY_REVISION");
        myPanel12.add(assemblyrevisionId, "Revision ID");

        MWHexField extendedFeaturePointer = new MWHexField(createFormatter("0xHHHH"), "p_FIRST_EF_PTR");
        myPanel12.add(extendedFeaturePointer, "Extended features pointer");

        myPanel12.nextColumn();
        myPanel12.addText("");

        myPanel12.nextColumn();
        myPanel12.addText("");
        myPanel12.finish(10);

        // layout two panels
        MWPanel topPanel = RioViewCommon.createNewPanel();

        topPanel.addNestedPanel(myPanel11);
        topPanel.nextColumn();
        topPanel.addNestedPanel(myPanel12);
        topPanel.finish();

        // bottom left sub-panel --Processing element features
        MWPanel myPanel21 = new MWPanel();

        myPanel21.addText("");
        myPanel21.nextColumn();
        // Each check box takes its label and its parameter name, which also becomes its component
        // name.
        MWRioCheckBox bridgeBox = new MWRioCheckBox("Bridge Support", "p_BRIDGE");
        myPanel21.add(bridgeBox);
        myPanel21.addSpacer(3, 5);
        MWRioCheckBox memoryBox = new MWRioCheckBox("Memory Access", "p_MEMORY");
        myPanel21.add(memoryBox);
        myPanel21.addSpacer(3, 5);
        MWRioCheckBox processorBox = new MWRioCheckBox("Processor present", "p_PROCESSOR");
        myPanel21.add(processorBox);
        myPanel21.nextColumn();
        myPanel21.addText("");
        myPanel21.finish(5);

        // bottom right subpanel - Switch Support
        MWPanel myPanel22 = new MWPanel("Switch Support");

        myPanel22.beginRowsBlock();
        MWRioCheckBox enableswitchBox = new MWRioCheckBox("Enable switch support", "p_SWITCH");
        myPanel22.add(enableswitchBox);
        myPanel22.endBlock();

        MWPanel myPanel221 = new MWPanel();
        MWItem item35 = myPanel221.addComboBox("Number of ports", "p_PORT_TOTAL");
        // The combo box is given its parameter name as its component name, which the hex fields
        // and check boxes set on themselves in their constructors.
        item35.getJComponent().setName("p_PORT_TOTAL");
        // This mask allows two hex digits for the port number.
        MWHexField portNumber = new MWHexField(createFormatter("0xHH"), "p_PORT_NUMBER");
        myPanel221.add(portNumber, "Port number");
        myPanel221.nextColumn();
        myPanel221.addText("");
        myPanel221.nextColumn();
        myPanel221.addText("");
        myPanel221.finish(5);
        // The ports panel is nested under the switch check box inside the switch support panel.
        myPanel22.addNestedPanel(myPanel221);
        myPanel22.finish(5);

        // Layout bottom sub-panels
        MWPanel processingElementPanel = RioViewCommon.createNewPanel("Processing Element Features");
        processingElementPanel.addNestedPanel(myPanel21);
        processingElementPanel.nextColumn();
        processingElementPanel.addNestedPanel(myPanel22);
        processingElementPanel.finish(5);

        // Data messages
        MWPanel dataMessagesPanel = RioViewCommon.createNewPanel("Data Messages");
        dataMessagesPanel.beginRowsBlock();
        dataMessagesPanel.addSpacer(90, 1);
        MWRioCheckBox sourceOperation = new MWRioCheckBox("Source Operation", "p_SOURCE_OPERATION_DATA_MESSAGE");
        dataMessagesPanel.add(sourceOperation);
        dataMessagesPanel.addSpacer(135, 1);
        MWRioCheckBox destinationOperation = new MWRioCheckBox("Destination Operation",
                "p_DESTINATION_OPERATION_DATA_MESSAGE");
        dataMessagesPanel.add(destinationOperation);
        dataMessagesPanel.addSpacer(275, 1);
        dataMessagesPanel.endBlock();
        dataMessagesPanel.finish(1);

        // Add all top level panels to Panel Main panel
        MWPanel panelMainPanel = RioViewCommon.createNewPanel();
        // The three rows are nested in order: register panels, processing element features, then
        // data messages.
        panelMainPanel.addNestedPanel(topPanel);
        panelMainPanel.addNestedPanel(processingElementPanel);
        panelMainPanel.addNestedPanel(dataMessagesPanel);
        panelMainPanel.finish(5);

        return panelMainPanel;
    }
}
