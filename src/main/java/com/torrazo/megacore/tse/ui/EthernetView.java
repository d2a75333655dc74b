/*
 * Assembles the Ethernet core's configuration wizard as a set of tabs and passes device family and
 * tool context changes on to the module. init adds the tabs for the standalone and SOPC Builder
 * contexts, turns on the summary and simulation pages, and only then calls super.init. Each tab is
 * a fresh MWPanel that wraps a panel from a static factory in a sibling class and is finished with
 * this class's PANEL_MARGIN of 10. The legacy builders use the legacy system and FIFO panels and
 * leave out the timestamp tab.
 */
package com.torrazo.megacore.tse.ui;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.tse.context.ISetToolContext;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.container.MWContainer;
import com.torrazo.megawizard2.view.MWPanel;

public class EthernetView extends MWGUIBaseClass {

	public static final int PANEL_MARGIN = 10;
	public static final int PANEL_WIDTH = 400;

	@Override
	public void init(IModule m_module) {
		// Both recognised contexts lead to the same tab set, and the module value "toolContext" is
		// read again for the second comparison.
		if (m_module.getValue("toolContext", IMegaWizard.EToolContext.class) == IMegaWizard.EToolContext.STANDALONE) {
			addPanelToContainer(getMWContainer());
		} else if (m_module.getValue("toolContext", IMegaWizard.EToolContext.class) == IMegaWizard.EToolContext.SOPC_BUILDER) {
			addPanelToContainer(getMWContainer());
		} else {
			// Any other context only prints a message and adds no tabs, but the summary and
			// simulation pages are still enabled and super.init still runs.
			System.out.println("ERROR:!");
		}
		enableSummaryPage(true);
		enableMegacoreSimulationPage(true);
		// super.init runs last, after the tabs and the extra pages are registered.
		super.init(m_module);
	}
	
	/**
	 * The container argument is not read, because addPanel attaches each tab to this view
	 * directly. Tabs appear in call order: core, MAC, FIFO, timestamp, PCS/SGMII.
	 */
	private void addPanelToContainer(MWContainer myMWContainer) {
        addPanel(EthernetGuiString.GUIString.TAB_CORE_CONFIGURATION.toString(),    createSystemOptionsPanel());
        addPanel(EthernetGuiString.GUIString.TAB_MAC_OPTIONS.toString(),           createEthernetMACConfigurationPanel());
        addPanel(EthernetGuiString.GUIString.TAB_FIFO_OPTIONS.toString(),          createEthernetFIFOConfigurationPanel());
        addPanel(EthernetGuiString.GUIString.TAB_TIMESTAMP_OPTIONS.toString(),     createEthernetTimestampConfigurationPanel());
        addPanel(EthernetGuiString.GUIString.TAB_PCS_SGMII_OPTIONS.toString(),     createPCSInterfaceConfigurationPanel());
    }

    /**
     * Gives four tabs instead of five: there is no timestamp tab, and the core and FIFO tabs use
     * their legacy panels.
     */
    private void addPanelToContainerLegacy(MWContainer myMWContainer) {
        addPanel(EthernetGuiString.GUIString.TAB_CORE_CONFIGURATION.toString(),    createSystemOptionsPanelLegacy());
        addPanel(EthernetGuiString.GUIString.TAB_MAC_OPTIONS.toString(),           createEthernetMACConfigurationPanel());
        addPanel(EthernetGuiString.GUIString.TAB_FIFO_OPTIONS.toString(),          createEthernetFIFOConfigurationPanelLegacy());
        addPanel(EthernetGuiString.GUIString.TAB_PCS_SGMII_OPTIONS.toString(),     createPCSInterfaceConfigurationPanel());
    }
    
    private MWPanel createSystemOptionsPanelLegacy() {
        MWPanel systemPanel = new MWPanel();
        systemPanel.addNestedPanel(EthernetPanelSystemConfiguration.createSystemOptionsPanelLegacy());
        systemPanel.finish(PANEL_MARGIN);
        return systemPanel;
    }
    
    /* create system options panel */
	private MWPanel createSystemOptionsPanel() {
		MWPanel systemPanel = new MWPanel();
		systemPanel.addNestedPanel(EthernetPanelSystemConfiguration.createSystemOptionsPanel());
		systemPanel.finish(PANEL_MARGIN);
		return systemPanel;
	}
	
	private MWPanel createEthernetFIFOConfigurationPanelLegacy() {
		MWPanel visiblePanel = new MWPanel();
		visiblePanel.addNestedPanel(EthernetPanelFIFOConfiguration.createFIFOConfigurationPanelLegacy());
		visiblePanel.finish(PANEL_MARGIN);
		return visiblePanel;
	}
	
	private MWPanel createEthernetFIFOConfigurationPanel() {
        MWPanel visiblePanel = new MWPanel();
        visiblePanel.addNestedPanel(EthernetPanelFIFOConfiguration.createFIFOConfigurationPanel());
        visiblePanel.finish(PANEL_MARGIN);
        return visiblePanel;
    }
	
	private MWPanel createEthernetTimestampConfigurationPanel() {
        MWPanel visiblePanel = new MWPanel();
        visiblePanel.addNestedPanel(EthernetPanelTimestampConfiguration.createTimestampConfigurationPanel());
        visiblePanel.finish(PANEL_MARGIN);
        return visiblePanel;
    }

	private MWPanel createEthernetMACConfigurationPanel() {
		MWPanel visiblePanel = new MWPanel();
		visiblePanel.addNestedPanel(EthernetPanelMACConfiguration.createEthernetMACConfigurationPanel());
		visiblePanel.finish(PANEL_MARGIN);
		return visiblePanel;
	}

	private MWPanel createPCSInterfaceConfigurationPanel() {
		MWPanel visiblePanel = new MWPanel();
		visiblePanel.addNestedPanel(EthernetPanelInterfaceConfiguration.createPCSTransceiverConfigurationPanel());
		visiblePanel.finish(PANEL_MARGIN);
		return visiblePanel;
	}

	/**
	 * The base class is updated first, then the family string is copied into the module value
	 * "deviceFamily". A null deviceFamily throws at getDeviceFamily.
	 */
	@Override
	public void setDeviceFamily(IDeviceFamily deviceFamily) {
		super.setDeviceFamily(deviceFamily);
		getModule().setValue("deviceFamily", deviceFamily.getDeviceFamily());
	}

	/**
	 * After the base class is updated, the context is forwarded to the module's ISetToolContext
	 * extension.
	 */
	@Override
	public void setToolContext(IMegaWizard.EToolContext context) {
		super.setToolContext(context);
		getModule().getExtension(ISetToolContext.class).setToolContext(context);
	}

}
