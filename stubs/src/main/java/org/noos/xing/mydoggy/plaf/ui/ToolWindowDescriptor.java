// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.ui.ToolWindowDescriptor (mydoggy-plaf).
package org.noos.xing.mydoggy.plaf.ui;

import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;

/** Ties a tool window to its manager. */
public class ToolWindowDescriptor {

    private final MyDoggyToolWindowManager manager;
    private final ToolWindow toolWindow;

    /**
     * Only keeps these two; MyDoggy's descriptor also manages the window's UI.
     */
    public ToolWindowDescriptor(MyDoggyToolWindowManager manager, ToolWindow toolWindow) {
        this.manager = manager;
        this.toolWindow = toolWindow;
    }

    public MyDoggyToolWindowManager getManager() {
        return manager;
    }

    public ToolWindow getToolWindow() {
        return toolWindow;
    }
}
