/*
 * Builds and caches an image of an element's symbol using the symbol-outline class, showing either
 * connection points or individual signals depending on a "Show signals" checkbox. The constructor
 * attaches one change listener to the element, and also to the module of a connection point, plus
 * an item listener to the checkbox. Any of these clears the cached image and notifies image
 * listeners on the event dispatch thread, so the next getImage rebuilds it. cleanupListeners
 * detaches the element and module listeners once the creator is no longer needed.
 */
package com.torrazo.ui.ientity.components;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.qsys.symbol.outline.JRExtendRegularSymbolOutline;
import com.torrazo.sopcmodel.util.ImageCreator;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;

public class BlockDiagramImageCreator extends ImageCreator {
    private BufferedImage image = null;
    private IElement element;
    /**
     * True when signals are shown; it is the view mode passed to the outline.
     */
    private boolean portView = false;
    private JCheckBox checkBox = new JCheckBox("Show signals");
    PropertyChangeListener listener = null;
    
    public BlockDiagramImageCreator (IElement element) {
        this.element = element;
        // Modules open without signals and connection points with them; any other element keeps
        // the unchecked default. The checkbox is set before its item listener exists, so this does
        // not trigger a rebuild.
        if (this.element instanceof IModule) {
            checkBox.setSelected(false);
            portView = false;
        } else if (this.element instanceof IConnectionPoint) {
            checkBox.setSelected(true);
            portView = true;
        }
        listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Both the reset and the notification are deferred to the event dispatch thread.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        reset();
                        fireImageChange();
                    }
                });
            }};
        element.addChangeListener(listener);
        // A connection point's picture also depends on its module, so module changes trigger a
        // redraw too.
        if (element instanceof IConnectionPoint) {
            IConnectionPoint cp = (IConnectionPoint)element;
            IModule m = cp.getModule();
            if (m != null) {
                m.addChangeListener(listener);
            }
        }

        ItemListener itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int state = e.getStateChange();
                // The view flag changes at once, but the cache is cleared later on the event
                // thread.
                if(state == ItemEvent.SELECTED) { portView = true; }
                else { portView = false; }
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        reset();
                        fireImageChange();
                    }
                });
            }
        };
        checkBox.addItemListener(itemListener);
        checkBox.setName("show_signals_checkbox");
    }

    protected void reset() {
        image = null;
    }

    public JCheckBox getCheckBox () {
        return checkBox;
    }

    /**
     * Builds the image only when the cache is empty, so repeated calls return the same object
     * until a reset.
     */
    public Image getImage() {
        if (image == null) {
            JRExtendRegularSymbolOutline outline = new JRExtendRegularSymbolOutline();
            outline.init(element, false);
            outline.clearSymbolItems();
            outline.setViewMode(portView);
            outline.createOutline();
            outline.setTitleText(element.getName(), false);
            Rectangle bounding_rect = outline.getBoundingRectangle();
            // One extra pixel each way leaves room for outline strokes drawn on the bounding
            // rectangle's far edges.
            int h = bounding_rect.height + 1;
            int w = bounding_rect.width + 1;
            BufferedImage theImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = (Graphics2D) theImage.getGraphics();
            Color c = g.getColor();
            // A new ARGB image starts fully transparent, so the background is filled before the
            // symbol is drawn.
            g.setColor(BACKGROUND_COLOR);
            g.fillRect(0, 0, w, h);
            g.setColor(c);
            outline.drawItem(g);
            image = theImage;
        }
        return image;
    }

    /**
     * Call this when you are done with this creator to clean up listeners that might be
     * attached. Listeners are attached so that when an element changes an image change can
     * be fired.
     */
    public void cleanupListeners() {
        if (listener == null) { return; }
        element.removeChangeListener(listener);
        if (element instanceof IConnectionPoint) {
            IConnectionPoint cp = (IConnectionPoint)element;
            IModule m = cp.getModule();
            if (m != null) {
                m.removeChangeListener(listener);
            }
        }
    }

    // Background fill behind the symbol
    private static final Color BACKGROUND_COLOR = new Color(0xEEEEEE);
}
