/*
 * Builds the wizard page layout for the ALTASMI_PARALLEL module and keeps its schematic symbol in
 * step with the model. initMegaWizardGUI creates one panel set, adds the single page, runs the
 * base initialisation, and then places every model port on a side of the symbol outline. Later
 * change events rewrite the symbol memo from the EPCS_TYPE parameter. Both paths cast the module
 * to ALTASMI_PARALLEL_MegawizardModel, so any other module type makes them throw
 * ClassCastException.
 */
package com.torrazo.megawizard2.jmega.altasmi_parallel;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class ALTASMI_PARALLEL_MegaWizardGUI extends JRMegaWizardGUI {
	public ALTASMI_PARALLEL_MegaWizardGUI() {
		super();
	}
	
	@Override
	public <T extends JRIModule> void initMegaWizardGUI(T module) {
	    JRSceneGraph sceneGraph = getSceneGraph();
	    sceneGraph.createPanelSet(1, "General");
	    addPanelGroup(new ALTASMI_PARALLEL_PAGE1());
	    super.initMegaWizardGUI(module);
	    // Port placement runs last, after the panel group is added and the base initialisation has
	    // finished. It uses the module passed in, not getModule().
	    this.setPortOrder((ALTASMI_PARALLEL_MegawizardModel)module);
	}
	/**
	 * Puts each of the model's thirty-five JRPort getters on a side of the symbol: twenty-two on
	 * the left and thirteen on the right, grouped by function as the blank lines show.
	 */
	private void setPortOrder(ALTASMI_PARALLEL_MegawizardModel module) {
		// The cast requires the default outline implementation. A null from getExtension passes
		// the cast and is caught by the check below, but any other outline type throws
		// ClassCastException.
		JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline)module.getExtension(JRRegularSymbolOutline.class);  
		if (symbolOutline != null) {
			// Each getter must return a port, because getName() is called on it with no null
			// check. The outline receives only the port names, not the port objects.
			symbolOutline.setPortOrder(module.getClkin().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			
			symbolOutline.setPortOrder(module.getRead().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getFast_read().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getRden().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getAddr().getName(), JRCnxUsedPortItem.PortSide.LEFT);

			symbolOutline.setPortOrder(module.getRead_sid().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getRead_status().getName(), JRCnxUsedPortItem.PortSide.LEFT);

			symbolOutline.setPortOrder(module.getWrite().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getDatain().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getShift_bytes().getName(), JRCnxUsedPortItem.PortSide.LEFT);

			symbolOutline.setPortOrder(module.getSector_protect().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getSector_erase().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getBulk_erase().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getDie_erase().getName(), JRCnxUsedPortItem.PortSide.LEFT);

			symbolOutline.setPortOrder(module.getWren().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getRead_rdid().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getEn4b_addr().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getEx4b_addr().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getSce().getName(), JRCnxUsedPortItem.PortSide.LEFT);

			symbolOutline.setPortOrder(module.getReset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getRead_dummyclk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			// asmi_dataout is the only asmi_ port on the left; the other four asmi_ ports go on
			// the right.
			symbolOutline.setPortOrder(module.getAsmi_dataout().getName(), JRCnxUsedPortItem.PortSide.LEFT);

			symbolOutline.setPortOrder(module.getDataout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getBusy().getName(), JRCnxUsedPortItem.PortSide.RIGHT);

			symbolOutline.setPortOrder(module.getData_valid().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getEpcs_id().getName(), JRCnxUsedPortItem.PortSide.RIGHT);

			symbolOutline.setPortOrder(module.getStatus_out().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getIllegal_write().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getIllegal_erase().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getRead_address().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getRdid_out().getName(), JRCnxUsedPortItem.PortSide.RIGHT);

			symbolOutline.setPortOrder(module.getAsmi_dclk().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getAsmi_scein().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getAsmi_sdoin().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getAsmi_dataoe().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
		} 
	}
	
    /**
     * Called on each change event, so the memo tracks the current EPCS_TYPE value.
     */
    public void onReceiveChangeEvent() {
        setDefaultSymbolMemo();
    }
    
    private void setDefaultSymbolMemo() {
        
    	// A new list is built on every call, so the list handed to JRMemo always has exactly one
    	// entry. For example, after EPCS_TYPE changes from EPCS16 to EPCQ64, that list is just
    	// EPCQ64.
    	ArrayList<String> memo = new ArrayList<String>();
    	ALTASMI_PARALLEL_MegawizardModel module = (ALTASMI_PARALLEL_MegawizardModel) this.getModule();
    	
    	// Get the regular symbol outline extension of the module
        JRRegularSymbolOutline symbolOutline = module.getExtension(JRRegularSymbolOutline.class);
        if (symbolOutline != null) {   	
	    	// Show the selected EPCS type as the symbol memo
	    	memo.add(module.getEPCS_TYPE().get());
	    	symbolOutline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
        }
    }

}
