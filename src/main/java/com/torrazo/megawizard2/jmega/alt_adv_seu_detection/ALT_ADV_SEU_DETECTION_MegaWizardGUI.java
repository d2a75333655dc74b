/*
 * Builds a one-page configuration wizard and keeps the module's ports and symbol in step with the
 * memory-interface choice. Initialization creates the panel set with its heading, adds the page,
 * runs the base-class setup, and then puts each port on the left or right of the symbol outline.
 * Each change event runs setDefaultSymbolMemo, which switches on one group of ports when the
 * memory interface is on and the other group when it is off, then writes a new memo. Both paths
 * cast the module to ALT_ADV_SEU_DETECTION_MegawizardModel, so the module must implement that
 * interface or a ClassCastException is thrown.
 */
package com.torrazo.megawizard2.jmega.alt_adv_seu_detection;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class ALT_ADV_SEU_DETECTION_MegaWizardGUI extends JRMegaWizardGUI
{
    private final String PAGE1_HEADING = "Advanced SEU Detection Configuration";
    
    @Override
    public <T extends JRIModule> void initMegaWizardGUI(T module)
    {
        final JRSceneGraph sceneGraph = getSceneGraph();
        sceneGraph.createPanelSet(1, PAGE1_HEADING);
        
        // The page group is added after the panel set exists and before base initialization runs.
        addPanelGroup(new ALT_ADV_SEU_DETECTION_PAGE1());

        super.initMegaWizardGUI(module);
        
        // Port sides are applied last, after super.initMegaWizardGUI has processed the module.
        setPortOrder((ALT_ADV_SEU_DETECTION_MegawizardModel)module);
    }
    
    /**
     * Holds no logic of its own, so every change recomputes the used ports and memo in full.
     */
    public void onReceiveChangeEvent()
    {
        setDefaultSymbolMemo();
    }
    
    /**
     * Places seven ports on the LEFT and eleven on the RIGHT, calling in the listed order. It does
     * nothing when the module has no JRRegularSymbolOutline extension, and the cast assumes that
     * any extension returned is a JRRegularDefaultSymbolOutline.
     */
    private void setPortOrder(ALT_ADV_SEU_DETECTION_MegawizardModel module)
    {
        final JRRegularDefaultSymbolOutline symbolOutline =
            (JRRegularDefaultSymbolOutline)module.getExtension(JRRegularSymbolOutline.class);
        if (symbolOutline != null)
        {
            symbolOutline.setPortOrder(module.getClk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            
            symbolOutline.setPortOrder(module.getNreset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            
            symbolOutline.setPortOrder(module.getMem_wait().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            
            symbolOutline.setPortOrder(module.getMem_critical().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            
            symbolOutline.setPortOrder(module.getMem_data().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            
            symbolOutline.setPortOrder(module.getEmr_cache_ack().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            
            symbolOutline.setPortOrder(module.getCache_comparison_off().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            
            symbolOutline.setPortOrder(module.getMem_addr().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getMem_bytesel().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getMem_rd().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getEmr_data().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getEmr_cache_int().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getCritical_error().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getNoncritical_error().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getCrcerror_core().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getCrcerror_pin().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getCache_full().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
            symbolOutline.setPortOrder(module.getCache_fill_level().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        }
    }
    
    private void setDefaultSymbolMemo()
    {
        final ArrayList<String> memo = new ArrayList<String>();

        final ALT_ADV_SEU_DETECTION_MegawizardModel module =
            (ALT_ADV_SEU_DETECTION_MegawizardModel)this.getModule();
        // Any nonzero value counts as on; for example, 1 gives true and 0 gives false.
        final boolean useMemoryInterface = module.getUse_memory_interface().get() != 0;

        // With the flag on, these nine ports are set true and the five cache and EMR ports below
        // are set false; with the flag off the two groups swap. Clk, nreset, critical_error and
        // cache_comparison_off are not touched here.
        module.getNoncritical_error().set(useMemoryInterface);
        module.getMem_critical().set(useMemoryInterface);
        module.getMem_wait().set(useMemoryInterface);
        module.getMem_data().set(useMemoryInterface);
        module.getMem_addr().set(useMemoryInterface);
        module.getMem_bytesel().set(useMemoryInterface);
        module.getMem_rd().set(useMemoryInterface);
        module.getCrcerror_core().set(useMemoryInterface);
        module.getCrcerror_pin().set(useMemoryInterface);

        module.getEmr_cache_ack().set(!useMemoryInterface);
        module.getEmr_cache_int().set(!useMemoryInterface);
        module.getEmr_data().set(!useMemoryInterface);
        module.getCache_full().set(!useMemoryInterface);
        module.getCache_fill_level().set(!useMemoryInterface);

        final JRRegularSymbolOutline symbolOutline = 
              module.getExtension(JRRegularSymbolOutline.class);
        // The memo is written only when the outline extension exists; the list is created fresh on
        // each call, so its entries do not pile up across change events.
        if (symbolOutline != null) {
            memo.add(" asd "); 
            
              symbolOutline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
        
        }
    }
}
