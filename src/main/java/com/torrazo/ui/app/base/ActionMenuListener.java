package com.torrazo.ui.app.base;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Brings the enabled state of a menu's items up to date with their actions when the menu opens.
 */
class ActionMenuListener implements MenuListener
{
    public void menuSelected(MenuEvent e)
    {
        JMenu menu = (JMenu) e.getSource();
        for (Component c : menu.getMenuComponents())
        {
            if (c instanceof JMenuItem)
            {
                Action action = ((JMenuItem) c).getAction();
                if (action != null)
                {
                    c.setEnabled(action.isEnabled());
                }
            }
        }
    }

    public void menuDeselected(MenuEvent e)
    {
    }

    public void menuCanceled(MenuEvent e)
    {
    }
}
