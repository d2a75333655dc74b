// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.MyDoggyContent (mydoggy-plaf): the target behind a Content proxy.
package org.noos.xing.mydoggy.plaf;

import java.awt.Component;

import javax.swing.Icon;

import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.ContentUI;

/** A tab of the content manager. Other Content members are plain properties (see PropertyBeanProxy). */
public class MyDoggyContent {

    private final MyDoggyContentManager manager;
    private final String id;
    private String title;
    private Icon icon;
    private Component component;
    final Content proxy;

    MyDoggyContent(MyDoggyContentManager manager, String id, String title, Icon icon, Component component) {
        this.manager = manager;
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.component = component;
        this.proxy = PropertyBeanProxy.create(Content.class, this, "Enabled", Boolean.TRUE);
    }

    public ContentManager getDockableManager() {
        return manager.proxy;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        manager.contentChanged(proxy);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        manager.contentChanged(proxy);
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
        manager.contentChanged(proxy);
    }

    public void setSelected(boolean selected) {
        if (selected) {
            manager.select(proxy);
        }
    }

    public boolean isSelected() {
        return manager.getSelectedContent() == proxy;
    }

    public ContentUI getContentUI() {
        return manager.getContentManagerUI() == null ? null : manager.getContentManagerUI().getContentUI(proxy);
    }

    public void ensureVisible() {
        setSelected(true);
    }

    @Override
    public String toString() {
        return "Content " + id;
    }
}
