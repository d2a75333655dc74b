package com.torrazo.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Selects the rows of a list between the row where a left drag started and the row under the
 * mouse.
 */
public class ListDragSelectionListener extends MouseAdapter
{
    private int anchor = -1;

    @Override
    public void mousePressed(MouseEvent e)
    {
        JList list = (JList) e.getSource();
        anchor = SwingUtilities.isLeftMouseButton(e) ? list.locationToIndex(e.getPoint()) : -1;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        JList list = (JList) e.getSource();
        int index = list.locationToIndex(e.getPoint());
        if (anchor != -1 && index != -1)
        {
            list.setSelectionInterval(anchor, index);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        anchor = -1;
    }
}
