/*
 * Builds the wizard pages for the DDIO output module and lays out its symbol. Two titled panel
 * sets are created and a page group is added for each, then the base class initializes with the
 * module. Last, the module's ports are placed on the left or right edge of the symbol.
 */
package com.torrazo.megawizard2.jmega.altddio_out;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

public class ALTDDIO_OUT_MegaWizardGUI extends JRMegaWizardGUI {
    private final static String     PAGE1_HEADING = "General";
    private final static String     PAGE2_HEADING = "General 2";

    public ALTDDIO_OUT_MegaWizardGUI()
    {
    }

    /**
     * The module must implement ALTDDIO_OUT_MegawizardModel, or the cast in the last step throws
     * ClassCastException. Panel sets and page groups are registered before the base initialization
     * runs.
     */
    public <T extends JRIModule> void initMegaWizardGUI(T module)
    {
    JRSceneGraph sceneGraph = getSceneGraph();

    sceneGraph.createPanelSet(1, PAGE1_HEADING);
    sceneGraph.createPanelSet(2, PAGE2_HEADING);

    addPanelGroup(new ALTDDIO_OUT_PAGE1());
    addPanelGroup(new ALTDDIO_OUT_PAGE2());

    super.initMegaWizardGUI(module);
    this.setPortOrder((ALTDDIO_OUT_MegawizardModel)module);
    }

    private void setPortOrder(ALTDDIO_OUT_MegawizardModel module)
    {
        // Layout is skipped when the module has no symbol outline extension; an outline of any
        // type other than JRRegularDefaultSymbolOutline fails the cast.
        JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline)module.getExtension(JRRegularSymbolOutline.class);
        if (symbolOutline != null) {
            // Inputs go on the left in call order: data, output enable, clock and clock enable,
            // then asynchronous and synchronous clear and set. The two outputs follow on the
            // right.
            symbolOutline.setPortOrder(module.getDatain_h().getName(),            JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDatain_l().getName(),            JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOe().getName(),                  JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutclock().getName(),            JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutclocken().getName(),          JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getAclr().getName(),                JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getAset().getName(),                JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getSclr().getName(),                JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getSset().getName(),                JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDataout().getName(),             JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getOe_out().getName(),              JRCnxUsedPortItem.PortSide.RIGHT);
        }
    }

}
