/*
 * Builds the wizard GUI. init registers the configuration pages and copies four feature flags from
 * a listing file in the core's lib folder into the module. It then adds the nested-panel page,
 * turns on the simulation, summary and about pages, and calls the base init only at the end. The
 * module, the avalonPanel and hiddenpanel pages and the last preferences string are kept in static
 * fields, so other classes can read them through static getters; these always hold the values from
 * the most recent instance. main runs the wizard on its own in a frame, and processEvent exits the
 * JVM when the wizard finishes or is canceled.
 */
package com.torrazo.megacore.pcie.ui;

import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.megacore.pcie.AlteraPCIECompilerClass;
import com.torrazo.megacore.pcie.html.AlteraPCIEMWHtmlViewer;
import com.torrazo.megacore.pcie.model.ICoreParameter;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.pcie.ui.gxb.PCIEAlt2GXBPanel;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class PCIEMegaWizardGUI extends MWGUIBaseClass implements IMessageLogger,
		IMegaWizardEventHandler
{

	/**
	 * Set by createAltGXBPanel during init and returned by getAltGXBPanel; it stays null until
	 * init has run.
	 */
	private static MWPanel hiddenpanel;
	private static MWPanel avalonPanel;
	
	public static final int PANEL_MARGIN = 5;
	/**
	 * Every init overwrites this static, so getMyModule returns the module of whichever instance
	 * ran init last.
	 */
	private static IModule my_module;
	/**
	 * Holds the string last passed to setPreferences, which getSavedPrefrences reads statically.
	 */
	private static String userPrefrence;

	@Override
	public void init(IModule m_module)
	{
		// Set the module in to my global static variable
		my_module = m_module;

		// List all the MW ui panels
		addPanel(MVCConstants.getResourceString("SystemSettings.text", "System Settings"),
							 PCIEConfiguration.createPCIESystemSettingsPanel());
		// Each page title is looked up by its key, with the second argument as the fallback text.
		addPanel(MVCConstants.getResourceString("PCIRegisters.text", "PCI Registers "),
							 PCIEConfiguration.createPCIRegistersPanel());
		addPanel(MVCConstants.getResourceString("Capabilities.text", "Capabilities"),
							 PCIEConfiguration.createPCIECapabilities());
		addPanel(MVCConstants.getResourceString("BufferSetup.text", "Buffer Setup"),
							 PCIEConfiguration.createBufferSetup());
		addPanel(MVCConstants.getResourceString("PowerSettings.text", "Power Management"),
							 PCIEConfiguration.createPowerManagement());
		// Kept in avalonPanel so that setToolContext can tell this page was built before it
		// removes the page in standalone mode.
		avalonPanel = AvalonConfiguration.createAvalonConfigurationPanel();
		addPanel(MVCConstants.getResourceString("AvalonConfiguration.text", "Avalon Configuration"),
				avalonPanel);
		String rootPortendPointMode ;
			rootPortendPointMode = ModuleGenerateHDL.ReadlstFile(new File(
					getCoreInstallationPath(true),
					"/ip_compiler_for_pci_express_wizard.lst"),
					"parameterization.p_pcie_enable_root_port_endpoint_mode");
			// The flag is on for any listing value other than "0" after trimming, so " 1 " or
			// "yes" both store "1". A null result, such as an absent key, stores "0".
			if (rootPortendPointMode != null && !rootPortendPointMode.trim().equalsIgnoreCase("0"))
			{
				my_module.setValue("p_pcie_enable_root_port_endpoint_mode", "1");
			}
			else
			{
				my_module.setValue("p_pcie_enable_root_port_endpoint_mode", "0");
			}



			String tlBypassMode;
			
			// Each flag looks up the install path again and reads the same listing file on its
			// own.
			tlBypassMode = ModuleGenerateHDL.ReadlstFile(new File(getCoreInstallationPath(true),
			                     "/ip_compiler_for_pci_express_wizard.lst"), "parameterization.p_pcie_enable_tl_bypass_mode");			
			if (tlBypassMode != null && !tlBypassMode.trim().equalsIgnoreCase("0"))
			{
				my_module.setValue("p_pcie_enable_tl_bypass_mode", "1");
			}
			else
			{
				my_module.setValue("p_pcie_enable_tl_bypass_mode", "0");
			}
			
			String enable_pcie_gen2_x8_es;			
			enable_pcie_gen2_x8_es = ModuleGenerateHDL.ReadlstFile(new File(getCoreInstallationPath(true),
			                     "/ip_compiler_for_pci_express_wizard.lst"), "parameterization.enable_pcie_gen2_x8_es");
			// The module parameter for the next two flags adds a "p_pcie_" prefix that the listing
			// key does not have; the two flags above use the same name in both places.
			if (enable_pcie_gen2_x8_es != null && !enable_pcie_gen2_x8_es.trim().equalsIgnoreCase("0"))
			{
				my_module.setValue("p_pcie_enable_pcie_gen2_x8_es", "1");
			}
			else
			{
				my_module.setValue("p_pcie_enable_pcie_gen2_x8_es", "0");
			}


			String enable_pcie_gen2_x8_s5gx_;			
			enable_pcie_gen2_x8_s5gx_ = ModuleGenerateHDL.ReadlstFile(new File(getCoreInstallationPath(true),
			                     "/ip_compiler_for_pci_express_wizard.lst"), "parameterization.enable_pcie_gen2_x8_s5gx");
			if (enable_pcie_gen2_x8_s5gx_ != null && !enable_pcie_gen2_x8_s5gx_.trim().equalsIgnoreCase("0"))
			{
				my_module.setValue("p_pcie_enable_pcie_gen2_x8_s5gx", "1");
			}
			else
			{
				my_module.setValue("p_pcie_enable_pcie_gen2_x8_s5gx", "0");
			}

		
			// This page is added only after all four flags have been written to the module;
			// creating it also records it in hiddenpanel.
			addPanel(createAltGXBPanel());

		// Display "Simulation" Page
		enableMegacoreSimulationPage(true);

		// Display default "Summary" Page
		enableSummaryPage(true);

		// Display "MegaCore Info" Tab
		setExternalAboutPage(new AlteraPCIEMWHtmlViewer());

		// The base init runs last, after every page and page switch above is in place.
		super.init(m_module);

	}

	private MWPanel createAltGXBPanel()
	{
		// The nested panel is wrapped in an outer panel that is finished with a PANEL_MARGIN of 5.
		MWPanel systemPanel = new MWPanel();
		systemPanel.addNestedPanel(PCIEAlt2GXBPanel.createAlt2GXPanel());
		systemPanel.finish(PANEL_MARGIN);
		hiddenpanel = systemPanel;

		return systemPanel;
	}

	public static MWPanel getAltGXBPanel()
	{
		return hiddenpanel;
	}

	public void setAllowedDeviceFamilies(Collection<IDeviceFamily> deviceFamilies)
	{ 
		// The module must already be set by init, because my_module is dereferenced here. The
		// families reach the core parameters only when the module has that extension, and it must
		// be a PCIECompilerCoreParameters.
		super.setAllowedDeviceFamilies(deviceFamilies);
		// After setting the allowed device family list, pass it on to the
		// core parameters
		PCIECompilerCoreParameters myParameter = (PCIECompilerCoreParameters) my_module.getExtension(ICoreParameter.class);
		if(myParameter!=null)
		{
			myParameter.setAllowedDeviceFamilies(deviceFamilies);
		}
	}
	
	public static void main(String[] args)
	{
		// set to true if want to use the Mega Wizard II Look and Feel
		boolean has_mwii_look_and_feel = false;
		
		// set the following to true if want the navigation panel
		boolean has_mwii_navigation_panel = true;
		
		// The plain font "Dialog-PLAIN-11" replaces every Swing default font listed below before
		// any component is built, so all widgets in the frame pick it up.
		UIDefaults defaults = UIManager.getDefaults();
		int fontSize = 11;
		String plainFontDescription = "Dialog-PLAIN-"+fontSize;
		Font plainFont = Font.decode(plainFontDescription);
		defaults.put("Table.font", plainFont);
		defaults.put("TableHeader.font",plainFont);
		defaults.put("Label.font",plainFont);
		defaults.put("List.font",plainFont);
		defaults.put("Menu.font",plainFont);
		defaults.put("MenuItem.font",plainFont);
		defaults.put("Button.font",plainFont);
		defaults.put("RadioButton.font",plainFont);
		defaults.put("TextArea.font",plainFont);
		defaults.put("TextField.font",plainFont);
		defaults.put("CheckBox.font",plainFont);
		defaults.put("ComboBox.font",plainFont);
		defaults.put("TabbedPane.font",plainFont); 
		defaults.put("TitledBorder.font",plainFont);
		
		JFrame myframe = new JFrame("IP Compiler for PCI Express");
		IModule theModule = (new AlteraPCIECompilerClass()).newInstance();

		IMegaWizard megaWizard = theModule.getExtension(IMegaWizard.class);
		PCIEMegaWizardGUI me = new PCIEMegaWizardGUI();

		if (megaWizard != null)
		{
			Image dummy_icon = 	Toolkit.getDefaultToolkit().getImage("dummy_path");
			myframe.setIconImage(dummy_icon);
			myframe.setResizable(false);
			myframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// The GUI object is passed twice, since it implements both the message-logger and the
			// wizard event-handler interfaces.
			myframe.setContentPane(megaWizard.getMegaWizardRoot(me, me));
		}

		// Tool context, a fixed default device family, the allowed families and the preferences
		// are all set after the root content exists.
		megaWizard.setToolContext(IMegaWizard.EToolContext.STANDALONE);
		megaWizard.setDeviceFamily(DeviceFamily.getDeviceFamily(IDeviceFamily.EDeviceFamily.STRATIXIIGX));
		megaWizard.setAllowedDeviceFamilies(DeviceFamily.getDeviceFamilies());
		Map<String,String> userPrefrences = new HashMap<String,String>();
		userPrefrences.put("symbol", "1");
		// The preferences travel as the map's toString form, "{symbol=1}".
		megaWizard.setPreferences(userPrefrences.toString());		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Each offset is a quarter of the free screen space, taken before pack while the new frame
		// is still 0 by 0, so a 1920 by 1080 screen places the frame at 480, 270.
		int x = (int) ((d.getWidth() - myframe.getWidth()) / 4);
		int y = (int) ((d.getHeight() - myframe.getHeight()) /4);
		myframe.setLocation(x, y);
		myframe.pack();
		myframe.setVisible(true);

		// Closing the window exits even when the block above, which sets the frame's close
		// operation, was skipped.
		myframe.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent winEvt)
			{
				System.exit(0);
			}
		});
	}

	/**
	 * Logged messages are dropped.
	 */
	public void receiveMessage(IMessage message)
	{
	}

	public void processEvent(IMegaWizardEvent event)
	{
		// States are compared by name, ignoring case; Finished and Canceled both end the JVM, and
		// every other state is ignored.
		if (event.getState().toString().equalsIgnoreCase(EMegaWizardState.Finished.toString()))
		{
			System.exit(0);
		}
		else if (event.getState().toString().equalsIgnoreCase(EMegaWizardState.Canceled.toString()))
		{
			System.exit(0);
		}
	}
   /**
    * Updates the BAR table entries for the given tool context and removes the
    * Avalon configuration panel in standalone mode.
    */
	@Override
	public void setToolContext(IMegaWizard.EToolContext toolContext) {
		   // The BAR table is adjusted for every context; the avalonPanel page is removed only in
		   // standalone mode and only if init built it, and the base class is updated last.
		   PCIEConfiguration.customizeBARTAble(toolContext);
		   if (toolContext.equals(IMegaWizard.EToolContext.STANDALONE) && avalonPanel!=null)
		   {
			   removePanel(MVCConstants.getResourceString("AvalonConfiguration.text", "Avalon Configuration"),
					   AvalonConfiguration.createAvalonConfigurationPanel());
		   }
		   super.setToolContext(toolContext);
		   
	   }
	static public IModule getMyModule()
	{
		return my_module;
	}
	static public String getSavedPrefrences() {
		return userPrefrence;
	}
	public void setPreferences(String prefs) {
		// Stored statically before being forwarded, so getSavedPrefrences returns the same string
		// the base class received.
		userPrefrence = prefs;
		super.setPreferences(prefs);
	}
	/**
	 * Returns the installation path of the core, derived from the location of
	 * the jar file or from the MEGACORE_ROOT environment variable.
	 * 
	 * @param isLibPath
	 *            If true, the core's lib folder is returned, otherwise the
	 *            installation root
	 * @return the installation path
	 */
	protected String getCoreInstallationPath(boolean isLibPath) {
		String strMyLocation = null;
		try {
			// Escaping "+" to %2B before decoding keeps a literal plus in the path from turning
			// into a space.
			strMyLocation = URLDecoder.decode(getClass()
					.getProtectionDomain().getCodeSource().getLocation()
					.getFile().toString().replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		strMyLocation = strMyLocation.replace("file:", "");
		// A ".jar" anywhere after the first character counts as running from a jar.
		if (strMyLocation.indexOf(".jar") > 0) {
			// Running as from Jar file so we could find the path to Jar file
			File myLocation = new File(strMyLocation);

			// Check if my file exist
			if (!myLocation.exists())
				return null;

			// The result climbs up from the jar: for /opt/ip/core/lib/tb/x.jar the lib path is
			// /opt/ip/core/lib, and the non-lib result is /opt/ip.
			File fCoreLibIPToolBench = new File(myLocation.getParent());
			File fCoreLib = new File(fCoreLibIPToolBench.getParent());
			File fCore = new File(fCoreLib.getParent());
			if (isLibPath)
				return fCoreLib.getPath();
			else
				return fCore.getParent();
		}
		// Not running from a jar, so use the MEGACORE_ROOT environment variable
		String megacoreRoot = System.getenv("MEGACORE_ROOT");
		// Outside a jar this always returns the lib folder under the environment variable's root,
		// whatever isLibPath is. If the variable is unset, the child path resolves against the
		// current working directory.
		return new File(megacoreRoot,
				"ip_compiler_for_pci_express/lib")
				.getAbsolutePath();
	}
}
