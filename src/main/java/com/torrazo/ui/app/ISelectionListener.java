/*
 * Callback that receives a new selection together with the provider that made it.
 */
package com.torrazo.ui.app;

public interface ISelectionListener {

    public void selectionChanged(ISelectionProvider provider, ISelection selection);
}
