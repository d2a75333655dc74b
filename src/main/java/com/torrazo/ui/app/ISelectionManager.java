package com.torrazo.ui.app;

/**
 * Passes the selections of the editor's providers on to its listeners.
 */
public interface ISelectionManager {

    public void setSelection(ISelectionProvider provider, ISelection selection);

    public void addSelectionProvider(ISelectionProvider provider);

    public void removeSelectionProvider(ISelectionProvider provider);

    public void setFocusedProvider(ISelectionProvider provider);

    public void addSelectionListener(ISelectionListener listener);

    public void removeSelectionListener(ISelectionListener listener);
}
