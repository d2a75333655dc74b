/*
 * Builds the receiver wizard and lays out the ports on its symbol. Initialisation creates six
 * headed panel sets, adds seven panel groups, runs the base class initialisation, and then assigns
 * each port of the module to the left or right side of the symbol outline. The port placement
 * reads the port names through the module's getters, so the module passed in must be an
 * ALTLVDS_RX_MegawizardModel. A change event is routed to setDefaultSymbolMemo, which reads the
 * model through getModule.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

/**
 * Extends the base wizard GUI with the receiver's page layout and port placement.
 */
public class ALTLVDS_RX_MegaWizardGUI extends JRMegaWizardGUI
{
    /**
     * The headings for panel sets 1 to 6, in page order; initMegaWizardGUI passes them to
     * createPanelSet.
     */
    final private String PAGE1_HEADING = "General";
    final private String PAGE2_HEADING = "Frequency/PLL settings";
    final private String PAGE3_HEADING = "DPA settings 1";
    final private String PAGE4_HEADING = "DPA settings 2";
    final private String PAGE5_HEADING = "DPA settings 3";
    final private String PAGE6_HEADING = "Receiver settings";

    
    
    /**
     * T is declared generic, but the module is later cast to ALTLVDS_RX_MegawizardModel. Passing
     * any other JRIModule compiles, yet throws ClassCastException after the base initialisation
     * has already run.
     */
    public <T extends JRIModule> void initMegaWizardGUI(T module)
    {
    	JRSceneGraph scenegraph = getSceneGraph();
  
        // Panel sets are numbered 1 to 6 and each is paired with its heading before any panel
        // group is added.
        scenegraph.createPanelSet(1, PAGE1_HEADING);
        scenegraph.createPanelSet(2, PAGE2_HEADING);
        scenegraph.createPanelSet(3, PAGE3_HEADING);
        scenegraph.createPanelSet(4, PAGE4_HEADING);
        scenegraph.createPanelSet(5, PAGE5_HEADING);
        scenegraph.createPanelSet(6, PAGE6_HEADING);

        // Groups are added in page order before the base initialisation runs.
        addPanelGroup(new ALTLVDS_RX_PAGE1());
        addPanelGroup(new ALTLVDS_RX_PAGE2());
        addPanelGroup(new ALTLVDS_RX_PAGE3());
        addPanelGroup(new ALTLVDS_RX_PAGE4());
        addPanelGroup(new ALTLVDS_RX_PAGE5());
        addPanelGroup(new ALTLVDS_RX_PAGE6());
        // This is a seventh group, while only six panel sets are created above.
        addPanelGroup(new ALTLVDS_RX_PAGEt());
        super.initMegaWizardGUI(module);
        // Port placement runs last, after the base class has processed the module.
        setPortOrder((ALTLVDS_RX_MegawizardModel)module);
    }

    /**
     * Each change event recomputes the symbol memo by delegating here.
     */
    public void onReceiveChangeEvent() {
        setDefaultSymbolMemo();
    }

    private void setPortOrder(ALTLVDS_RX_MegawizardModel module) {
        // getExtension is typed as JRRegularSymbolOutline, and the cast narrows it to the default
        // outline. A null result passes the cast without error, so the null check below still
        // returns early. A non-null outline of another subclass throws ClassCastException.
        JRRegularDefaultSymbolOutline so = (JRRegularDefaultSymbolOutline)module.getExtension(JRRegularSymbolOutline.class);
        if (so == null)
            return;

        // Ports placed on the left side of the symbol
        so.setPortOrder(module.getPll_areset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getDpa_pll_recal().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getPll_phasedone().getName(), JRCnxUsedPortItem.PortSide.LEFT);    
        so.setPortOrder(module.getRx_cda_reset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_channel_data_align().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_coreclk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_data_align().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_data_align_reset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_deskew().getName(), JRCnxUsedPortItem.PortSide.LEFT);    
        so.setPortOrder(module.getRx_dpa_lock_reset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_dpll_enable().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_dpll_hold().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_dpll_reset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_enable().getName(), JRCnxUsedPortItem.PortSide.LEFT);  
        so.setPortOrder(module.getRx_fifo_reset().getName(), JRCnxUsedPortItem.PortSide.LEFT); 
        so.setPortOrder(module.getRx_in().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_inclock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_pll_enable().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_readclock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_reset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_syncclock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_data_reset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
        so.setPortOrder(module.getRx_dpaclock().getName(), JRCnxUsedPortItem.PortSide.LEFT);

        // Ports placed on the right side of the symbol
        so.setPortOrder(module.getDpa_pll_cal_busy().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        so.setPortOrder(module.getPll_phasecounterselect().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        so.setPortOrder(module.getPll_phasestep().getName(), JRCnxUsedPortItem.PortSide.RIGHT);     
        so.setPortOrder(module.getPll_phaseupdown().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        so.setPortOrder(module.getPll_scanclk().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        so.setPortOrder(module.getRx_cda_max().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        so.setPortOrder(module.getRx_divfwdclk().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        so.setPortOrder(module.getRx_dpa_locked().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        so.setPortOrder(module.getRx_locked().getName(), JRCnxUsedPortItem.PortSide.RIGHT);   
        so.setPortOrder(module.getRx_out().getName(), JRCnxUsedPortItem.PortSide.RIGHT);   
        so.setPortOrder(module.getRx_outclock().getName(), JRCnxUsedPortItem.PortSide.RIGHT);  
    }
  
    private void setDefaultSymbolMemo(){
        String memo_string = "Unknown";

        java.util.List<JRCnxUsedPortItem> port_layout = new ArrayList<JRCnxUsedPortItem>();
        // getModule must return an ALTLVDS_RX_MegawizardModel, or this cast throws
        // ClassCastException on every change event.
        ALTLVDS_RX_MegawizardModel model = (ALTLVDS_RX_MegawizardModel)getModule();

        JRRegularSymbolOutline sm = model.getExtension(JRRegularSymbolOutline.class);
     }

}
