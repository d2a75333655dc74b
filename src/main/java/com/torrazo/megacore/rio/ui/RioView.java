/*
 * Top-level RapidIO wizard view. init stores the module, builds the four titled tabs and an
 * untitled transceiver panel, and then hands the module to the base class. The module, the
 * transceiver panel and the last preferences are kept in static fields so the panel builders and
 * other classes can reach them through static getters; a later instance overwrites them. Two
 * list-file probes answer feature questions with "1" or "0". The context setter configures
 * RioParameters for standalone or SOPC use, and getCoreInstallationPath finds the library
 * directory that holds the list file.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.rio.context.IContext;
import com.torrazo.megacore.rio.model.ICoreParameter;
import com.torrazo.megacore.rio.model.RioParameters;
import com.torrazo.megacore.rio.ui.gxb.RioAltGXBPanel;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.container.MWContainer;
import com.torrazo.megawizard2.view.MWPanel;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;

/**
 * Parent UI for all tabs of the RapidIO wizard.
 */
public class RioView extends MWGUIBaseClass {
    /**
     * The wrapper of the transceiver panel, set when createAltGXPanel runs during init; null
     * before that.
     */
    private static MWPanel hiddenpanel;

    /**
     * Set by init and read by setToolContext, setAllowedDeviceFamilies and the transport panel
     * builder. Those throw a NullPointerException if called before init.
     */
    private static IModule my_module;

    /**
     * The raw string from the latest setPreferences call; null until then.
     */
    private static String userPrefrence;

    @Override
    public void init(IModule m_module) {
        // The module has to be stored before the tabs are built, because the transport tab reads
        // gui_under_test through getMyModule while it is being created.
        my_module = m_module;

        addPanelToContainer(getMWContainer());

        enableMegacoreSimulationPage(true);
        enableSummaryPage(true);
        // super.init runs only after all panels have been added.
        super.init(m_module);
    }

    /**
     * Checks the given list file for the parallel mode parameterization entry. Returns "1" if found,
     * otherwise "0"; used to choose between the parallel mode options and the logo on the Physical Layer tab.
     */
    public static String isParallelModeEnabled(File lstFile) {
        LineNumberReader lineReader = null;
        try {
            lineReader = new LineNumberReader(new FileReader(lstFile));
            String line = null;
            while ((line = lineReader.readLine()) != null) {
                // The scan stops at the first line containing the entry. A line with
                // p_enable_parallel:0, or no matching line, ends in "0".
                if (line.contains("-parameterization.p_enable_parallel:1")) {
                    return "1";
                }
            }
            return "0";
        } catch (IOException e) {
            e.printStackTrace();
            return "0";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        } finally {
            // lineReader is null only when opening failed, and then there is nothing to close.
            // Close errors are swallowed so they cannot replace the value already returned.
            if (lineReader != null) {
                try {
                    lineReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Used to know whether current device support the 16-bit device id support feature
     */
    public static String is16bitDeviceIDEnabled(File lstFile) {
        // Same scan as isParallelModeEnabled, for the 16-bit device ID entry: "1" on the first
        // matching line, "0" otherwise or on any error.
        LineNumberReader lineReader = null;
        try {
            lineReader = new LineNumberReader(new FileReader(lstFile));
            String line = null;
            while ((line = lineReader.readLine()) != null) {
                if (line.contains("-parameterization.p_enable_16bit_device_id:1")) {
                    return "1";
                }
            }
            return "0";
        } catch (IOException e) {
            e.printStackTrace();
            return "0";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        } finally {
            if (lineReader != null) {
                try {
                    lineReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void setToolContext(IMegaWizard.EToolContext context) {
        super.setToolContext(context);
        // A module without an IContext extension gets only the base class call.
        if (my_module.hasExtension(IContext.class)) {
            final IContext myContext = my_module.getExtension(IContext.class);
            // STANDALONE selects the native context with P_UNDER_SOPC "0"; every other tool
            // context selects the SOPC context with "1". Both branches call init on the parameters
            // before setting values. The cast assumes the ICoreParameter extension is a
            // RioParameters.
            if (context.equals(IMegaWizard.EToolContext.STANDALONE)) {
                myContext.setContext(IContext.eCONTEXT.NativeContext);
                RioParameters myParameter = (RioParameters) my_module.getExtension(ICoreParameter.class);
                myParameter.init();
                myParameter.setP_UNDER_SOPC("0");
                myParameter.setParallel_mode_panel("Not Applicaple");
            } else {
                myContext.setContext(IContext.eCONTEXT.SOPCContext);
                RioParameters myParameter = (RioParameters) my_module.getExtension(ICoreParameter.class);
                myParameter.init();
                myParameter.setParallel_mode_panel("Not Applicaple");
                myParameter.setP_UNDER_SOPC("1");
            }
        }
    }

    @Override
    public void setAllowedDeviceFamilies(Collection<IDeviceFamily> deviceFamilies) {
        super.setAllowedDeviceFamilies(deviceFamilies);
        // Once the base class has taken the families, the same collection is passed to the
        // parameters' hidden-PHY handling.
        RioParameters myParameter = (RioParameters) my_module.getExtension(ICoreParameter.class);
        myParameter.handleHiddenDeviceFamilyPHYs(deviceFamilies);
    }

    private void addPanelToContainer(MWContainer myMWContainer) {
        // The four titled tabs are added first, then the transceiver panel, which is added without
        // a title.
        addPanel("Physical Layer", createPhysicalLayerPanel());
        addPanel("Transport and Maintenance", createTransportAndMaintenancePanel());
        addPanel("I/O and Doorbell", createInputOutputPanel());
        addPanel("Capability Registers", createCapibilityRegistersPanel());
        addPanel(createAltGXPanel());
    }

    /**
     * This is used to populate the first tab of the core UI
     */
    private MWPanel createPhysicalLayerPanel() {
        MWPanel systemPanel = new MWPanel();
        systemPanel.addNestedPanel(RioPhysicalLayerPanel.createPhysicalLayerPanel());
        systemPanel.finish(RioViewCommon.PANEL_MARGIN);
        return systemPanel;
    }

    /**
     * This tab is used to show the Maintenance logical layer,Device ID width, Port write for the core UI
     */
    private MWPanel createTransportAndMaintenancePanel() {
        MWPanel systemPanel = new MWPanel();
        systemPanel.addNestedPanel(RioTransportAndMaintenancePanel.createTransportAndMaintenancePanel());
        systemPanel.finish(RioViewCommon.PANEL_MARGIN);
        return systemPanel;
    }

    /**
     * This tab is used for I/O logical layer , Avalon mm master, slave and doorbell interface
     */
    private MWPanel createInputOutputPanel() {
        MWPanel systemPanel = new MWPanel();
        systemPanel.addNestedPanel(RioInputOutputPanel.createInputOutputPanel());
        systemPanel.finish(RioViewCommon.PANEL_MARGIN);
        return systemPanel;
    }

    /**
     * This is used to populate the Capability Registers tab
     */
    private MWPanel createCapibilityRegistersPanel() {
        MWPanel systemPanel = new MWPanel();
        systemPanel.addNestedPanel(RioCapabilityRegistersPanel.createCapabilityRegistersPanel());
        systemPanel.finish(RioViewCommon.PANEL_MARGIN);
        return systemPanel;
    }


    private MWPanel createAltGXPanel() {
        MWPanel systemPanel = new MWPanel();
        systemPanel.addNestedPanel(RioAltGXBPanel.createAltGXPanel());
        systemPanel.finish(RioViewCommon.PANEL_MARGIN);
        // The wrapper, not the inner panel, is kept here and is what getAltGXBPanel returns.
        hiddenpanel = systemPanel;
        return systemPanel;
    }

    /**
     * The preferences the wizard was given last (Map.toString form), read by the transceiver button.
     */
    public static String getSavedPrefrences() {
        return userPrefrence;
    }

    @Override
    public void setPreferences(String prefs) {
        // The string is stored before the base class processes it, so getSavedPrefrences already
        // returns it while super.setPreferences runs.
        userPrefrence = prefs;
        super.setPreferences(prefs);
    }

    public static MWPanel getAltGXBPanel() {
        return hiddenpanel;
    }

    public static IModule getMyModule() {
        return my_module;
    }

    private MWPanel createSpacerPanel() {
        MWPanel spacerPanel = createNewPanel();
        spacerPanel.addSpacer(RioViewCommon.PANEL_WIDTH,
                1);
        spacerPanel.finish(RioViewCommon.PANEL_MARGIN);
        return spacerPanel;
    }

    private MWPanel createSystemOptionsPanel2() {
        MWPanel systemPanel = new MWPanel();
        systemPanel.finish(RioViewCommon.PANEL_MARGIN);
        return systemPanel;
    }

    private MWPanel createNewPanel() {
        return new MWPanel();
    }

    private MWPanel createNewPanel(String panelHeading) {
        return new MWPanel(panelHeading);
    }

    /**
     * Returns the core's library directory, derived from the location of this jar or from MEGACORE_ROOT.
     */
    public static File getCoreInstallationPath() {
        String strMyLocation = null;
        try {
            // "+" is escaped to %2B before decoding because URLDecoder turns "+" into a space.
            // With this step, a location /opt/a+b/lib/x.jar keeps its plus sign instead of
            // becoming /opt/a b/lib/x.jar.
            strMyLocation = URLDecoder.decode(RioView.class.getProtectionDomain().getCodeSource().getLocation()
                    .getFile().toString().replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Any "file:" text is removed so the rest can be used as a plain file path.
        strMyLocation = strMyLocation.replace("file:", "");

        // A location containing ".jar" after its first character is treated as a jar. Anything
        // else, such as a classes directory, falls back to the MEGACORE_ROOT variable.
        if (strMyLocation.indexOf(".jar") > 0) {
            File myLocation = new File(strMyLocation);
            // A jar path that does not exist on disk yields null. Callers then build the list file
            // path from a null parent.
            if (!myLocation.exists()) {
                return null;
            }
            // The result is two directories above the jar. For /x/rapidio/lib/tb/rio.jar, the
            // jar's folder is /x/rapidio/lib/tb and the returned fCoreLib is /x/rapidio/lib.
            File fCoreLibIPToolBench = new File(myLocation.getParent());
            File fCoreLib = new File(fCoreLibIPToolBench.getParent());
            File fCore = new File(fCoreLib.getParent());

            return fCoreLib;
        } else {
            // If MEGACORE_ROOT is unset, the null parent makes the result the relative path
            // rapidio/lib.
            String megacoreRoot = System.getenv("MEGACORE_ROOT");
            return new File(megacoreRoot, "rapidio/lib");
        }
    }
}
