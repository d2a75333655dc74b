/*
 * Paints a small white page with a gray outline and gray rule marks near the top right of a 16x16
 * icon cell, leaving the rest of the cell unpainted.
 */
package com.torrazo.systemconsole.gui.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Has Menu Icon
 *
 */
public class HasMenuIcon implements Icon {

    
    private static final int WIDTH = 16;
    private static final int HEIGHT = 16;
    
    private static final int MWIDTH = 4;
    private static final int MHEIGHT = 6;
    /**
     * X0 is 16/2+2=10, and drawRect covers width plus one pixel, so the outline spans columns 10
     * to 14.
     */
    private static final int X0 = WIDTH/2+2;
    private static final int Y0 = 1;

    
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(Color.WHITE);
        g.fillRect(x+X0, y+Y0, MWIDTH, MHEIGHT);
        g.setColor(Color.GRAY);
        g.drawRect(x + X0, y + Y0, MWIDTH, MHEIGHT);
        // With MHEIGHT 6, i takes the values 3 and 5; since MWIDTH-2 is also 2, each rule is a
        // single pixel at column X0+2.
        for(int i=3; i<MHEIGHT+1; i+=2){
            g.drawLine(x+X0+2, y+i, x+X0+MWIDTH-2, y+i);
        }
    }

    public int getIconWidth() {
        return WIDTH;
    }

    public int getIconHeight() {
        return HEIGHT;    
    }
}
