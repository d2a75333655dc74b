package com.torrazo.ui.components;

import java.awt.event.MouseEvent;

/**
 * How a mouse event changes the selection of a list-like component.
 */
public interface ILinearSelectionBehavior
{
    public void onMouseEvent(MouseEvent e);

    public ILinearSelectionAdapter getSelectionAdapter();

    public void setSelectionAdapter(ILinearSelectionAdapter adapter);
}
