package com.torrazo.ui.docking.dockables;

import com.torrazo.ui.app.IEditorTool;

import javax.swing.JComponent;

import bibliothek.gui.dock.common.DefaultSingleCDockable;

/**
 * The dockable showing an editor tool; its unique id and title are the tool's name.
 */
public class EditorToolDockable<T> extends DefaultSingleCDockable {

    private final IEditorTool<T> tool;

    public EditorToolDockable(IEditorTool<T> tool, JComponent component) {
        super(tool.getName(), tool.getName(), component);
        this.tool = tool;
    }

    public IEditorTool<T> getTool() {
        return tool;
    }
}
