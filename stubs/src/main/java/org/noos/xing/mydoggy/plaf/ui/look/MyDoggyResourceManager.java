// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.ui.look.MyDoggyResourceManager (mydoggy-plaf).
package org.noos.xing.mydoggy.plaf.ui.look;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.noos.common.context.Context;
import org.noos.common.object.ObjectCreator;
import org.noos.xing.mydoggy.plaf.ui.ResourceManager;

/** Resource manager over maps. */
public class MyDoggyResourceManager implements ResourceManager {

    private final Map<String, Color> colors = new HashMap<String, Color>();
    /**
     * These maps start empty, so an icon or color gives null until it is put. MyDoggy's manager
     * instead loads its default icons and colors from its resource files when it is made.
     */
    private final Map<String, Icon> icons = new HashMap<String, Icon>();
    private final Map<Class<?>, ObjectCreator<?>> creators = new HashMap<Class<?>, ObjectCreator<?>>();

    public void putColor(String name, Color color) {
        colors.put(name, color);
    }

    public Color getColor(String name) {
        return colors.get(name);
    }

    public void putIcon(String name, Icon icon) {
        icons.put(name, icon);
    }

    public Icon getIcon(String name) {
        return icons.get(name);
    }

    public <T> void putInstanceCreator(Class<T> type, ObjectCreator<T> creator) {
        creators.put(type, creator);
    }

    public <T> T createInstance(Class<T> type, Context context) {
        ObjectCreator<?> creator = creators.get(type);
        return creator == null ? null : type.cast(creator.create(context));
    }
}
