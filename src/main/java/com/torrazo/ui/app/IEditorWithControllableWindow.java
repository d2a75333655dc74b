package com.torrazo.ui.app;

/**
 * An editor whose host can wait for it to finish and ask it to save.
 */
public interface IEditorWithControllableWindow {

    public void editorFinished();

    public void waitForFinish();

    public void performSystemLevelSaveOperations();
}
