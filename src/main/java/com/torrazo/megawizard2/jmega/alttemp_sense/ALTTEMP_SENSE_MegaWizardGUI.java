package com.torrazo.megawizard2.jmega.alttemp_sense;

import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

/**
 * A GUI appearance for the Mega Wizard. This class sets up the scene graph,
 * creates and initializes GUI pages, adds panels to the pages. Subclass this
 * class to create new megawizard's appearances.
 * 
 */
public class ALTTEMP_SENSE_MegaWizardGUI extends JRMegaWizardGUI {

	/**
	 * Page1 headings descriptor.
	 */
	private final String PAGE1_HEADING = "General";

	@Override
	public <T extends JRIModule> void initMegaWizardGUI(
			T theMegawizardModel) {
		// defines only one scene page for the megawizard
		JRSceneGraph sceneGraph = getSceneGraph();
		// The wizard has a single panel set, headed "General".
		sceneGraph.createPanelSet(1, PAGE1_HEADING);

		// add panels to the pages according to the wizard design
		addPanelGroup(new ALTTEMP_SENSE_PAGE1());
		// Called after the page and panel group are registered, so the base initialization runs
		// with them already in place.
		super.initMegaWizardGUI(theMegawizardModel);
	}
}
