/*
 * Shared layout values and panel factories for the RapidIO tabs. PANEL_MARGIN is the margin the
 * tabs pass to finish. The spacer panels are one unit high and either PANEL_WIDTH (620) or
 * NESTED_PANEL_WIDTH (20) wide.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.megawizard2.view.MWPanel;

/**
 * This class is used as reusable common entities for all other UI classes.
 */
public class RioViewCommon {
    /**
     * PANEL_WIDTH is not final, so a new value affects only spacer panels created after the
     * change.
     */
    public static int PANEL_WIDTH = 620;
    public static final int PANEL_MARGIN = 5;
    public static final int NESTED_PANEL_WIDTH = 20;

    static MWPanel createSpacerPanel() {
        MWPanel spacerPanel = createNewPanel();
        spacerPanel.addSpacer(PANEL_WIDTH, 1);
        spacerPanel.finish(PANEL_MARGIN);
        return spacerPanel;
    }

    static MWPanel createNestedSpacerPanel() {
        MWPanel spacerPanel = createNewPanel();
        spacerPanel.addSpacer(NESTED_PANEL_WIDTH, 1);
        spacerPanel.finish(PANEL_MARGIN);
        return spacerPanel;
    }

    static MWPanel createNewPanel() {
        return new MWPanel();
    }

    static MWPanel createNewPanel(String panelHeading) {
        return new MWPanel(panelHeading);
    }
}
