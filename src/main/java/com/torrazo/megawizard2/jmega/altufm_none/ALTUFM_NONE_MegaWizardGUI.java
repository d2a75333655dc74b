/*
 * Builds the wizard's single "General" page and then sets the side of each port on the module's
 * symbol. initMegaWizardGUI creates one panel set, adds the page, lets the superclass finish
 * initialisation, and only then orders the ports. The module passed in must implement
 * ALTUFM_NONE_MegawizardModel, because setPortOrder needs its typed port getters.
 */
package com.torrazo.megawizard2.jmega.altufm_none;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

public class ALTUFM_NONE_MegaWizardGUI extends JRMegaWizardGUI {
    private static final String PAGE1_HEADING = "General";

    @Override
    public <T extends JRIModule> void initMegaWizardGUI(T module) {
        JRSceneGraph sceneGraph = this.getSceneGraph();
        sceneGraph.createPanelSet(1, "General");
        this.addPanelGroup(new ALTUFM_NONE_PAGE1());
        // Port ordering comes after the superclass call, and the cast on the next line throws
        // ClassCastException for any module that is not an ALTUFM_NONE_MegawizardModel.
        super.initMegaWizardGUI(module);
        this.setPortOrder((ALTUFM_NONE_MegawizardModel)module);
    }

    /**
     * Registers the eleven control and data inputs on the left and the four outputs (busy, osc,
     * drdout, rtpbusy) on the right, calling them in this sequence; each port is identified by its
     * getName() string.
     */
    private void setPortOrder(ALTUFM_NONE_MegawizardModel module) {
        // The cast throws if the outline extension is some other JRRegularSymbolOutline
        // implementation.
        JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline)module.getExtension(JRRegularSymbolOutline.class);
        // A module without a symbol outline extension keeps its ports unordered and no error is
        // raised.
        if (symbolOutline != null) {
            symbolOutline.setPortOrder(module.getProgram().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getErase().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOscena().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getArclk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getArclkena().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getArshft().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getArdin().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDrclk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDrclkena().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDrshft().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDrdin().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBusy().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getOsc().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDrdout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getRtpbusy().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        }

    }
}
