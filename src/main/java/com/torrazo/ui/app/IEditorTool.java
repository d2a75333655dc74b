package com.torrazo.ui.app;

import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * A tool working on the model of an editor.
 *
 * @param <T> editor model class
 */
public interface IEditorTool<T> {

    /** Called when the tool is added to the editor. */
    public void initialize(IEditor<T> editor);

    public void setModel(T model);

    public String getName();

    /** @return the view of the tool, or null for a tool without one */
    public JComponent getComponent();

    /** @return the menus merged into the editor's menu bar */
    public List<JMenu> getMenus();

    /** @return the actions registered with the editor by their "ACTION_ID" */
    public List<Action> getActions();

    public ISelectionProvider getSelectionProvider();
}
