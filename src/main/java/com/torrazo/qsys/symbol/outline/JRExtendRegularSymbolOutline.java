package com.torrazo.qsys.symbol.outline;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.ui.ientity.components.BlockDiagramIcon;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The symbol of an element for its block diagram: the element's block with its interfaces; in
 * the port view of a module, one block per interface showing its signals, under the module's
 * title.
 */
public class JRExtendRegularSymbolOutline {

    private static final int GAP = 8;

    private IElement element;
    private boolean portView;
    private String title = "";
    private final List<BlockDiagramIcon> items = new ArrayList<BlockDiagramIcon>();

    /** @param element the module or interface to draw */
    public void init(IElement element, boolean readOnly) {
        this.element = element;
    }

    public void clearSymbolItems() {
        items.clear();
    }

    /** @param portView true to show the signals of the interfaces */
    public void setViewMode(boolean portView) {
        this.portView = portView;
    }

    public void createOutline() {
        items.clear();
        if (portView && element instanceof IModule) {
            for (IConnectionPoint cp : ((IModule) element).getConnectionPoints()) {
                items.add(new BlockDiagramIcon(cp));
            }
        } else {
            items.add(new BlockDiagramIcon(element));
        }
    }

    /** The title is drawn above the interface blocks of the port view. */
    public void setTitleText(String title, boolean bold) {
        this.title = title == null ? "" : title;
    }

    private boolean showsTitle() {
        return portView && element instanceof IModule;
    }

    private FontMetrics titleMetrics() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        FontMetrics fm = g.getFontMetrics(Font.decode("SansSerif").deriveFont(Font.BOLD));
        g.dispose();
        return fm;
    }

    public Rectangle getBoundingRectangle() {
        int width = 0;
        int height = 0;
        if (showsTitle()) {
            FontMetrics fm = titleMetrics();
            width = fm.stringWidth(title);
            height = fm.getHeight() + GAP;
        }
        for (BlockDiagramIcon item : items) {
            width = Math.max(width, item.getWidth());
            height += item.getHeight() + GAP;
        }
        return new Rectangle(0, 0, width, Math.max(height - GAP, 0));
    }

    public void drawItem(Graphics2D g) {
        int y = 0;
        if (showsTitle()) {
            FontMetrics fm = titleMetrics();
            Font old = g.getFont();
            g.setFont(fm.getFont());
            g.drawString(title, 0, fm.getAscent());
            g.setFont(old);
            y = fm.getHeight() + GAP;
        }
        for (BlockDiagramIcon item : items) {
            item.paint(g, 0, y);
            y += item.getHeight() + GAP;
        }
    }
}
