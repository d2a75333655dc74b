/*
 * Shows the icon at the given URL and nothing else: it binds to no parameter, ignores any event
 * handler and does nothing on change events, so it takes part only in layout, through its
 * preferred size.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class MWImage extends JLabel implements MWControl{

    public MWImage(URL url)
    {
        this.setIcon(new ImageIcon(url));
    }

    public JComponent getJComponent()
    {
        return this;
    }

    public void setMWEventHandler(MWEventHandler handler)
    {
        return;
    }

    public String getParameterName()
    {
        return null;
    }

    public Dimension getControlSize()
    {       
        return this.getPreferredSize();
    }

    public void receiveChangeEvent()
    {
    }
    
}
