/*
 * Builds the ALTDQ wizard's single "General" page and lays out the ports on the module's symbol.
 * The panel set is created and the page group added before the base class initialises. After that,
 * the port sides are assigned: inputs, clocks, clock enables and asynchronous controls go on the
 * left, and the data outputs and the pad on the right.
 */
package com.torrazo.megawizard2.jmega.altdq;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

/**
 * Megawizard 2 GUI extension for ALTDQ
 *
 */
public class ALTDQ_MegaWizardGUI extends JRMegaWizardGUI {

    /**
     * Heading of panel set 1, the only page this wizard creates.
     */
    private static final String PAGE1_HEADING = "General";

    @Override
    public <T extends JRIModule> void initMegaWizardGUI(T module) {

        // The panel set must exist before ALTDQ_PAGE1 is added as its group.
        JRSceneGraph sceneGraph = getSceneGraph();
        sceneGraph.createPanelSet(1, PAGE1_HEADING);
        addPanelGroup(new ALTDQ_PAGE1());

        // Base initialisation runs only after the page is registered, and the port layout runs
        // only after it.
        super.initMegaWizardGUI(module);

        // Now reorder ports in the symbol box
        setPortOrder((ALTDQ_MegawizardModel)module);
        
    }


    // Reorder ports in the symbol box to suit our needs
//    --------------------------------------------------------------------------------------------
//    @name          setPortOrder
//    @procedure     order the ports in the symbol box
//    @input         module(ALTDQ_MegawizardModel) = MODEL
//    @output        none
//    --------------------------------------------------------------------------------------------
    private void setPortOrder(ALTDQ_MegawizardModel module) {
        // The cast assumes that any outline extension present is the default kind; another kind
        // would throw ClassCastException here.
        JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline) module.getExtension(JRRegularSymbolOutline.class);
        // With no outline extension the symbol keeps whatever port layout it already has.
        if (symbolOutline != null) {
            // Left Side
            symbolOutline.setPortOrder(module.getDatain_h().getName(),          JRCnxUsedPortItem.PortSide.LEFT);
            // Each port is passed by its name, and the calls run in sequence from datain_h down to
            // aset, so this listing sets the left-hand order.
            symbolOutline.setPortOrder(module.getDatain_l().getName(),          JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOe().getName(),                JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getInclock().getName(),           JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getInclocken().getName(),         JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutclock().getName(),          JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutclocken().getName(),        JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDdioinclk().getName(),         JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getAclr().getName(),              JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getAset().getName(),              JRCnxUsedPortItem.PortSide.LEFT);
            // Right Side
            symbolOutline.setPortOrder(module.getDataout_h().getName(),         JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDataout_l().getName(),         JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getPadio().getName(),             JRCnxUsedPortItem.PortSide.RIGHT);
        }
    }

}
