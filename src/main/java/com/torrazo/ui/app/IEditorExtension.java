package com.torrazo.ui.app;

import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Adds menu items to an editor.
 */
public interface IEditorExtension {

    /** @return menu name to the items to add to that menu, or null */
    public Map<String, List<JMenuItem>> getMenuItems(Object model);
}
