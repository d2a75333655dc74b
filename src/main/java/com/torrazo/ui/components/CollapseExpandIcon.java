/*
 * Paints a filled triangle inside a 9 by 9 pixel square at the given origin, with its direction
 * fixed at construction.
 */
package com.torrazo.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The triangle beside a collapsible group: pointing right when collapsed, down when expanded.
 */
public class CollapseExpandIcon implements Icon
{
    private static final int SIZE = 9;
    private final boolean collapsed;

    public CollapseExpandIcon(boolean collapsed)
    {
        this.collapsed = collapsed;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Gray when the owning component is disabled; a null component paints dark gray.
        g.setColor(c != null && !c.isEnabled() ? Color.GRAY : Color.DARK_GRAY);
        if (collapsed)
        {
            // Points right, with a vertical edge at x+2 spanning all nine rows and the tip at
            // (x+7, y+4).
            g.fillPolygon(new int[] { x + 2, x + 2, x + 7 }, new int[] { y, y + SIZE - 1, y + 4 }, 3);
        }
        else
        {
            // Points down, with a top edge at y+2 across all nine columns and the tip at (x+4,
            // y+7).
            g.fillPolygon(new int[] { x, x + SIZE - 1, x + 4 }, new int[] { y + 2, y + 2, y + 7 }, 3);
        }
    }

    public int getIconWidth()
    {
        return SIZE;
    }

    public int getIconHeight()
    {
        return SIZE;
    }
}
