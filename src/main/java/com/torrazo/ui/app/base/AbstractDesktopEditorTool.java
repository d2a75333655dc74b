/*
 * Base for desktop editor tools that holds the tool's name, its editor, the current model and the
 * action and menu lists that subclasses fill through addAction and addMenu. initialize records the
 * editor and copies its model, and later model switches arrive through setModel. The editor from
 * initialize and the desktop editor from setDesktopEditor are stored apart, and neither setter
 * touches the other field. The desktop hooks have defaults of center docking, closing always
 * allowed and empty added and closed callbacks, so a subclass overrides only what it needs.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.IDesktopEditorTool;
import com.torrazo.ui.app.IEditor;
import com.torrazo.ui.app.ISelectionProvider;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * Base class of desktop tools: keeps the name, the editor, the model, the actions and the menus.
 *
 * @param <T> editor model class
 */
public abstract class AbstractDesktopEditorTool<T> implements IDesktopEditorTool<T>
{
    private final String name;
    private IEditor<T> editor;
    private IDesktopEditor<T> desktopEditor;
    private T model;
    private final List<Action> actions = new ArrayList<Action>();
    private final List<JMenu> menus = new ArrayList<JMenu>();
    /**
     * Created once per tool with the tool's name, so the same provider is returned for the tool's
     * whole life.
     */
    private final SelectionProvider selectionProvider;

    public AbstractDesktopEditorTool(String name)
    {
        this.name = name;
        this.selectionProvider = new SelectionProvider(name);
    }

    /**
     * Reads the model at once, so a null editor fails here and a null model stays until setModel
     * is called.
     */
    public void initialize(IEditor<T> editor)
    {
        this.editor = editor;
        this.model = editor.getModel();
    }

    protected IEditor<T> getEditor()
    {
        return editor;
    }

    public void setModel(T model)
    {
        this.model = model;
    }

    public T getModel()
    {
        return model;
    }

    public String getName()
    {
        return name;
    }

    public JComponent getComponent()
    {
        return null;
    }

    /**
     * Returns the internal list, not a copy, so menus added later also show up in a list a caller
     * already holds.
     */
    public List<JMenu> getMenus()
    {
        return menus;
    }

    protected void addMenu(JMenu menu)
    {
        menus.add(menu);
    }

    public List<Action> getActions()
    {
        return actions;
    }

    protected void addAction(Action action)
    {
        actions.add(action);
    }

    public ISelectionProvider getSelectionProvider()
    {
        return selectionProvider;
    }

    public void setDesktopEditor(IDesktopEditor<T> editor)
    {
        this.desktopEditor = editor;
    }

    public IDesktopEditor<T> getDesktopEditor()
    {
        return desktopEditor;
    }

    public IDesktopEditor.DockArea getPreferredDockArea()
    {
        return IDesktopEditor.DockArea.CENTER;
    }

    public void toolAdded()
    {
    }

    public boolean toolClosing()
    {
        return true;
    }

    public void toolClosed()
    {
    }

    @Override
    public String toString()
    {
        return name;
    }
}
