/*
 * A source of selections: its selection can be set from outside, and ISelectionListener objects
 * can be registered with it and removed.
 */
package com.torrazo.ui.app;

public interface ISelectionProvider {

    public void setSelection(ISelection selection);

    public void addSelectionListener(ISelectionListener listener);

    public void removeSelectionListener(ISelectionListener listener);
}
