// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.ui.ToolWindowContainer (mydoggy-plaf).
package org.noos.xing.mydoggy.plaf.ui;

import java.awt.Component;

/** The panel that shows a tool window: its title bar and its component. */
public interface ToolWindowContainer {

    Component getContentContainer();

    /** Rebuilds the panel after the tool window's state changed. */
    void update();
}
