package com.torrazo.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that calls showPopup on the platform's popup trigger (press or release).
 */
public abstract class MousePopupAdapter extends MouseAdapter
{
    public abstract void showPopup(MouseEvent e);

    @Override
    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            showPopup(e);
        }
    }
}
