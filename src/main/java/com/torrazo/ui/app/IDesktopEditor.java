package com.torrazo.ui.app;

/**
 * An editor whose tools are shown as docked windows or as tabbed content.
 *
 * @param <T> editor model class
 */
public interface IDesktopEditor<T> extends IEditor<T> {

    /** Where a tool prefers to be shown. */
    public enum DockArea {
        NORTH, EAST, SOUTH, WEST, CENTER
    }

    public void addTool(IDesktopEditorTool<T> tool);

    public void removeTool(IDesktopEditorTool<T> tool);

    public void openTool(IDesktopEditorTool<T> tool);

    public void closeTool(IDesktopEditorTool<T> tool);

    /** Makes the tool's view the selected one. */
    public void requestActive(IDesktopEditorTool<T> tool);

    public void setStatusMessage(String message);

    public void setBusy(boolean busy);
}
