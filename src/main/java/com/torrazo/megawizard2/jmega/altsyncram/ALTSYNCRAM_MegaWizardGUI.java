/*
 * Builds the RAM wizard's tab pages, keeps the symbol memo in step with the chosen block type, and
 * sets which side of the symbol each port name goes on. During initialisation, numbered panel sets
 * 1 to 5 are created in order, each followed by adding its page object; page 2's label and the
 * presence of page 4 depend on the module's port configuration. Base initialisation runs after all
 * pages are added, and port placement runs last. Each change event rebuilds the memo from the
 * module's current state.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRICnxXmlExtension;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

/**
 * This class provides the GUI panels of the RAM MegaWizard.
 * It creates the tab pages of the Wizard and sets the memo and
 * the port order of the symbol.
 */
public class ALTSYNCRAM_MegaWizardGUI extends JRMegaWizardGUI {

    /**
     * Page-2 label and the RAM3PORT alternative are chosen by isRAM3Port, which drops "Byteena"
     * from the label for that case.
     */
    private final String ALTRAM_PAGE1_LABEL = "Size, Width";
    private final String ALTRAM_PAGE2_LABEL = "Block Type, Byteena";
    private final String ALTRAM_PAGE2_RAM3PORT_LABEL = "Block Type";
    private final String ALTRAM_PAGE3_LABEL = "Clks and Regs";
    private final String ALTRAM_PAGE4_LABEL = "Read-During-Write";
    private final String ALTRAM_PAGE5_LABEL = "Content Init";

    /**
     * Casts the module up front, so anything other than ALTSYNCRAM_MegawizardModel raises
     * ClassCastException. Panel sets are created with fixed numbers, so for a three-port RAM or
     * two-port ROM the numbers used are 1, 2, 3, 5 and number 4 is skipped.
     */
    @Override
    public <T extends JRIModule> void initMegaWizardGUI(T module) {
        ALTSYNCRAM_MegawizardModel megModule = (ALTSYNCRAM_MegawizardModel) module;
        JRSceneGraph sceneGraph = getSceneGraph();
        final JRICnxXmlExtension cnxXmlExtension =
                module.getElementClass().getExtension(JRICnxXmlExtension.class);

        // Initialize the tab pages
        sceneGraph.createPanelSet(1, ALTRAM_PAGE1_LABEL);
        addPanelGroup(new ALTRAM_PAGE1());

        // Only the label differs between the two branches; the same ALTRAM_PAGE2 class is added in
        // both.
        if (ALTRAM_PORTS_PARAMS_API.isRAM3Port(megModule)) {
            sceneGraph.createPanelSet(2, ALTRAM_PAGE2_RAM3PORT_LABEL);
        } else {
            sceneGraph.createPanelSet(2, ALTRAM_PAGE2_LABEL);
        }
        addPanelGroup(new ALTRAM_PAGE2());

        sceneGraph.createPanelSet(3, ALTRAM_PAGE3_LABEL);
        addPanelGroup(new ALTRAM_PAGE3());
        // No Read-During-Write page for RAM3PORT and ROM2PORT
        if (!(ALTRAM_PORTS_PARAMS_API.isRAM3Port(megModule)) && !(ALTRAM_PORTS_PARAMS_API.isROM2Port(megModule))) {
            sceneGraph.createPanelSet(4, ALTRAM_PAGE4_LABEL);
            addPanelGroup(new ALTRAM_PAGE4());
        }
        // Content Init page comes last
        sceneGraph.createPanelSet(5, ALTRAM_PAGE5_LABEL);
        addPanelGroup(new ALTRAM_PAGE5());

        // Placed after the last addPanelGroup, so every page, including the optional page 4, has
        // been added before base initialisation runs.
        super.initMegaWizardGUI(module);
        /// GFX SceneGraph sets the ports of the symbol
        setPortOrder(megModule);
    }

    /**
     * Rebuilds the whole memo on every change event rather than patching it.
     */
    public void onReceiveChangeEvent() {
        setDefaultSymbolMemo();
    }

    /*
     Set the default symbol memo printed on the symbol
    */
    private void setDefaultSymbolMemo() {
        ArrayList<String> memo = new ArrayList<String>();
        ALTSYNCRAM_MegawizardModel currentModule = ((ALTSYNCRAM_MegawizardModel) this.getModule());
        JRRegularSymbolOutline symbol = currentModule.getExtension(JRRegularSymbolOutline.class);

        if (symbol != null) {
            if (!ALTRAM_PORTS_PARAMS_API.isAltsyncram(currentModule)) {
                memo.add("Block type: " + "LC");
            } else {
                if (ALTRAM_PORTS_PARAMS_API.isImplementInLEs(currentModule)) {
                    memo.add("Block type: " + "Stratix M512" + " emulation " + "LC");
                } else {
                    // String concatenation turns a null from get() into the text "null" instead of
                    // throwing.
                    memo.add("Block type: " + currentModule.getRAM_BLOCK_TYPE().get());
                }
            }
            symbol.setMemo(new JRRegularSymbolOutline.JRMemo((memo)
            ));
        }
    }

    /// GFX SceneGraph sets the ports of the symbol
    private void setPortOrder(ALTSYNCRAM_MegawizardModel currentModule) {
        // Casting null succeeds in Java, so the null check below still works; a non-null extension
        // of another outline class throws ClassCastException.
        JRRegularDefaultSymbolOutline symbol = (JRRegularDefaultSymbolOutline) currentModule.getExtension(JRRegularSymbolOutline.class);

        if (symbol != null) {
            //Inputs
            symbol.setPortOrder("data_a", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("address_a", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("wren_a", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("rden_a", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("data_b", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("address_b", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("wren_b", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("rden_b", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("byteena_a", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("byteena_b", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("addressstall_a", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("addressstall_b", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("clock0", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("clocken0", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("clocken3", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("clock1", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("clocken1", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("aclr0", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("aclr1", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("data", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("wraddress", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("wren", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("rdaddress", JRCnxUsedPortItem.PortSide.LEFT);

            symbol.setPortOrder("rdaddress_a", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("rdaddress_b", JRCnxUsedPortItem.PortSide.LEFT);

            symbol.setPortOrder("rden", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("byteena", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("clock", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("enable", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("aclr", JRCnxUsedPortItem.PortSide.LEFT);

            symbol.setPortOrder("wrclock", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("wrclocken", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("rdclock", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("rdclocken", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("wr_aclr", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("rd_aclr", JRCnxUsedPortItem.PortSide.LEFT);

            symbol.setPortOrder("inclock", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("inclocken", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("outclock", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("outclocken", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("in_aclr", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("out_aclr", JRCnxUsedPortItem.PortSide.LEFT);

            symbol.setPortOrder("address", JRCnxUsedPortItem.PortSide.LEFT);
            symbol.setPortOrder("we", JRCnxUsedPortItem.PortSide.LEFT);

            //Outputs
            symbol.setPortOrder("q_a", JRCnxUsedPortItem.PortSide.RIGHT);
            symbol.setPortOrder("q_b", JRCnxUsedPortItem.PortSide.RIGHT);
            symbol.setPortOrder("q", JRCnxUsedPortItem.PortSide.RIGHT);
            symbol.setPortOrder("qa", JRCnxUsedPortItem.PortSide.RIGHT);
            symbol.setPortOrder("qb", JRCnxUsedPortItem.PortSide.RIGHT);
        }
    }
}
