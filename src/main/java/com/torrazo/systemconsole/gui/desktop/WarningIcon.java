/*
 * Paints a small warning triangle with an exclamation mark pixel by pixel, either solid or as a
 * half-transparent ghost whose colors use alpha 128. Fill, outline and mark are drawn in that
 * order so the black mark lands on top of the yellow fill.
 */
package com.torrazo.systemconsole.gui.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class WarningIcon implements Icon {
    private static final Color fillYellow = new Color(254, 227, 150);
    private static final Color outlineYellow = new Color(198, 133, 46);
    private static final Color fillYellowGhost = new Color(254, 227, 150, 128);
    private static final Color outlineYellowGhost = new Color(198, 133, 46, 128);
    private static final Color blackGhost = new Color(0, 0, 0, 128);

    private static final int WIDTH = 16;
    private static final int HEIGHT = 16;
    private static final int X0 = 0;
    /**
     * The drawing covers 7 by 8 pixels, columns 0 to 6 and rows 8 to 15 of the 16 by 16 icon, so
     * it sits in the lower left corner.
     */
    private static final int Y0 = 8;

    private final boolean ghost;

    WarningIcon(boolean ghost) {
        this.ghost = ghost;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        x += X0;
        y += Y0;
        // fill triangle
        g.setColor(ghost ? fillYellowGhost : fillYellow);
        g.drawLine(x + 1, y + 6, x + 1, y + 4);
        g.drawLine(x + 2, y + 6, x + 2, y + 2);
        g.drawLine(x + 3, y + 6, x + 3, y + 1);
        g.drawLine(x + 4, y + 6, x + 4, y + 2);
        g.drawLine(x + 5, y + 6, x + 5, y + 4);
        // draw outline
        g.setColor(ghost ? outlineYellowGhost : outlineYellow);
        g.drawLine(x + 1, y + 7, x + 5, y + 7);
        g.drawLine(x, y + 6, x, y + 4);
        g.drawLine(x + 1, y + 3, x + 1, y + 2);
        // A line whose start and end points are equal sets a single pixel.
        g.drawLine(x + 2, y + 1, x + 2, y + 1);
        g.drawLine(x + 2, y + 0, x + 4, y + 0);
        g.drawLine(x + 4, y + 1, x + 4, y + 1);
        g.drawLine(x + 5, y + 3, x + 5, y + 2);
        g.drawLine(x + 6, y + 6, x + 6, y + 4);
        // draw exclamation
        g.setColor(ghost ? blackGhost : Color.black);
        g.drawLine(x + 3, y + 5, x + 3, y + 5);
        // The dot at row 5 and the stroke at rows 2 to 3 leave row 4 in fill color as the gap
        // between them.
        g.drawLine(x + 3, y + 2, x + 3, y + 3);
    }

    @Override
    public int getIconWidth() {
        return WIDTH;
    }

    @Override
    public int getIconHeight() {
        return HEIGHT;
    }
}
