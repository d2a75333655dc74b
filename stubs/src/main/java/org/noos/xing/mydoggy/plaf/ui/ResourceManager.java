// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.ui.ResourceManager (mydoggy-plaf, not on Maven Central whole).
package org.noos.xing.mydoggy.plaf.ui;

import java.awt.Color;

import javax.swing.Icon;

import org.noos.common.context.Context;

/** Colors, icons and object creators of the tool-window manager's look. */
public interface ResourceManager {

    void putColor(String name, Color color);

    Color getColor(String name);

    void putIcon(String name, Icon icon);

    Icon getIcon(String name);

    /** @return an object made by the creator put for the class, or null if none was put */
    <T> T createInstance(Class<T> type, Context context);
}
