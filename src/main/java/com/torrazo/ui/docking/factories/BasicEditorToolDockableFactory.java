package com.torrazo.ui.docking.factories;

import com.torrazo.ui.app.IEditorTool;
import com.torrazo.ui.docking.dockables.EditorToolDockable;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;

import bibliothek.gui.dock.common.SingleCDockable;
import bibliothek.gui.dock.common.SingleCDockableFactory;
import bibliothek.gui.dock.common.perspective.CStackPerspective;
import bibliothek.gui.dock.common.perspective.SingleCDockablePerspective;
import bibliothek.util.Filter;

/**
 * Makes the dockables of an editor's tools when the docking layout asks for them by id (the tool
 * name), and keeps the stacks (tab groups) the tools were added to.
 */
public class BasicEditorToolDockableFactory<T> implements SingleCDockableFactory, Filter<String> {

    private final Map<String, IEditorTool<T>> tools = new LinkedHashMap<String, IEditorTool<T>>();
    private final Map<String, CStackPerspective> stacks = new LinkedHashMap<String, CStackPerspective>();

    /** Adds the tool to the named stack (made on first use). */
    public void addTool(String stackName, IEditorTool<T> tool) {
        tools.put(tool.getName(), tool);
        CStackPerspective stack = stacks.get(stackName);
        if (stack == null) {
            stack = new CStackPerspective();
            stacks.put(stackName, stack);
        }
        stack.add(new SingleCDockablePerspective(tool.getName()));
    }

    public Map<String, CStackPerspective> getStacks() {
        return stacks;
    }

    public IEditorTool<T> getTool(String id) {
        return tools.get(id);
    }

    public Collection<IEditorTool<T>> getTools() {
        return tools.values();
    }

    /** @return true for the ids of the tools added here */
    public boolean includes(String id) {
        return tools.containsKey(id);
    }

    /** @return a dockable for the tool of that name, or null if there is none */
    public SingleCDockable createBackup(String id) {
        IEditorTool<T> tool = tools.get(id);
        if (tool == null) {
            return null;
        }
        return createDockable(tool, tool.getComponent());
    }

    /** Subclasses may give tools dockables of their own kind. */
    protected SingleCDockable createDockable(IEditorTool<T> tool, JComponent component) {
        return new EditorToolDockable<T>(tool, component);
    }
}
