/*
 * Sets up a single wizard page: creates one panel set headed "General", adds the ALTUFM_OSC_PAGE1
 * panel group, then passes the module to the base class initialisation.
 */
package com.torrazo.megawizard2.jmega.altufm_osc;

import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

public class ALTUFM_OSC_MegaWizardGUI extends JRMegaWizardGUI {
	private static final String PAGE1_HEADING = "General";

	public <T extends JRIModule> void initMegaWizardGUI(T module) {
		JRSceneGraph sg = getSceneGraph();
		sg.createPanelSet(1, PAGE1_HEADING);
		addPanelGroup(new ALTUFM_OSC_PAGE1());
		super.initMegaWizardGUI(module);
	}
}
