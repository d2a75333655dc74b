package com.torrazo.ui.ientity.presets;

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
 * Builds one icon per IconType from images/<icon set>/<type>.png and caches the icons, plain
 * images and per-color tinted images until the icon set changes.
 */
public class PresetIconFactory
{

   /**
    * Provides access to a enumeration of icon types
    */
   public enum IconType {
      EMPTY, UNDO_UPDATE, UPDATE_VALUE, BULLET_GREEN, EXPANDED, UNEXPANDED
   }

   private static EnumMap<IconType, Icon> iconCache;
   private static EnumMap<IconType, Image> imageCache;
   
      
   /**
    * Returns the Icon for the IconType
    * @param type
    * @return Icon for IconType
    */
   public static Icon getEditorIcon(IconType type) {
      return getIconCache().get(type);
   }

   /**
    * Returns the Image for the IconType
    * @param type
    * @return Image for IconType
    */
   public static Image getEditorImage(IconType type) {
      return getImageCache().get(type);
   }

   /**
    * Returns the Image for the Icon Type tinted with the passed Color
    * @param type
    * @param color
    * @return Image for IconType in the given color
    */
   public static Image getEditorImage(IconType type, Color color) {
      return getImageCache(color).get(type);
   }

   /*
    * Returns the icon cache, building it on first use
    */
   private static EnumMap<IconType, Icon> getIconCache() {
      if (iconCache == null)
      {
         iconCache = new EnumMap<IconType, Icon>(IconType.class);
         for (IconType type : IconType.values())
         {
         	// Try the currently selected icon set first
            String format = "images/{0}/{1}.png";
            // For example, with the "classic" set UNDO_UPDATE resolves to
            // "images/classic/undo_update.png", relative to this class's package.
            String imagePath = MessageFormat.format(format, getIconSet(), type.name().toLowerCase());
            Icon icon = createImageIcon(imagePath);
            if (icon == null) {
            	// If that doesn't work, try the default icon set
            	imagePath = MessageFormat.format(format, defaultIconSet, type.name().toLowerCase());
            	icon = createImageIcon(imagePath);
            }            
            // This fallback means every IconType gets a non-null icon, so the image caches built
            // from it cover every type.
            if (icon == null) {
            	// If that doesn't work, create a default icon
            	icon = new DefaultIcon();
            }
            iconCache.put(type, icon);
         }
      }
      return iconCache;
   }
   
   private static String defaultIconSet = "classic";
   private static String iconSet = defaultIconSet;
   
   private static String getIconSet() {
   	return iconSet;
   }
   
   // Switches the icon set and drops all cached icons and images
   public static void setIconSet(String newIconSet) {
		// The caches are rebuilt lazily, so the next lookup reads images from the new set.
		iconSet = newIconSet;
		resetCache();
   }

	private static void resetCache() {
		iconCache = null;
		imageCache = null;
		imageCacheMap = null;
	}

   /**
    * Construct an icon from a given image resource.
    * Path to the image file is relative to the host package.
    */
   protected static Icon createImageIcon(String path) {
      URL imgURL = PresetIconFactory.class.getResource(path);
      if (imgURL != null) {
          return new ImageIcon(imgURL);
      } else {
         return null;
      }
   }

   /*
    * Returns the image cache, building it from the icon cache on first use
    */
   private static EnumMap<IconType, Image> getImageCache() {
      if (imageCache == null) {
         imageCache = new EnumMap<IconType, Image>(IconType.class);
         for (IconType type : getIconCache().keySet()) {
            Image image = createBufferedImage(iconCache.get(type));
            imageCache.put(type, image);
         }
      }
      return imageCache;
   }
   
   /**
    * One tinted cache per distinct Color, since Color equality is by RGBA value; entries stay
    * until the icon set changes.
    */
   private static Map<Color,EnumMap<IconType, Image>> imageCacheMap = new HashMap<Color,EnumMap<IconType, Image>>();
   private static EnumMap<IconType, Image> getImageCache(Color color) {
      if (imageCacheMap == null) {
         imageCacheMap = new HashMap<Color,EnumMap<IconType, Image>>();
      }
      EnumMap<IconType, Image> cache = imageCacheMap.get(color);
      if( cache == null ) {
         cache = new EnumMap<IconType, Image>(IconType.class);
         for (IconType type : getIconCache().keySet()) {
            Icon icon = iconCache.get(type);
            Image image = createColoredImage(icon, color);
            if (image != null) {
               cache.put(type, image);
            }
         }
         imageCacheMap.put(color,cache);
      }
      return cache;
   }
   
   private static Image createColoredImage(Icon icon, Color color) {
      if (icon == null) {
         return null;
      }
      BufferedImage image = createBufferedImage(icon);
      
      for( int x=0; x < image.getWidth(); ++x ) {
         for( int y=0; y < image.getHeight(); ++y ) {
            int rgb = image.getRGB(x,y);
            int r = (rgb >> 16) & 0xFF;
            int g = (rgb >> 8) & 0xFF;
            int b = rgb & 0xFF;
            // Pure white pixels are left untouched at any alpha, and all other pixels are
            // retinted.
            if( ((rgb & 0xFFFFFF) != 0xFFFFFF) )
            {
               // The average is integer-divided before the float step: black (0,0,0) gives 1.0 and
               // the full color, while gray 128 gives 0.5 and half the color.
               float blackness = 1 - (((r + g + b) / 3) / 256f);
               r = (int)(color.getRed() * blackness) & 0xFF;
               g = (int)(color.getGreen() * blackness) & 0xFF;
               b = (int)(color.getBlue() * blackness) & 0xFF;
               // The source alpha is kept, so transparent areas stay transparent.
               rgb = (rgb & 0xFF000000) | (r << 16) | (g << 8) | b;
               image.setRGB(x, y, rgb);
            }
         }
      }
      return image;
   }
  
   /*
    * Creates a BufferedImage from an icon.
    */
   private static BufferedImage createBufferedImage( Icon icon ) {
      if( icon == null ) {
         return null;
      }
      // The canvas is one pixel larger than the icon on each axis, so a 6x6 icon gives a 7x7
      // image.
      int width = icon.getIconWidth() + 1;
      int height = icon.getIconHeight() + 1;
      
      // This needs a local screen, since getDefaultScreenDevice throws HeadlessException in a
      // headless environment.
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice gs = ge.getDefaultScreenDevice();
      GraphicsConfiguration gc = gs.getDefaultConfiguration();
      // With BITMASK each pixel is either fully opaque or fully transparent.
      BufferedImage image = gc.createCompatibleImage(width , height, Transparency.BITMASK);
      
      // This passes a null component, so the icon must not depend on it.
      icon.paintIcon(null, image.getGraphics(), 0, 0);
      return image;
   }
   
   /*
    * Default icon when an icon can not be found.
    */
   private static class DefaultIcon implements Icon
   {

      @Override
      public int getIconHeight()
      {
         return 6;
      }

      @Override
      public int getIconWidth()
      {
         return 6;
      }

      @Override
      public synchronized void paintIcon(Component c, Graphics g, int x, int y)
      {
         g.setColor(Color.black);
         // The outline covers pixels 1 to 5 and the red fill covers 2 to 4 inside it, drawn from
         // the graphics origin rather than x and y.
         g.drawRect(1, 1, 4, 4);
         g.setColor(Color.red);
         g.fillRect(2, 2, 3, 3);
      }
      
   }
    
}
