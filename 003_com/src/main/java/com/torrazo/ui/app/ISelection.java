package com.torrazo.ui.app;

import java.util.List;

/**
 * The objects selected in a view.
 */
public interface ISelection {

    public List<?> getSelected();

    public boolean isEmpty();
}
