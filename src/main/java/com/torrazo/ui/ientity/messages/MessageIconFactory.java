/*
 * Builds one Swing icon for each IconType and caches it, loading PNG resources at
 * images/<set>/<name>.png relative to this class. If the current set has no file, the default
 * "silk" set is tried, and then a small drawn placeholder is used, so the icon cache never holds
 * null. Two image caches are built from that icon cache: plain buffered copies, and tinted copies
 * kept per Color. setIconSet changes the set name and drops all three caches, so each one is
 * rebuilt lazily on its next access.
 */
package com.torrazo.ui.ientity.messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.MessageFormat;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Message Icon Factory creates Icons from files.
 * 
 */
public class MessageIconFactory
{
   public static enum IconType
   {
    EMPTY,
    INFO,
    WARNING,
    ERROR,
    TO_DO_ERROR,
    DEBUG
   }

    public static Icon getEditorIcon(IconType type) 
    {
        return getIconCache().get(type);
    }

    public static Image getEditorImage(IconType type)
    {
        return getImageCache().get(type);
    }
    
    public static Image getEditorImage(IconType type, Color color)
    {
        return getImageCache(color).get(type);
    }
    
    private static EnumMap<IconType, Icon> getIconCache()
    {
        if(iconCache==null)
        {
            iconCache = new EnumMap<IconType, Icon>(IconType.class);
            
            for(IconType type:IconType.values())
            {
            	// Try to find the image for the current style
				String format = "images/{0}/{1}.png";
                // The enum name is lowercased into the file name, so with the default set
                // TO_DO_ERROR resolves to images/silk/to_do_error.png.
                String imagePath = MessageFormat.format(format,getIconSet(),type.name().toLowerCase());
                Icon icon = MessageIconFactory.createImageIcon(imagePath);
                
                if(icon==null)  
                {
                	// If we could not find the image in the current style, try to use the default style (silk)
                    imagePath = MessageFormat.format(format, defaultIconSet, type.name().toLowerCase());
                    icon = MessageIconFactory.createImageIcon(imagePath);
                }
                
                if( icon == null )
                {
                	// If both lookups failed, use the default icon
                    icon = new DefaultIcon();
                }

                // Every IconType gets an entry, so callers of getEditorIcon always get a non-null
                // icon for any type.
                iconCache.put(type, icon);
            }
        }
        return iconCache;
    }
    
    private static String defaultIconSet = "silk";
    private static String iconSet = defaultIconSet;
    
    private static String getIconSet()
    {
    	return iconSet;
    }
    
    public static void setIconSet(String newIconSet)
    {
    	iconSet = newIconSet;
    	// Setting the fields to null is what makes the next getter call rebuild its cache with the
    	// new set, and that includes images made earlier from the old icons.
    	resetCache();
    }
    
    private static void resetCache()
    {
		iconCache=null;
		imageCache=null;
		imageCacheMap=null;
    }
    

    /** Returns an ImageIcon, or null if the path was invalid. */
    protected static Icon createImageIcon(String path)
    {
        // A relative path resolves against this class's package, so the images are expected to sit
        // beside it on the classpath.
        URL imgURL = MessageIconFactory.class.getResource(path);
        if (imgURL != null)
        {
            return new ImageIcon(imgURL);
        }
        else
        {
            return null;
        }
    }
    
    private static EnumMap<IconType, Image> imageCache;
    
    private static EnumMap<IconType, Image> getImageCache()
    {
        if(imageCache==null)
        {
            imageCache = new EnumMap<IconType, Image>(IconType.class);
            // getIconCache() has to run first so that the iconCache field read on the next line is
            // populated.
            for(IconType type:getIconCache().keySet())
            {
                Image image = createBufferedImage(iconCache.get(type));
                imageCache.put(type,image);
            }
        }
        return imageCache;
    }

    private static Map<Color, EnumMap<IconType, Image>> imageCacheMap = new HashMap<Color, EnumMap<IconType, Image>>();
    
    private static EnumMap<IconType, Image> getImageCache(Color color)
    {
        // resetCache nulls this map, so it is created again here before use.
        if(imageCacheMap==null)
        {
            imageCacheMap = new HashMap<Color, EnumMap<IconType, Image>>();
        }
        
        EnumMap<IconType, Image> cache = imageCacheMap.get(color);
        if(cache==null)
        {
            cache = new EnumMap<IconType, Image>(IconType.class);
            // Each distinct Color builds its own cache once; later calls with an equal Color reuse
            // it.
            for(IconType type:getIconCache().keySet())
            {
                Icon icon = iconCache.get(type);
                Image image = createColoredImage(icon, color);
                if( image != null )
                {
                    cache.put(type,image);
                }
            }
            imageCacheMap.put(color, cache);
        }
        
        return cache;
    }
    
    private static Image createColoredImage(Icon icon, Color color)
    {
        if(icon==null)
            return null;
        
        BufferedImage image = createBufferedImage(icon);
        for(int x=0;x < image.getWidth(); x++)
        {
            for(int y=0;y < image.getHeight(); y++)
            {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF;       
                int g = (rgb >> 8) & 0xFF;
                int b = (rgb & 0xFF);
                
                // Only pure white pixels (alpha ignored) are left as they are; every other pixel
                // is retinted.
                if( (rgb & 0x00FFFFFF) != 0x00FFFFFF )
                {
                    // Darker pixels take more of the target color; for example a gray of
                    // 128,128,128 gives 1 - 128/256 = 0.5, so a red component of 200 becomes 100,
                    // while black gives a factor of 1 and the full color.
                    float blackness = 1 - ((r+g+b)/3)/256f;
                    // Mask each channel so only its low byte is kept
                    r = ( (int)(color.getRed() * blackness) )&0xFF;             // Red level
                    g = ( (int)(color.getGreen() * blackness) )&0xFF;           // Green level
                    b= ( (int)(color.getBlue() * blackness) )&0xFF;             // Blue level
                    
                    // Bit twiddle the color back into the int representing
                    // the pixel
                    rgb &= 0xFF000000;  // Clear the color values only
                    // The alpha byte kept above leaves the icon's transparency unchanged.
                    rgb|=(r<<16);       // Set the red values
                    rgb|=(g<<8);        // Set the green values
                    rgb|=b;             // Set the blue value.
    
                    // Put the color back to the pixel
                    image.setRGB(x, y, rgb);                
                }
            }
        }
        return image;
    }

    private static BufferedImage createBufferedImage(Icon icon)
    {
        if(icon==null)
        {
            return null;
        }
        
        // The image is one pixel wider and taller than the icon reports, and the icon is painted
        // at 0,0.
        int width  = icon.getIconWidth() + 1;
        int height = icon.getIconHeight() + 1;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gs.getDefaultConfiguration();
        
        // BITMASK gives every pixel either full opacity or full transparency, matching the alpha
        // that the tinting step keeps.
        BufferedImage image = gc.createCompatibleImage(width, height, Transparency.BITMASK);
        icon.paintIcon(null, image.getGraphics(),0,0);
        return image;
    }
    
    private static EnumMap<IconType, Icon> iconCache;
    
    /**
     * Fallback used when neither icon set has a file: a 6x6 square with a black outline covering
     * pixels 1 to 5 and a red fill covering pixels 2 to 4.
     */
    private static class DefaultIcon implements Icon
    {
        /** {@inheritDoc} */
        public int getIconHeight()
        {
            return 6;
        }

        /** {@inheritDoc} */
        public int getIconWidth()
        {
            return 6;
        }
        
        /** {@inheritDoc} */
        public synchronized void paintIcon(Component c, Graphics g, int x, int y)
        {
            g.setColor(Color.black);
            g.drawRect(1, 1, 4, 4);
            g.setColor(Color.red);
            g.fillRect(2, 2, 3, 3);
        }        
    }

}
