package com.torrazo.systemconsole.gui.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Overlay for a node that is normally hidden: a small grey cross in the lower left corner.
 */
public class HiddenIcon implements Icon {

    private static final int WIDTH = 16;
    private static final int HEIGHT = 16;
    private static final int SIZE = 5;

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int x0 = x + 1;
        int y0 = y + HEIGHT - SIZE - 1;
        g.setColor(Color.GRAY);
        g.drawLine(x0, y0, x0 + SIZE, y0 + SIZE);
        g.drawLine(x0, y0 + SIZE, x0 + SIZE, y0);
    }

    public int getIconWidth() {
        return WIDTH;
    }

    public int getIconHeight() {
        return HEIGHT;
    }
}
