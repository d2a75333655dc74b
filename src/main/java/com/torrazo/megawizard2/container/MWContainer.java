package com.torrazo.megawizard2.container;

import com.torrazo.megawizard2.view.MWPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a wizard in order: each with its tab title, or without one for a page that is
 * shown elsewhere (e.g. in a dialog).
 */
public class MWContainer {

    private final List<String> titles = new ArrayList<String>();

    private final List<MWPanel> panels = new ArrayList<MWPanel>();

    public void addPanel(String title, MWPanel panel) {
        titles.add(title);
        panels.add(panel);
    }

    /** Removes the page of the tab title, or the page itself when it has no tab. */
    public void removePanel(String title, MWPanel panel) {
        for (int i = 0; i < panels.size(); i++) {
            if (title == null ? panels.get(i) == panel && titles.get(i) == null : title.equals(titles.get(i))) {
                panels.remove(i);
                titles.remove(i);
                return;
            }
        }
    }

    public List<MWPanel> getPanels() {
        return new ArrayList<MWPanel>(panels);
    }

    /** The tab title of the page, null for a page without tab. */
    public String getTitle(MWPanel panel) {
        int i = panels.indexOf(panel);
        return i < 0 ? null : titles.get(i);
    }
}
