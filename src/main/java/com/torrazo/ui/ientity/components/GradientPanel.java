/*
 * A Swing panel that paints a horizontal three-stop gradient behind its children: start to first
 * middle colour from 0 to the first midpoint, then to the second middle colour at the second
 * midpoint, then to the end colour at the panel's right edge. Each band is a non-cyclic gradient,
 * so colours beyond its endpoints stay flat, and every band covers the full height. The setters
 * only store values; they take effect on the next repaint.
 */
package com.torrazo.ui.ientity.components;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class GradientPanel extends JPanel {
    public GradientPanel ()
    {
        super();
    }

    public GradientPanel (LayoutManager layout_manager)
    {
        super (layout_manager);
    }

    public void set_mid_point1(int p)
    {
        m_mid_point1 = p;
    }

    public void set_mid_point2(int p)
    {
        m_mid_point2 = p;
    }

    public void set_start_color(Color c)
    {
        m_start_color = c;
    }

    public void set_mid_color1(Color c)
    {
        m_mid_color1 = c;
    }

    public void set_mid_color2(Color c)
    {
        m_mid_color2 = c;
    }

    public void set_end_color(Color c)
    {
        m_end_color = c;
    }

    public void paintComponent(Graphics graphics)
    {
        // Normal panel painting runs first, so the gradient is drawn over it.
        super.paintComponent(graphics);

        Graphics2D g = (Graphics2D)graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Only width and height are used; the panel's position in its parent is ignored.
        Rectangle bounds = getBounds();

        Paint gradient_paint = new GradientPaint(0, 0, m_start_color, m_mid_point1, 0, m_mid_color1);       
        g.setPaint(gradient_paint);
        g.fillRect(0, 0, m_mid_point1, bounds.height);
        
        gradient_paint = new GradientPaint(m_mid_point1, 0, m_mid_color1, m_mid_point2, 0, m_mid_color2);
        g.setPaint(gradient_paint);
        // The width argument is the second midpoint itself, so this band reaches past that point;
        // the third band is painted afterwards and covers the overlap.
        g.fillRect(m_mid_point1, 0, m_mid_point2, bounds.height);
        
        gradient_paint = new GradientPaint(m_mid_point2, 0, m_mid_color2, bounds.width, 0, m_end_color);
        g.setPaint(gradient_paint);
        // Width is the full panel width, so the fill runs past the right edge and is clipped
        // there.
        g.fillRect(m_mid_point2, 0, bounds.width, bounds.height);
    }

    private Color m_start_color = Color.WHITE;
    private Color m_mid_color1 = Color.WHITE;
    private Color m_mid_color2 = Color.WHITE;
    private Color m_end_color = new Color (64, 128, 191);
    private int m_mid_point1 = 100;
    private int m_mid_point2 = 240;
}
