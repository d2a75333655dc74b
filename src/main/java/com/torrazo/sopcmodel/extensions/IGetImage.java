package com.torrazo.sopcmodel.extensions;

import java.awt.Image;
import java.beans.PropertyChangeListener;

/**
 * Gives an image that may change; listeners are told when it does.
 */
public interface IGetImage extends IParameterGroups2.IDisplayItem
{
    Image getImage();

    /** @param width the width the image is shown at */
    void setPreferredWidth(int width);

    void addChangeListener(PropertyChangeListener listener);

    void removeChangeListener(PropertyChangeListener listener);
}
