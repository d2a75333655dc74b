package com.torrazo.ui.app;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * An editor of a model, with tools working on it, a selection, actions and tasks.
 *
 * @param <T> editor model class
 */
public interface IEditor<T> {

    public T getModel();

    public void setModel(T model);

    public ISelectionManager getSelectionManager();

    /** Shows the editor. */
    public void start();

    public void bringToFront();

    public void close();

    public JComponent getComponent();

    public void addModelChangeListener(PropertyChangeListener listener);

    /** @return the action registered under the id, or null */
    public Action getAction(String id);

    public void clearUndoHistory();

    /** Runs a long-running task, queued behind any task in progress. */
    public void runTask(IEditorTask task);
}
