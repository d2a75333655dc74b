/*
 * Sets up the FIFO wizard's screens and its schematic symbol. initMegaWizardGUI creates five
 * titled panel sets, registers five page groups, runs the base initializer and then fixes which
 * side of the symbol each port sits on. onReceiveChangeEvent rebuilds the symbol's memo from the
 * model's width, depth and almost-empty/almost-full settings. Both paths cast the module to
 * SCFIFO_MegawizardModel, so a module that does not implement that interface fails with
 * ClassCastException.
 */
package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRICnxXmlExtension;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class SCFIFO_MegaWizardGUI extends JRMegaWizardGUI {
    @Override
    public <T extends JRIModule> void initMegaWizardGUI(T module) {
        JRSceneGraph sceneGraph = getSceneGraph();

        // The connection-XML extension is optional on the element class; when it is absent,
        // wizardName keeps the empty string instead of failing.
        JRICnxXmlExtension something
                = module.getElementClass().getExtension(JRICnxXmlExtension.class);
        String wizardName = "";
        if (something != null) {
            wizardName = something.getModuleInterfaceClassName();
        }

        // The panel sets are created first, then the page groups are added, then the base
        // initializer runs, and the port order is set last.
        sceneGraph.createPanelSet(9, "FIFO 1");
        sceneGraph.createPanelSet(10, "SCFIFO Ports");
        sceneGraph.createPanelSet(11, "DCFIFO 1");
        sceneGraph.createPanelSet(12, "DCFIFO Ports");
        sceneGraph.createPanelSet(13, "FIFO 2");
        
        addPanelGroup(new ALTFIFO_PAGE1());
        addPanelGroup(new ALTFIFO_PAGE2());
        addPanelGroup(new ALTFIFO_PAGE3());
        addPanelGroup(new ALTFIFO_PAGE4());
        addPanelGroup(new ALTFIFO_PAGE5());

        super.initMegaWizardGUI(module);

        // This cast happens only after super.initMegaWizardGUI has returned, so a mismatched
        // module type fails at this point rather than earlier.
        setPortOrder((SCFIFO_MegawizardModel)module);
    }

    /**
     * Places every port getter's name on the symbol: eight inputs on the left and twelve outputs
     * on the right. It covers both the single-clock ports (clock, sclr, full, usedw) and the
     * dual-clock ones (rdclk, wrclk, rdfull, wrusedw). The setPortOrder calls run in the order
     * written, so that order is the sequence passed to the outline. Every getter must return a
     * port here, or getName() throws NullPointerException.
     */
    private void setPortOrder(SCFIFO_MegawizardModel module) {
        // The extension is looked up by the general outline type but cast to the default
        // implementation, so any other implementation throws ClassCastException. A null result
        // skips all port placement.
        JRRegularDefaultSymbolOutline symbolOutline
                = (JRRegularDefaultSymbolOutline)module.getExtension(
                JRRegularSymbolOutline.class);
        if (symbolOutline != null) {
            symbolOutline.setPortOrder(
                    module.getData().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(
                    module.getWrreq().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(
                    module.getWrclk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(
                    module.getRdreq().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(
                    module.getRdclk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(
                    module.getClock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(
                    module.getSclr().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(
                    module.getAclr().getName(), JRCnxUsedPortItem.PortSide.LEFT);

            // Output ports start here: write-side flags, then q, then read-side flags, then the
            // single-clock flags and usedw.
            symbolOutline.setPortOrder(
                    module.getWrfull().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getWrempty().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getWrusedw().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getQ().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getRdfull().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getRdempty().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getRdusedw().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getFull().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getAlmost_full().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getEmpty().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getAlmost_empty().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(
                    module.getUsedw().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        }
    }


    /**
     * Called on every change event; it rebuilds the memo completely rather than patching it.
     */
    public void onReceiveChangeEvent() {
        setDefaultSymbolMemo();
    }

    /**
     * Builds up to three memo lines in a fixed order. For example, LPM_WIDTH 8 and LPM_NUMWORDS
     * 256 give "8 bits x 256 words". If ALMOST_EMPTY_INTERNAL is true and its value is 4, the line
     * "almost empty less than 4" follows, and a line for almost full comes after that. When the
     * outline extension is missing, nothing is built.
     */
    private void setDefaultSymbolMemo() {
        ArrayList<String> memo = new ArrayList<String>();

        SCFIFO_MegawizardModel module = (SCFIFO_MegawizardModel)getModule();

        final JRRegularSymbolOutline symbolOutline
                = module.getExtension(
                JRRegularSymbolOutline.class);
        String memoText;
        if (symbolOutline != null) {
            memoText = module.getLPM_WIDTH().getValueString() + " bits x ";
            memoText += module.getLPM_NUMWORDS().getValueString() + " words";

            memo.add(memoText);

            // The almost-empty and almost-full values are read through named module properties,
            // not through the model's ALMOST_EMPTY_VALUE and ALMOST_FULL_VALUE getters.
            if (module.getBooleanProperty(ALTFIFO_Constants.ALMOST_EMPTY_INTERNAL).get()) {
                memoText = "almost empty less than "
                        + module.getIntProperty(ALTFIFO_Constants.ALMOST_EMPTY_VALUE_INTERNAL).getValueString();
                memo.add(memoText);
            }

            if (module.getBooleanProperty(ALTFIFO_Constants.ALMOST_FULL_INTERNAL).get()) {
                memoText = "almost full at "
                        + module.getIntProperty(ALTFIFO_Constants.ALMOST_FULL_VALUE_INTERNAL).getValueString();
                memo.add(memoText);
            }

            // A new memo object replaces the old one, so any line whose flag has since been turned
            // off disappears.
            symbolOutline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
        }
    }
}
