package com.torrazo.ui.app;

/**
 * Runs an undoable edit and records it in the undo history.
 */
public interface IUndoableEditExecutor {

    public void executeUndoableEdit(UndoableCommandEdit edit);
}
