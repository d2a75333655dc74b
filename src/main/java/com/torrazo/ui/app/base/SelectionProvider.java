/*
 * Holds one current selection, starting as an EmptySelection, and tells its listeners
 * synchronously when setSelection replaces it with an unequal value. Notification goes through the
 * protected per-listener fireSelectionChange, which subclasses can override to change how each
 * listener is called.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.app.ISelection;
import com.torrazo.ui.app.ISelectionListener;
import com.torrazo.ui.app.ISelectionProvider;

import java.util.HashSet;
import java.util.Set;

public class SelectionProvider implements ISelectionProvider
{
    private String name;
    private ISelection selection = new EmptySelection();
    private Set<ISelectionListener> listeners = new HashSet<ISelectionListener>();

    public SelectionProvider(String name)
    {
        this.name = name;
    }

    @Override
    public void setSelection(ISelection selection)
    {
        ISelection oldSelection = this.selection;
        this.selection = selection;
        fireSelectionChange(oldSelection, selection);
    }

    private void fireSelectionChange(ISelection oldSelection, ISelection newSelection)
    {
        // Skips notifying when nothing changed: both null, or the old selection equals the new
        // one, so setting the same selection twice fires only once.
        if ((oldSelection == null && newSelection == null) || (oldSelection != null && oldSelection.equals(newSelection)))
            return;

        for (ISelectionListener listener : listeners)
            fireSelectionChange(listener, newSelection);
    }

    /**
     * Passes this provider as the source, which SelectionManager compares with its focused
     * provider.
     */
    protected void fireSelectionChange(ISelectionListener listener, ISelection newSelection)
    {
        listener.selectionChanged(this, newSelection);
    }

    @Override
    public void addSelectionListener(ISelectionListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeSelectionListener(ISelectionListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public String toString()
    {
        return "Selection Provider " + name;
    }

}
