/*
 * Paints a 7x7 red square with a white diagonal cross in the lower-left corner of a 16x16 icon
 * cell, either fully opaque or, when built as a ghost, at half alpha (128).
 */
package com.torrazo.systemconsole.gui.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Error Icons
 *
 */
public class ErrorIcon implements Icon {

    private final static Color redGhost = new Color(Color.RED.getRed(), Color.RED.getGreen(), Color.RED.getBlue(), 128);
    private final static Color whiteGhost = new Color(255, 255, 255, 128);
    
    private static final int WIDTH = 16;
    private static final int HEIGHT = 16;
    
    private static final int LWIDTH = 7;
    private static final int LHEIGHT = 7;
    private static final int X0 = 0;
    /**
     * Y0 is 16-7=9, so the square spans rows 9 to 15 and ends flush with the bottom edge of the
     * cell.
     */
    private static final int Y0 = HEIGHT-LHEIGHT;

    private final boolean ghost;

    ErrorIcon(boolean ghost){
        this.ghost=ghost;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y) {
        x+=X0;
        y+=Y0;

        g.setColor(ghost ? redGhost : Color.RED);
        g.fillRect(x, y, LWIDTH, LHEIGHT);
        g.setColor(ghost ? whiteGhost : Color.WHITE);
        // Both strokes run from one pixel inside the corners, e.g. (x+1,y+1) to (x+5,y+5), leaving
        // a one-pixel red border around the cross.
        g.drawLine(x+1, y+1, x+LWIDTH-2, y+LHEIGHT-2);
        g.drawLine(x+1, y+LHEIGHT-2, x+LWIDTH-2, y+1);
    }

    public int getIconWidth() {
        return WIDTH;
    }

    public int getIconHeight() {
        return HEIGHT;    
    }
}
