/*
 * Builds a core's wizard window around one module and connects its pages to that module. Pages
 * registered through addPanel wait in the container until getMegaWizardRoot runs. That call
 * creates the MWEventHandler, lays out the tabs, the message area and the buttons, and then calls
 * getMegaWizardSubPanels to join each page's controls to the handler and load the module's values
 * into them. finish needs the handler, so one of those two building calls must come first. The
 * buttons reach actionPerformed, and both finish and cancel end in fireState, which records the
 * state and passes it to the host's wizard event handler.
 */
package com.torrazo.megawizard2;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.megawizard2.container.MWContainer;
import com.torrazo.megawizard2.handler.IParameterChangedListener;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.html.MWHtmlViewer;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Base of a core's wizard. The core adds its pages (addPanel) in init; getMegaWizardRoot builds
 * the window content: the pages as tabs (with the simulation, summary and About pages when
 * enabled), the messages of the last validation, and Cancel and Finish. Every control is joined to
 * the module through one MWEventHandler, so a change is validated and the dependent fields
 * follow. Finish generates the core's files through the module's generator and reports the
 * Finished state (the wizard stays open when validation or generation reports an error); Cancel
 * reports Canceled.
 */
public class MWGUIBaseClass implements IMegaWizard, ActionListener {

    /**
     * Holds every page with its tab title. A page stored with a null title is still joined to the
     * handler, but it gets no tab.
     */
    private final MWContainer container = new MWContainer();

    private IModule module;

    /**
     * Set by getMegaWizardRoot, or by getMegaWizardSubPanels when none exists yet. It is null
     * before either call.
     */
    private MWEventHandler eventHandler;

    /**
     * The host's logger. finish copies each generator message to it when it is set.
     */
    private IMessageLogger logger;

    /**
     * Receives the events from fireState. While it is null, a state change is only recorded in the
     * state field.
     */
    private IMegaWizardEventHandler wizardEventHandler;

    /**
     * Read only while the root is built. Because the root is cached, changing this flag afterwards
     * has no effect on the window.
     */
    private boolean simulationPage = false;

    private boolean summaryPage = false;

    private MWHtmlViewer aboutPage;

    private EToolContext toolContext;

    private Collection<IDeviceFamily> allowedDeviceFamilies = new ArrayList<IDeviceFamily>();

    /**
     * "{}" is the empty map in the Map.toString form that setPreferences describes.
     */
    private String preferences = "{}";

    /**
     * Cached window content. Later calls to getMegaWizardRoot return this same panel.
     */
    private JPanel root;

    private JTextArea messageArea;

    /**
     * Created only when the simulation page is enabled at build time. When it is null, finish
     * leaves the module's simulation output setting as it is.
     */
    private JCheckBox simulationModel;

    /**
     * Null until the wizard reports Finished or Canceled.
     */
    private EMegaWizardState state;

    public void init(IModule m_module) {
        this.module = m_module;
    }

    public IModule getModule() {
        return module;
    }

    public MWContainer getMWContainer() {
        return container;
    }

    public void addPanel(String title, MWPanel panel) {
        container.addPanel(title, panel);
    }

    /** Adds a page without tab (shown elsewhere, e.g. in a dialog); its controls are joined too. */
    public void addPanel(MWPanel panel) {
        container.addPanel(null, panel);
    }

    public void removePanel(String title, MWPanel panel) {
        container.removePanel(title, panel);
    }

    public void enableMegacoreSimulationPage(boolean enable) {
        simulationPage = enable;
    }

    public void enableSummaryPage(boolean enable) {
        summaryPage = enable;
    }

    public void setExternalAboutPage(MWHtmlViewer viewer) {
        aboutPage = viewer;
    }

    public void setToolContext(EToolContext context) {
        toolContext = context;
    }

    public EToolContext getToolContext() {
        return toolContext;
    }

    public void setAllowedDeviceFamilies(Collection<IDeviceFamily> deviceFamilies) {
        // Copied, so later changes to the caller's collection do not reach the wizard.
        allowedDeviceFamilies = new ArrayList<IDeviceFamily>(deviceFamilies);
    }

    public Collection<IDeviceFamily> getAllowedDeviceFamilies() {
        return allowedDeviceFamilies;
    }

    public void setDeviceFamily(IDeviceFamily family) {
        // Does nothing before init, or when the module has no ISetDeviceFamily extension.
        if (module != null && module.hasExtension(ISetDeviceFamily.class)) {
            module.getExtension(ISetDeviceFamily.class).setDeviceFamily(family);
        }
    }

    /** The user's preferences, as a map printed by Map.toString ("{name=value, ...}"). */
    public void setPreferences(String prefs) {
        preferences = prefs;
    }

    public String getPreferences() {
        return preferences;
    }

    public MWEventHandler getMWEventHandler() {
        return eventHandler;
    }

    public EMegaWizardState getState() {
        return state;
    }

    /** The window content of the wizard. */
    public JPanel getMegaWizardRoot(IMessageLogger messageLogger, IMegaWizardEventHandler handler) {
        // On a repeat call, the logger and handler passed in are ignored and the first window is
        // returned.
        if (root != null) {
            return root;
        }
        this.logger = messageLogger;
        this.wizardEventHandler = handler;
        // Replaces any handler that an earlier standalone getMegaWizardSubPanels call created.
        eventHandler = new MWEventHandler(module, messageLogger);
        // Keeps the message area in step with validation after every parameter change.
        eventHandler.addParameterChangedListener(new IParameterChangedListener() {
            public void receiveChangeEvent() {
                showMessages();
            }
        });

        JTabbedPane tabs = new JTabbedPane();
        for (MWPanel panel : container.getPanels()) {
            String title = container.getTitle(panel);
            // Pages without a title are left out of the tabs.
            if (title != null) {
                tabs.addTab(title, panel.getJPanel());
            }
        }
        if (simulationPage) {
            JPanel sim = new JPanel(new FlowLayout(FlowLayout.LEFT));
            simulationModel = new JCheckBox("Generate simulation model", true);
            simulationModel.setName("simulation_model");
            sim.add(simulationModel);
            tabs.addTab("Simulation Model", sim);
        }
        if (summaryPage) {
            tabs.addTab("Summary", new JScrollPane(new JLabel(module.getName())));
        }
        if (aboutPage != null) {
            try {
                // If the viewer fails to initialize, the tab shows the exception text instead, so
                // the wizard still opens.
                tabs.addTab("About", aboutPage.initialize("about", module, this));
            } catch (Exception e) {
                tabs.addTab("About", new JLabel(e.toString()));
            }
        }

        messageArea = new JTextArea(4, 60);
        messageArea.setEditable(false);

        JButton cancel = new JButton("Cancel");
        cancel.setName("cancel");
        // This command string must match the one actionPerformed tests. The finish button follows
        // the same rule.
        cancel.setActionCommand("cancel");
        cancel.addActionListener(this);
        JButton finish = new JButton("Finish");
        finish.setName("finish");
        finish.setActionCommand("finish");
        finish.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        buttons.add(finish);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new JScrollPane(messageArea), BorderLayout.CENTER);
        bottom.add(buttons, BorderLayout.SOUTH);

        root = new JPanel(new BorderLayout());
        root.add(tabs, BorderLayout.CENTER);
        root.add(bottom, BorderLayout.SOUTH);

        // Runs last so that messageArea already exists and showMessages can fill it.
        getMegaWizardSubPanels(messageLogger, handler);
        return root;
    }

    /** Joins every control of every page to the module and shows the module's values. */
    public List<JComponent> getMegaWizardSubPanels(IMessageLogger messageLogger, IMegaWizardEventHandler handler) {
        // Called alone, this path builds no window, so messageArea stays null and showMessages
        // returns early.
        if (eventHandler == null) {
            this.logger = messageLogger;
            this.wizardEventHandler = handler;
            eventHandler = new MWEventHandler(module, messageLogger);
        }
        for (MWPanel panel : container.getPanels()) {
            for (MWControl control : panel.getControls()) {
                eventHandler.addControl(control);
            }
        }
        // Makes every control just added read its value, visibility and enablement from the
        // module.
        eventHandler.fireParameterChanged();
        showMessages();
        List<JComponent> pages = new ArrayList<JComponent>();
        for (MWPanel panel : container.getPanels()) {
            pages.add(panel.getJPanel());
        }
        return pages;
    }

    private void showMessages() {
        // Before the window is built there is nowhere to show messages.
        if (messageArea == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (IMessage message : eventHandler.getMessages()) {
            text.append(message.toString()).append('\n');
        }
        messageArea.setText(text.toString());
    }

    /**
     * Validates; when the module is valid, generates its files (with the simulation model when
     * asked for) and, unless the generation failed, reports Finished. Returns whether the
     * wizard finished.
     */
    public boolean finish() {
        // When validation fails, the messages are shown, no state is fired and the window stays
        // open.
        if (!eventHandler.validate()) {
            showMessages();
            return false;
        }
        IModuleGenerateFromIPTB iptb = module.getExtension(IModuleGenerateFromIPTB.class);
        if (iptb != null && simulationModel != null) {
            // The current generation language is passed back unchanged, so only the simulation
            // flag changes.
            iptb.setSimulationOutput(simulationModel.isSelected(), iptb.getGenerationLanguage());
        }
        IModuleGenerateHDL generator = module.getExtension(IModuleGenerateHDL.class);
        // the generator's result is its last message: an error when the generation failed
        final StringBuilder report = new StringBuilder();
        // A one-element array, because the anonymous logger cannot assign a local variable.
        final IMessage[] result = { null };
        if (generator != null) {
            // The messages are gathered for the message area and also forwarded to the host
            // logger.
            generator.generateHDL(module.getName(), new IMessageLogger() {
                public void receiveMessage(IMessage message) {
                    result[0] = message;
                    report.append(message.toString()).append('\n');
                    if (logger != null) {
                        logger.receiveMessage(message);
                    }
                }
            }, null);
        }
        // Only the last message decides the outcome. An error followed by an informational message
        // still finishes, and so does a module without a generator, because result then stays
        // null.
        if (result[0] != null && result[0].getLevel() == EMessageLevel.Error) {
            if (messageArea != null) {
                // On failure the message area shows the generator's report in place of the
                // validation messages.
                messageArea.setText(report.toString());
            }
            return false;
        }
        fireState(EMegaWizardState.Finished);
        return true;
    }

    /** The wizard's Finish and Cancel buttons. */
    public void actionPerformed(ActionEvent e) {
        if ("finish".equals(e.getActionCommand())) {
            finish();
        } else if ("cancel".equals(e.getActionCommand())) {
            cancel();
        }
    }

    public void cancel() {
        fireState(EMegaWizardState.Canceled);
    }

    /**
     * The event object reports the fixed state it was created with, even if the state field
     * changes later.
     */
    private void fireState(final EMegaWizardState current) {
        // Recorded before the host is told, so getState already returns the new value inside the
        // host's handler.
        state = current;
        if (wizardEventHandler != null) {
            wizardEventHandler.processEvent(new IMegaWizardEvent() {
                public EMegaWizardState getState() {
                    return current;
                }

                public String toString() {
                    return current.toString();
                }
            });
        }
    }

    /** The component of the page with the tab title, or null. */
    public Component getPage(String title) {
        for (MWPanel panel : container.getPanels()) {
            // Pages added without a title never match.
            if (title.equals(container.getTitle(panel))) {
                return panel.getJPanel();
            }
        }
        return null;
    }
}
