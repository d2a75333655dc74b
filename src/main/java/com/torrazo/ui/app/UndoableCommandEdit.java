package com.torrazo.ui.app;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * An undoable edit in command form: execute() does it, unexecute() takes it back.
 */
public abstract class UndoableCommandEdit extends AbstractUndoableEdit {

    public abstract void execute();

    public abstract void unexecute();

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        unexecute();
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        execute();
    }
}
