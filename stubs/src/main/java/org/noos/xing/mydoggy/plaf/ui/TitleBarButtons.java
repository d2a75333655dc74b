// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.ui.TitleBarButtons (mydoggy-plaf).
package org.noos.xing.mydoggy.plaf.ui;

import java.awt.Component;

/** The buttons on the title bar of a tool window. */
public interface TitleBarButtons {

    /** @return the component placed on the title bar */
    Component getComponent();
}
