package com.torrazo.ui.app;

/**
 * The objects selected in a view.
 */
public interface ISelection {

    public boolean isEmpty();
}
