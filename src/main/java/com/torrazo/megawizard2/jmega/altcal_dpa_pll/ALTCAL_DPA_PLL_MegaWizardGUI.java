package com.torrazo.megawizard2.jmega.altcal_dpa_pll;

import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

public class ALTCAL_DPA_PLL_MegaWizardGUI 
	extends JRMegaWizardGUI
{
	//Data members
	private final String PAGE1_HEADING = "General";
	
	//Builds the wizard pages
	@Override
	public <T extends JRIModule> void initMegaWizardGUI(T module)
	{
		//----- Create panels and set headings for each panelset
		JRSceneGraph sceneGraph = getSceneGraph();
		// The panel set is created before its page is added, and the base initialization runs only
		// after both.
		sceneGraph.createPanelSet(1, PAGE1_HEADING);			

		addPanelGroup(new ALTCAL_DPA_PLL_PAGE1());	
		
		super.initMegaWizardGUI(module);	
	}
}
