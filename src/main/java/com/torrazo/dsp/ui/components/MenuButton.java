/*
 * A button that opens a popup menu of actions directly below itself as soon as the mouse is
 * pressed on it.
 */
package com.torrazo.dsp.ui.components;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class MenuButton extends JButton {

    private final JPopupMenu popup;

    public MenuButton(String text) {
        super(text);
        this.popup = new JPopupMenu();
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                Component c = e.getComponent();
                // The menu is anchored at the button's bottom-left corner so it drops down under
                // it, and it opens on press rather than on the button's action event.
                popup.show(c, 0, c.getHeight());
            }
        });
    }

    public void addMenuItem(Action a) {
        // JPopupMenu builds a menu item for the action.
        this.popup.add(a);
    }
}
