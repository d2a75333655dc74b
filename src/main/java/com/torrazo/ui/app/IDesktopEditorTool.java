package com.torrazo.ui.app;

/**
 * A tool of a desktop editor.
 *
 * @param <T> editor model class
 */
public interface IDesktopEditorTool<T> extends IEditorTool<T> {

    public void setDesktopEditor(IDesktopEditor<T> editor);

    public IDesktopEditor<T> getDesktopEditor();

    public IDesktopEditor.DockArea getPreferredDockArea();

    /** Called each time the tool is opened on the desktop. */
    public void toolAdded();

    /** @return false to keep the tool open */
    public boolean toolClosing();

    public void toolClosed();
}
