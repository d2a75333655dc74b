// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.MyDoggyContentManager (mydoggy-plaf): the target behind a ContentManager proxy.
package org.noos.xing.mydoggy.plaf;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.ContentManagerListener;
import org.noos.xing.mydoggy.ContentManagerUI;
import org.noos.xing.mydoggy.event.ContentManagerEvent;
import org.noos.xing.mydoggy.plaf.ui.content.MyDoggyTabbedContentManagerUI;

/** The contents (tabs) in the middle of the tool-window manager. */
public class MyDoggyContentManager {

    private final MyDoggyToolWindowManager manager;
    private final List<Content> contents = new ArrayList<Content>();
    private final List<ContentManagerListener> listeners = new CopyOnWriteArrayList<ContentManagerListener>();
    private MyDoggyTabbedContentManagerUI contentManagerUI;
    private Content selected;
    final ContentManager proxy;

    MyDoggyContentManager(MyDoggyToolWindowManager manager) {
        this.manager = manager;
        this.proxy = PropertyBeanProxy.create(ContentManager.class, this, "Enabled", Boolean.TRUE);
    }

    public void setContentManagerUI(ContentManagerUI ui) {
        // Only the tabbed UI works here: any other ContentManagerUI fails this cast with a
        // ClassCastException in this stub, whereas MyDoggy's own content manager also takes its
        // desktop and multi-split content UIs.
        contentManagerUI = (MyDoggyTabbedContentManagerUI) ui;
        contentManagerUI.install(this);
        for (Content c : contents) {
            contentManagerUI.addTab(c);
        }
        manager.setCenter(contentManagerUI.getComponent());
    }

    public ContentManagerUI getContentManagerUI() {
        return contentManagerUI;
    }

    public Content addContent(String id, String title, Icon icon, Component component) {
        return addContent(id, title, icon, component, null);
    }

    public Content addContent(String id, String title, Icon icon, Component component, String tip) {
        Content content = new MyDoggyContent(this, id, title, icon, component).proxy;
        if (tip != null) {
            content.setToolTipText(tip);
        }
        contents.add(content);
        if (contentManagerUI != null) {
            contentManagerUI.addTab(content);
        }
        fire(ContentManagerEvent.ActionId.CONTENT_ADDED, content);
        select(content);
        return content;
    }

    public boolean removeContent(Content content) {
        if (!contents.remove(content)) {
            return false;
        }
        if (contentManagerUI != null) {
            contentManagerUI.removeTab(content);
        }
        if (selected == content) {
            selected = null;
        }
        fire(ContentManagerEvent.ActionId.CONTENT_REMOVED, content);
        return true;
    }

    public Content getContent(int index) {
        return contents.get(index);
    }

    public Content getContent(Object id) {
        for (Content c : contents) {
            if (c.getId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** @throws IllegalArgumentException if no content shows the component */
    public Content getContentByComponent(Component component) {
        for (Content c : contents) {
            if (c.getComponent() == component) {
                return c;
            }
        }
        throw new IllegalArgumentException("No content for component " + component);
    }

    public Content getSelectedContent() {
        return selected;
    }

    void select(Content content) {
        if (contentManagerUI != null) {
            contentManagerUI.selectTab(content);
        }
        selected(content);
    }

    /** Called when the content becomes the selected one (by a call or by the user). */
    public void selected(Content content) {
        if (content != selected) {
            selected = content;
            fire(ContentManagerEvent.ActionId.CONTENT_SELECTED, content);
        }
    }

    void contentChanged(Content content) {
        if (contentManagerUI != null) {
            contentManagerUI.updateTab(content);
        }
    }

    public void addContentManagerListener(ContentManagerListener listener) {
        listeners.add(listener);
    }

    private void fire(ContentManagerEvent.ActionId id, Content content) {
        ContentManagerEvent event = new ContentManagerEvent(proxy, id, content);
        for (ContentManagerListener l : listeners) {
            switch (id) {
            case CONTENT_ADDED:
                l.contentAdded(event);
                break;
            case CONTENT_REMOVED:
                l.contentRemoved(event);
                break;
            default:
                l.contentSelected(event);
            }
        }
    }
}
