/*
 * Paints a white block and a black hook-shaped arrow in the lower-right area of a 16x16 icon cell,
 * with a white copy of the arrow offset one pixel down and right as a light outline.
 */
package com.torrazo.systemconsole.gui.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Link Icon
 *
 */
public class LinkIcon implements Icon {

    
    private static final int WIDTH = 16;
    private static final int HEIGHT = 16;
    
    private static final int LWIDTH = 4;
    private static final int LHEIGHT = 6;
    private static final int YBAR = 3;
    private static final int XBAR = 5;
    private static final int X0 = WIDTH/2+2;
    /**
     * X0 is 16/2+2=10 and Y0 is 16/2-1=7, so the arrow tip lands at (10,10) and the bar at column
     * 15, relative to the icon origin.
     */
    private static final int Y0 = HEIGHT/2-1;

    
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(Color.WHITE);
        g.fillRect(x+X0, y+Y0, LWIDTH, LHEIGHT);

        //Draw the arrowhead and bar for the link icon
        g.setColor(Color.WHITE);
        // The white copy is drawn first so the black arrow painted after it sits on top, with
        // white showing only along its lower-right side.
        paintArrow(g, x+1, y+1);
        g.setColor(Color.BLACK);
        paintArrow(g, x, y);
    }

    /**
     * Draws a leftward arrow: a vertical bar at X0+XBAR running YBAR rows down from Y0, a shaft
     * back to X0, and two head strokes from the tip reaching YBAR-1 pixels up and down.
     */
    private void paintArrow(Graphics g, int x, int y){
        g.drawLine(x + X0 + XBAR, y + Y0, x + X0 + XBAR, y + Y0 + YBAR);
        g.drawLine(x + X0, y + Y0 + YBAR, x + X0 + XBAR, y + Y0 + YBAR);
        g.drawLine(x + X0, y + Y0 + YBAR, x + X0 + YBAR - 1, y + Y0 + YBAR
                - (YBAR - 1));
        g.drawLine(x + X0, y + Y0 + YBAR, x + X0 + YBAR - 1, y + Y0 + YBAR
                + (YBAR - 1));
    }

    public int getIconWidth() {
        return WIDTH;
    }

    public int getIconHeight() {
        return HEIGHT;    
    }
}
