package com.torrazo.sopcmodel.util;

import com.torrazo.sopcmodel.extensions.IGetImage;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The base of images shown among an element's parameters. Subclasses make the image and call
 * fireImageChange when it changes.
 */
public abstract class ImageCreator implements IGetImage
{
    /** Property name of image change events. */
    public static final String IMAGE_PROPERTY = "image";

    /** Background of the images. */
    public static final Color BACKGROUND_COLOR = Color.WHITE;

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private int preferredWidth;
    private String name = "image";

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPreferredWidth(int width)
    {
        this.preferredWidth = width;
    }

    public int getPreferredWidth()
    {
        return preferredWidth;
    }

    public void addChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /** Tells the listeners that the image has changed. */
    protected void fireImageChange()
    {
        changeSupport.firePropertyChange(IMAGE_PROPERTY, null, this);
    }
}
