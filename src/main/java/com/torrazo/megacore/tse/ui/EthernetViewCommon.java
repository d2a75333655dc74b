/*
 * Provides shared layout helpers: blank panels, with or without a heading, and spacer panels that
 * each hold one spacer one unit high. Spacers are 500 wide for top-level panels and 600 for nested
 * ones, and each is finished with a margin of 5 so callers can nest it directly.
 */
package com.torrazo.megacore.tse.ui;

import com.torrazo.megawizard2.view.MWPanel;

public class EthernetViewCommon {
    public static final int PANEL_MARGIN = 5;
    
    public static final int PANEL_WIDTH = 500;
    public static final int NESTED_PANEL_WIDTH = 600;
    
    static MWPanel createSpacerPanel() {
        MWPanel spacerPanel = createNewPanel();
        spacerPanel.addSpacer(PANEL_WIDTH,1);
        spacerPanel.finish(PANEL_MARGIN);
        return spacerPanel;
    }
    
    static MWPanel createNestedSpacerPanel() {
    	MWPanel spacerPanel = createNewPanel();
    	spacerPanel.addSpacer(NESTED_PANEL_WIDTH,1);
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
