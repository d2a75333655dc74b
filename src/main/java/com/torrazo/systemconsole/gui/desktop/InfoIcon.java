/*
 * Paints a blue 7x7 badge with clipped corners in the lower-left corner of a 16x16 icon cell, with
 * a white glyph made of a base, a stem and a dot.
 */
package com.torrazo.systemconsole.gui.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Info icons
 *
 */
public class InfoIcon implements Icon {

    private final static Color infoBlue = new Color(106, 151, 196);
    
    private static final int WIDTH = 16;
    private static final int HEIGHT = 16;
    
    private static final int LWIDTH = 7;
    private static final int LHEIGHT = 7;
    private static final int X0 = 0;
    private static final int Y0 = HEIGHT-LHEIGHT;

    public void paintIcon(Component c, Graphics g, int x, int y) {
        x+=X0;
        y+=Y0;

        g.setColor(infoBlue);
        // The two outer columns stop one pixel short of the top and bottom, so the filled block
        // between them shows rounded-off corners.
        g.drawLine(x,y+1,x,y+LHEIGHT-2);
        g.fillRect(x+1,y+0,LWIDTH-2,LHEIGHT);
        g.drawLine(x+LWIDTH-1,y+1,x+LWIDTH-1,y+LHEIGHT-2);
        g.setColor(Color.WHITE);
        g.drawLine(x+2, y+LHEIGHT-2, x+LWIDTH-3, y+LHEIGHT-2);
        g.drawLine(x+3, y+LHEIGHT-2, x+3, y+3);
        // A zero-length line draws the single dot pixel, leaving a blue gap at row 2 between it
        // and the stem, which reaches up to row 3.
        g.drawLine(x + 3, y + 1, x + 3, y + 1);
    }

    public int getIconWidth() {
        return WIDTH;
    }

    public int getIconHeight() {
        return HEIGHT;    
    }
}
