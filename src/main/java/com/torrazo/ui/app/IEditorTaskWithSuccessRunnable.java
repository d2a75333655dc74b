package com.torrazo.ui.app;

/**
 * A task offering a follow-up action when it ends without errors.
 */
public interface IEditorTaskWithSuccessRunnable extends IEditorTask {

    public Runnable getSuccessRunnable();

    public String getSuccessActionLabel();
}
