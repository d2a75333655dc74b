package com.torrazo.ui.app.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.net.URL;
import java.text.MessageFormat;
import java.util.EnumMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** This class manages the mapping from icon type to actual icon and
 * creates the caches from this mapping.  The icons are loaded from PNG files.
 */
public class BasicIconFactory
{
    private static EnumMap<IconType, Icon> iconCache;

    public BasicIconFactory()
    {
        // Preload the icon cache on the event dispatch thread
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                getIconCache();
            }
        });
    }

    public enum IconType
    {
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        OK,
        HIDE_TOOL_WINDOW,
        HIDE_TOOL_WINDOW_INACTIVE,
        FLOATING,
        FLOATING_INACTIVE,
        FIX,
        FIX_INACTIVE,
        DOCKED,
        DOCKED_INACTIVE,
        MAXIMIZE,
        MAXIMIZE_INACTIVE,
        MINIMIZE,
        MINIMIZE_INACTIVE,
        AUTOHIDE_ON,
        AUTOHIDE_ON_INACTIVE,
        AUTOHIDE_OFF,
        AUTOHIDE_OFF_INACTIVE,
        VIEW_CLOSE,
        FIND,
        CLEAR_SELECTION,
    }

    /**
     * Gets the icon for the given type.
     *
     * @param type the icon type.
     *
     * @return the cached icon, or a default icon if no image was found for the type.
     */
    public Icon getIcon(IconType type)
    {
        return getIconCache().get(type);
    }

    /**
     * Initializes icon cache if not initialized.
     * @return the icon cache; never returns null.
     */
    static synchronized EnumMap<IconType, Icon> getIconCache()
    {
        // The cache is built once, on first use. The constructor schedules that first use on the
        // event dispatch thread so later lookups find it filled.
        if (iconCache == null)
        {
            iconCache = new EnumMap<IconType, Icon>(IconType.class);
            for (IconType type : IconType.values())
            {
                String format = "icons/{0}.png";
                // The file name is the lower-cased constant name, e.g. HIDE_TOOL_WINDOW gives
                // "icons/hide_tool_window.png", looked up next to this class.
                String imagePath = MessageFormat.format(format, type.name().toLowerCase());
                Icon icon = createImageIcon(imagePath);
                if (icon == null)
                {
                    // Every type gets an entry, so getIcon never returns null for a known type.
                    icon = new DefaultIcon();   // fall back when no image is found
                }
                iconCache.put(type, icon);
            }
        }

        return iconCache;
    }

    /** Returns an ImageIcon, or null if the path was invalid. */
    protected static Icon createImageIcon(String path)
    {
        // The path is resolved relative to this class
        URL imgURL = BasicIconFactory.class.getResource(path);
        if (imgURL != null)
        {
            return new ImageIcon(imgURL);
        }
        else
        {
            return null;
        }
    }

    static class DefaultIcon implements Icon
    {
        public int getIconHeight()
        {
            return 6;
        }

        public int getIconWidth()
        {
            return 6;
        }

        public synchronized void paintIcon(Component c, Graphics g, int x, int y)
        {
            // Make a red square with a black outline so we can tell it is visible
            g.setColor(Color.black);
            // The 6x6 icon has an outline covering pixels 1 to 5 and a fill covering 2 to 4 inside
            // it. It is drawn at the given x and y position.
            g.drawRect(x + 1, y + 1, 4, 4);
            g.setColor(Color.red);
            g.fillRect(x + 2, y + 2, 3, 3);
        }
    }

}
