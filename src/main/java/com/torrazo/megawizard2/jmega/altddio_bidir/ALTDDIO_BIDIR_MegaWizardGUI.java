/*
 * Builds the two-page ALTDDIO_BIDIR wizard GUI and then places every port of the model on the left
 * or right of the schematic symbol. initMegaWizardGUI registers the "General" and "Ports" panel
 * sets, adds one panel group per page, runs the base initialization with the module, and then
 * calls setPortOrder. setPortOrder reads the port objects from the model and passes each port's
 * name to the symbol outline extension.
 */
package com.torrazo.megawizard2.jmega.altddio_bidir;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

public class ALTDDIO_BIDIR_MegaWizardGUI extends JRMegaWizardGUI {

    private static final String PAGE1_HEADING = "General";   
    private static final String PAGE2_HEADING = "Ports"; 

    /**
     * The module must implement ALTDDIO_BIDIR_MegawizardModel, because the final step casts it to
     * that type and a different module throws ClassCastException. Panel sets 1 and 2 are created
     * before the page groups are added, and port ordering runs only after super.initMegaWizardGUI
     * has finished with the module.
     */
    public <T extends JRIModule> void initMegaWizardGUI(T module) {  
        JRSceneGraph sceneGraph=getSceneGraph();
        sceneGraph.createPanelSet(1, PAGE1_HEADING);
        sceneGraph.createPanelSet(2, PAGE2_HEADING);


        addPanelGroup(new ALTDDIO_BIDIR_PAGE1());
        addPanelGroup(new ALTDDIO_BIDIR_PAGE2());

        super.initMegaWizardGUI(module);
        setPortOrder((ALTDDIO_BIDIR_MegawizardModel)module);
    }
       
    /**
     * When the model has no JRRegularSymbolOutline extension, nothing is ordered. Otherwise each
     * of the model's 17 ports is named once: eleven ports go LEFT (data in, oe, both clocks and
     * clock enables, aclr, aset, sclr, sset) and six go RIGHT (data out, padio, oe_out, combout,
     * dqsundelayedout).
     */
    private void setPortOrder(ALTDDIO_BIDIR_MegawizardModel model) {
        // The cast expects the default outline implementation, so any other registered outline
        // type throws ClassCastException here.
        JRRegularDefaultSymbolOutline sym = (JRRegularDefaultSymbolOutline )model.getExtension(JRRegularSymbolOutline.class);
        if (sym != null) {
            sym.setPortOrder(model.getDatain_h().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getDatain_l().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getOe().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getInclock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getInclocken().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getOutclock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getOutclocken().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getAclr().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getAset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getSclr().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            sym.setPortOrder(model.getSset().getName(), JRCnxUsedPortItem.PortSide.LEFT);

            sym.setPortOrder(model.getDataout_h().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            sym.setPortOrder(model.getDataout_l().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            sym.setPortOrder(model.getPadio().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            sym.setPortOrder(model.getOe_out().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            sym.setPortOrder(model.getCombout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            sym.setPortOrder(model.getDqsundelayedout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        }
    }

}
