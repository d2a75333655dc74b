package com.torrazo.megawizard2.jrwizard;

import com.torrazo.megawizard2.mwinterfaces.JRIModule;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The wizard of a module. A subclass creates its panel sets on the scene graph, adds one panel
 * group per page in the same order, then calls initMegaWizardGUI here, which fills each panel set
 * with its group (a group beyond the last panel set stays hidden). After each edit the host's
 * change handler runs (it validates the module), then onReceiveChangeEvent, then the pages show
 * the new values.
 */
public class JRMegaWizardGUI {

    private final JRSceneGraph m_sceneGraph = new JRSceneGraph();
    private final List<JRPanelGroup> m_panelGroups = new ArrayList<JRPanelGroup>();
    private JRIModule m_module;
    private Runnable m_changeHandler;

    public JRSceneGraph getSceneGraph() {
        return m_sceneGraph;
    }

    public void addPanelGroup(JRPanelGroup group) {
        m_panelGroups.add(group);
    }

    public List<JRPanelGroup> getPanelGroups() {
        return m_panelGroups;
    }

    public <T extends JRIModule> void initMegaWizardGUI(T module) {
        m_module = module;
        List<JPanel> panelSets = m_sceneGraph.getPanelSets();
        for (int i = 0; i < m_panelGroups.size() && i < panelSets.size(); i++) {
            panelSets.get(i).add(m_panelGroups.get(i).createPanel(this));
        }
        onReceiveChangeEvent();
    }

    public JRIModule getModule() {
        return m_module;
    }

    /** Called after each change of the module's values. */
    public void onReceiveChangeEvent() {
    }

    /** Called by the host when the user finishes the wizard, before the variation is written. */
    public void finishWizard() {
    }

    /** What the host runs when the user changes a value (it validates the module). */
    public void setChangeHandler(Runnable handler) {
        m_changeHandler = handler;
    }

    public void fireChangeEvent() {
        if (m_changeHandler != null) {
            m_changeHandler.run();
        }
        onReceiveChangeEvent();
        for (JRPanelGroup group : m_panelGroups) {
            group.refresh();
        }
    }

    public JComponent getComponent() {
        return m_sceneGraph.getComponent();
    }
}
