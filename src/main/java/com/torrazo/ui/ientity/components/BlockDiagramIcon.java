/*
 * Draws a block-diagram symbol for a module or a connection point: a titled box with input pins on
 * the left and output pins on the right, each row showing a type text outside the box and a label
 * inside it. scanElement rebuilds the pin lists and every measurement from the element, and
 * getHeight, getWidth and paint each call it first, so results follow the element's current state.
 * Horizontally the symbol is laid out as input type column, pin, box (input labels, middle gap,
 * output labels), pin, output type column. drawPin draws each pin as a short wall next to the box
 * plus a connector icon chosen by the pin's style.
 */
package com.torrazo.ui.ientity.components;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlockDiagramIcon
{
    public BlockDiagramIcon(IElement element)
    {
        m_element = element;
    }
    
    /**
     * Rebuilds all layout state from scratch; every public method calls it, so no field here is
     * valid until one of them has run.
     */
    private void scanElement()
    {
        m_inputs = new ArrayList<BlockPin>();
        m_outputs = new ArrayList<BlockPin>();
        
        m_title = m_element.getName();
        if (m_title == null) {
            m_title = "";
        }

        // For a module, each connection point becomes one pin, and its side comes from isOutput;
        // outputs get the start-connector icon and inputs the end-connector icon.
        if (m_element instanceof IModule) {
            // gather pin info from a module
            IModule module = (IModule)m_element;
            for (IConnectionPoint cp : module.getConnectionPoints()) {
                boolean out = isOutput(cp);
                BlockPin pin = new BlockPin(cp.getName(), 
                                            cp.getType(),
                                            out ? BlockPin.PinStyle.CONNECTOR_START 
                                                : BlockPin.PinStyle.CONNECTOR_END);
                if (out) {
                    m_outputs.add(pin);
                } else {
                    m_inputs.add(pin);
                }
            }
            
        } else if (m_element instanceof IConnectionPoint) {
            // gather pin info from a connection point
            final String labelFormat = "{0} [{1}]";     //DO NOT LOCALIZE
            // For a connection point, each port becomes a pin, and all of them go on one side,
            // chosen by whether the point itself is a start.
            IConnectionPoint cp = (IConnectionPoint)m_element;
            for (IPort port : cp.getPorts()) {
                // Label is the port name followed by its width in brackets, e.g. a port "clk" of
                // width 1 gives "clk [1]".
                String label = MessageFormat.format(labelFormat, port.getName(), port.getWidth());

                // Get the pin style
                BlockPin.PinStyle style = BlockPin.PinStyle.PIN_IN;
                // Ports wider than one bit get the bus styles, which draw a thicker wall; the
                // default branch covers Output and any other direction value.
                boolean fat = port.getWidth() > 1;
                switch (port.getDirection()) {
                    case Bidir:
                        style = fat ? BlockPin.PinStyle.BUS_BIDIR : BlockPin.PinStyle.PIN_BIDIR;
                        break;
                    case Input:
                        style = fat ? BlockPin.PinStyle.BUS_IN : BlockPin.PinStyle.PIN_IN;
                        break;
                    default:    // Output
                        style = fat ? BlockPin.PinStyle.BUS_OUT : BlockPin.PinStyle.PIN_OUT;
                        break;
                }

                BlockPin pin = new BlockPin(label, port.getRole(), style);
                if (cp.isStart()) {
                    m_outputs.add(pin);
                } else {
                    m_inputs.add(pin);
                }
            }
        }
        
        // Now take all the measurements. Get fonts and pen ready
        m_font = Font.decode("SansSerif");  //DO NOT LOCALIZE
        m_titleFont = m_font.deriveFont(Font.BOLD);
        // Identity transform, anti-aliased text, no fractional metrics; the same context is used
        // for every measurement so widths agree with each other.
        m_frc = new FontRenderContext(null, true, false);

        // Calculate maximum text widths
        int maxHeight = 0;
        int maxInTypeWidth = 0;
        int maxInLabelWidth = 0;
        // Tracks the widest type and label on each side separately, and the tallest text across
        // both sides.
        for (BlockPin pin : m_inputs) {
            String str = pin.getType();
            maxInTypeWidth = Math.max(getTextWidth(str), maxInTypeWidth);
            maxHeight = Math.max(getTextHeight(str), maxHeight);
            str  = pin.getLabel();
            maxInLabelWidth = Math.max(getTextWidth(str), maxInLabelWidth);
            maxHeight = Math.max(getTextHeight(str), maxHeight);
        }
        
        int maxOutTypeWidth = 0;
        int maxOutLabelWidth = 0;
        for (BlockPin pin : m_outputs) {
            String str = pin.getType();
            maxOutTypeWidth = Math.max(getTextWidth(str), maxOutTypeWidth);
            maxHeight = Math.max(getTextHeight(str), maxHeight);
            str  = pin.getLabel();
            maxOutLabelWidth = Math.max(getTextWidth(str), maxOutLabelWidth);
            maxHeight = Math.max(getTextHeight(str), maxHeight);
        }

        m_inTypeWidth = maxInTypeWidth;
        m_outTypeWidth = maxOutTypeWidth;
        m_inLabelWidth = maxInLabelWidth;
        m_outLabelWidth = maxOutLabelWidth;
        // Measuring an empty string gives a floor for the row height, which is what applies when
        // there are no pins at all.
        m_textHeight = Math.max(getTextHeight(""), maxHeight); // DO NOT LOCALIZE
        // Each row is two pixels taller than the text.
        m_lineHeight = m_textHeight + 2;
        m_midGap = DEFAULT_MID_GAP;
        m_titleWidth = (int)m_titleFont.getStringBounds(m_title, m_frc).getWidth();

        // Make room for title
        int diff = m_titleWidth + 4 - (m_inLabelWidth + m_outLabelWidth + m_midGap);
        if (diff > 0) {
            m_midGap += diff;
        }

        // How many lines?
        int in = m_inputs.size();
        int out = m_outputs.size();
        // The longer side sets the number of pin rows.
        m_maxInOrOut = in > out ? in : out;

        // These are used during painting
        m_blockWidth = m_inLabelWidth + m_midGap + m_outLabelWidth;
        // X of the box's right edge: input type column, one pin, then the box.
        m_rightBlockEdge = m_inTypeWidth + PIN_WIDTH + m_blockWidth;
    }
    
    /**
     * Find whether connection point is an output or input.
     * 
     * @param cp the connection point
     * @return true if the connection point is drawn as an output
     */
    static boolean isOutput(IConnectionPoint cp) {
        // Allow user to override using 'ui.blockdiagram.direction' assignment
        boolean out = cp.isStart();
        if (cp.getType().contains("interrupt")) {
            out = !out;     // interrupts are drawn in the reverse direction
        }

        Map<String, String> assignments = ElementUtils.getElementAssignments(cp);
        String value = assignments.get("ui.blockdiagram.direction");
        if (value != null) {
            out = "output".equalsIgnoreCase(value);
        }
        return out;
    }

    /**
     * Null is measured as an empty string; the width is truncated to whole pixels.
     */
    private int getTextWidth(String str)
    {
        str = Utilities.nonNull(str);   // Don't barf on nulls
        Rectangle2D bounds = m_font.getStringBounds(str, m_frc);
        return (int)bounds.getWidth();
    }

    private int getTextHeight(String str)
    {
        str = Utilities.nonNull(str);   // Don't barf on nulls
        Rectangle2D bounds = m_font.getStringBounds(str, m_frc);
        return (int)bounds.getHeight();
    }

    /**
     * Rows are the larger pin count (at least one) plus the title row; the 2 extra pixels leave
     * room for the outline's bottom edge. Example: 3 inputs, 1 output, line height 15 gives 4 * 15
     * + 2 = 62.
     */
    public int getHeight()
    {
        scanElement();
        return ((m_maxInOrOut == 0 ? 1 : m_maxInOrOut) + 1) * m_lineHeight + 2;
    }

    /**
     * Both type columns, the box and one pin on each side.
     */
    public int getWidth()
    {
        scanElement();
        return m_inTypeWidth + m_blockWidth + m_outTypeWidth + 2 * PIN_WIDTH;
    }

    public void paint(Graphics graphics, int x, int y)
    {
        scanElement();
        
        Graphics2D g = (Graphics2D)graphics;
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();

        // Translate origin
        g.translate(x, y);

        //draw box
        int xx = m_inTypeWidth + PIN_WIDTH;
        int yy = 0;
        int w = m_blockWidth;
        // Same row count as getHeight, so the box fills the height it reports, minus the 2-pixel
        // margin.
        int rows = (m_maxInOrOut == 0 ? 1 : m_maxInOrOut) + 1;
        int h = rows * m_lineHeight;

        // fill in the block
        g.setColor(TITLE_FILL);
        // The title row is shaded; the rest of the box is filled separately underneath it.
        g.fillRect(xx, yy, w, m_lineHeight);
        g.setColor(BLOCK_FILL);
        g.fillRect(xx, yy + m_lineHeight, w, h - m_lineHeight);

        // draw outline
        g.setColor(BLOCK_OUTLINE);
        g.drawRect(xx, yy, w, h);

        // title line
        g.drawLine(xx, yy + m_lineHeight, xx + w, yy + m_lineHeight);

        // paint title
        g.setFont(m_titleFont);
        g.setColor(TITLE_COLOR);
        // Title is centred in the box, with its baseline 2 pixels above the title separator.
        g.drawString(m_title, xx + (w - m_titleWidth) / 2, yy + m_lineHeight - 2);
        g.setFont(m_font);
        
        // draw inputs
        int yy1 = 2 * m_lineHeight - 2;
        yy1--;
        for (BlockPin pin : m_inputs) {
            String str = pin.getType();
            g.setColor(TYPE_COLOR);
            // Input types are right-aligned so they end where the pin begins.
            g.drawString(str, m_inTypeWidth - getTextWidth(str), yy1);
            // Pins are centred roughly on the text's vertical middle, half a text height above the
            // baseline.
            drawPin(g, pin.getStyle(), m_inTypeWidth, yy1 - m_textHeight / 2 + 1, true);
            str = pin.getLabel();
            g.setColor(LABEL_COLOR);
            // Input labels are left-aligned 2 pixels inside the box's left edge.
            g.drawString(str, m_inTypeWidth + PIN_WIDTH + 2, yy1);
            yy1 += m_lineHeight;
        }

        // draw outputs
        yy1 = 2 * m_lineHeight - 2;
        yy1--;
        for (BlockPin pin : m_outputs) {
            String str = pin.getType();
            g.setColor(TYPE_COLOR);
            // Output types are left-aligned one pixel into the right type column; getWidth rescans
            // the element to get the total width.
            g.drawString(str, getWidth() - m_outTypeWidth + 1, yy1);
            // Output pins start at the box's right edge, which equals m_rightBlockEdge.
            drawPin(g, pin.getStyle(), m_inTypeWidth + PIN_WIDTH + m_blockWidth, yy1 - m_textHeight / 2 + 1, false);
            str = pin.getLabel();
            g.setColor(LABEL_COLOR);
            // Output labels are right-aligned 2 pixels inside the box's right edge.
            g.drawString(str, m_rightBlockEdge - getTextWidth(str) - 2, yy1);
            yy1 += m_lineHeight;
        }
        
        // Font, colour and origin are put back so the caller's Graphics state for these is as it
        // was.
        g.setFont(oldFont);
        g.setColor(oldColor);
        
        // Translate back origin
        g.translate(-x, -y);
    }
    
    /**
     * The x range [x, x + PIN_WIDTH) holds a 6-pixel wall next to the box and a 10-pixel connector
     * away from it. blockOnRight is true for input pins, so the wall goes on the right; for output
     * pins it goes on the left.
     */
    private void drawPin(Graphics2D g, BlockPin.PinStyle style, int x, int y, boolean blockOnRight)
    {
        // pinx and connectorx depend on whether pin-wall is on left or right
        int pinx;
        int connectorx;
        if (blockOnRight) {
            pinx = x + CONNECTOR_WIDTH;
            connectorx = x;
        } else {
            pinx = x;
            connectorx = x + PIN_WIDTH - CONNECTOR_WIDTH;
        }

        // Draw pin wall
        g.setColor(PIN_OUTLINE);
        switch (style) {
            case CONNECTOR_START:
            case CONNECTOR_END:
                // Connector and bus styles get a 3-pixel-tall wall; the default branch covers the
                // three bus styles.
                g.fillRect(pinx, y - 1, PIN_WALL_WIDTH, 3);
                g.drawRect(pinx, y - 1, PIN_WALL_WIDTH, 2);
                break;
            case PIN_BIDIR:
            case PIN_IN:
            case PIN_OUT:
                // Single-wire pins get a 1-pixel-tall wall.
                g.fillRect(pinx, y, PIN_WALL_WIDTH, 1);
                g.drawRect(pinx, y, PIN_WALL_WIDTH, 0);
                break;
            default:
                g.fillRect(pinx, y - 1, PIN_WALL_WIDTH, 3);
                g.drawRect(pinx, y - 1, PIN_WALL_WIDTH, 2);
                break;
        }

        // Draw appropriate icon
        switch (style) {
            case CONNECTOR_START:
                drawStartConnector(g, connectorx, y);
                break;
            case CONNECTOR_END:
                drawEndConnector(g, connectorx, y);
                break;
            case PIN_BIDIR:
            case BUS_BIDIR:
                drawBidirConnector(g, connectorx, y);
                break;
            case PIN_IN:
            case BUS_IN:
                // Input icons point toward the box, whichever side it is on; outputs below point
                // away from it.
                if (blockOnRight) {
                    drawPointingRightConnector(g, connectorx, y);
                }
                else {
                    drawPointingLeftConnector(g, connectorx, y);
                }
                break;
            case PIN_OUT:
            case BUS_OUT:
                if (blockOnRight) {
                    drawPointingLeftConnector(g, connectorx, y);
                }
                else {
                    drawPointingRightConnector(g, connectorx, y);
                }
                break;
        }
    }

    /**
     * Draws a hexagon 7 pixels tall, pointed at x and at x + 10, with flat top and bottom from x +
     * 3 to x + 7; (H - 3) is zero, so xright is x + CONNECTOR_WIDTH.
     */
    private void drawBidirConnector(Graphics2D g, int x, int y)
    {
        final int H = 3;
        final int xleft = x;
        final int xmidl = x + H;
        final int xmidr = x + 2 * H + 1;
        final int xright = x + CONNECTOR_WIDTH - (H - 3);
        final int ymid = y;
        final int ytop = y - H;
        final int ybot = y + H;

        Polygon poly = new Polygon();
        poly.addPoint(xleft, ymid);
        poly.addPoint(xmidl, ytop);
        poly.addPoint(xmidr, ytop);
        poly.addPoint(xright, ymid);
        poly.addPoint(xmidr, ybot);
        poly.addPoint(xmidl, ybot);
        poly.addPoint(xleft, ymid);

        g.setColor(PIN_FILL);
        g.fill(poly);

        // Anti-alias diagonals
        g.setColor(PIN_ANTIALIAS);
        g.drawLine(xleft + 1, ymid, xmidl, ytop + 1);
        g.drawLine(xleft + 1, ymid, xmidl, ybot - 1);
        g.drawLine(xmidr, ytop + 1, xright - 1, ymid);
        g.drawLine(xmidr, ybot - 1, xright - 1, ymid);

        g.setColor(PIN_OUTLINE);
        g.draw(poly);
    }
  
    /**
     * xmidr and xright are equal, so the shape is a solid black pentagon pointing left at x with a
     * flat right side at x + 7; it does not reach the connector's full 10 pixels.
     */
    private void drawStartConnector(Graphics2D g, int x, int y)
    {
        final int H = 3;
        final int xleft = x;
        final int xmidl = x + H;
        final int xmidr = x + 2 * H + 1;  // One extra pixel wide
        final int xright = x + 2 * H + 1; // One extra pixel wide
        final int ymid = y;
        final int ytop = y - H;
        final int ybot = y + H;

        Polygon poly = new Polygon();
        poly.addPoint(xleft, ymid);
        poly.addPoint(xmidl, ytop);
        poly.addPoint(xmidr, ytop);
        poly.addPoint(xright, ymid);
        poly.addPoint(xmidr, ybot);
        poly.addPoint(xmidl, ybot);
        poly.addPoint(xleft, ymid);

        g.setColor(PIN_OUTLINE);
        g.fill(poly);
        g.draw(poly);
    }
    
    /**
     * xleft equals xmidl, so this is a solid black pentagon with a flat left side at x + 3,
     * pointing right at x + 10.
     */
    private void drawEndConnector(Graphics2D g, int x, int y)
    {
        final int H = 3;
        final int xleft = x + H;
        final int xmidl = x + H;
        final int xmidr = x + 2 * H + 1;
        final int xright = x + CONNECTOR_WIDTH - (H - 3);
        final int ymid = y;
        final int ytop = y - H;
        final int ybot = y + H;

        Polygon poly = new Polygon();
        poly.addPoint(xleft, ymid);
        poly.addPoint(xmidl, ytop);
        poly.addPoint(xmidr, ytop);
        poly.addPoint(xright, ymid);
        poly.addPoint(xmidr, ybot);
        poly.addPoint(xmidl, ybot);
        poly.addPoint(xleft, ymid);

        g.setColor(PIN_OUTLINE);
        g.fill(poly);
        g.draw(poly);
    }

    /**
     * Rectangle from x to x + 7 with an arrow tip at x + 10 on the centre line.
     */
    private void drawPointingRightConnector(Graphics2D g, int x, int y)
    {
        final int H = 3;    // size of right facing arrow
        final int xleft = x;
        final int xmidr = x + 2 * H + 1;
        final int xright = x + CONNECTOR_WIDTH - (H - 3);
        final int ymid = y;
        final int ytop = y - H;
        final int ybot = y + H;

        Polygon poly = new Polygon();
        poly.addPoint(xleft, ytop);
        poly.addPoint(xmidr, ytop);
        poly.addPoint(xright, ymid);
        poly.addPoint(xmidr, ybot);
        poly.addPoint(xleft, ybot);
        poly.addPoint(xleft, ytop);

        g.setColor(PIN_FILL);
        g.fill(poly);

        // Anti-alias diagonals
        g.setColor(PIN_ANTIALIAS);
        g.drawLine(xmidr, ytop + 1, xright - 1, ymid);
        g.drawLine(xmidr, ybot - 1, xright - 1, ymid);

        g.setColor(PIN_OUTLINE);
        g.draw(poly);
    }

    /**
     * Arrow tip at x, then a rectangle from x + 3 to x + 10.
     */
    private void drawPointingLeftConnector(Graphics2D g, int x, int y)
    {
        final int H = 3;    // size of left facing arrow
        final int xleft = x;
        final int xmidl = x + H;
        final int xright = x + CONNECTOR_WIDTH - (H - 3);
        final int ymid = y;
        final int ytop = y - H;
        final int ybot = y + H;

        Polygon poly = new Polygon();
        poly.addPoint(xleft, ymid);
        poly.addPoint(xmidl, ytop);
        poly.addPoint(xright, ytop);
        poly.addPoint(xright, ybot);
        poly.addPoint(xmidl, ybot);
        poly.addPoint(xleft, ymid);

        g.setColor(PIN_FILL);
        g.fill(poly);

        // Anti-alias diagonals
        g.setColor(PIN_ANTIALIAS);
        g.drawLine(xleft + 1, ymid, xmidl, ytop + 1);
        g.drawLine(xleft + 1, ymid, xmidl, ybot - 1);

        g.setColor(PIN_OUTLINE);
        g.draw(poly);
    }

    // Private data
    private IElement m_element;

    // Colors and stuff
    private static final java.awt.Color LABEL_COLOR = Color.black;
    private static final java.awt.Color TYPE_COLOR = new Color(0x505050);
    private static final java.awt.Color BLOCK_OUTLINE = Color.black;
    private static final java.awt.Color BLOCK_FILL = new Color(0xFFFFFF);
    private static final java.awt.Color TITLE_FILL = new Color(0xCCCCCC);
    private static final java.awt.Color TITLE_COLOR = Color.black;
    private static final java.awt.Color PIN_OUTLINE = Color.black;
    private static final java.awt.Color PIN_FILL = new Color(0xEEEEEE);
    private static final java.awt.Color PIN_ANTIALIAS = new Color(0xC0C0C0);

    // Information used in Paint() and getHeight() and getWidth()
    private List<BlockPin> m_inputs;
    private List<BlockPin> m_outputs;
    private String m_title;
    private int m_inTypeWidth;
    private int m_outTypeWidth;
    private int m_inLabelWidth;
    private int m_outLabelWidth;
    private int m_titleWidth;
    private int m_textHeight;
    private int m_maxInOrOut;
    private int m_lineHeight;
    private int m_midGap;
    private Font m_font;
    private Font m_titleFont;
    private FontRenderContext m_frc;

    // Additional stuff only needed at paint time
    private int m_rightBlockEdge;
    private int m_blockWidth;

    // Pin geometry: each pin is a wall plus a connector icon
    private static final int DEFAULT_MID_GAP = 25;
    private static final int PIN_WIDTH = 16;
    private static final int PIN_WALL_WIDTH = 6;
    /**
     * The connector icon gets whatever the wall leaves of the pin: 16 - 6 = 10 pixels.
     */
    private static final int CONNECTOR_WIDTH = PIN_WIDTH - PIN_WALL_WIDTH;

    /**
     * Carries the label, type and drawing style of one pin.
     */
    static class BlockPin
    {
        enum PinStyle {
            BUS_IN, BUS_OUT, BUS_BIDIR, PIN_IN, PIN_OUT, PIN_BIDIR, CONNECTOR_START, CONNECTOR_END 
        }

        /**
         * Null label or type is stored as non-null so later measuring and drawing work on it.
         */
        BlockPin(String label, String type, PinStyle style) {
            m_label = Utilities.nonNull(label);
            m_type = Utilities.nonNull(type);
            m_style = style;
        }

        public String getLabel()
        {
            return m_label;
        }

        public void setLabel(String label)
        {
            m_label = label;
        }

        public String getType()
        {
            return m_type;
        }

        public void setType(String type)
        {
            m_type = type;
        }

        public PinStyle getStyle()
        {
            return m_style;
        }

        public void setStyle(PinStyle style)
        {
            m_style = style;
        }

        private String m_label;
        private String m_type;
        private PinStyle m_style;
    }
}
