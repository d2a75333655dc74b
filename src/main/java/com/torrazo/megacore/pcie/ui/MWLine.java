/*
 * A horizontal rule: a JLabel with an etched border and no text, sized 220 to 420 pixels wide and
 * 2 pixels high. It implements the control interfaces so it can sit among parameter controls.
 * receiveChangeEvent does nothing, and the handler and parameter name it stores never change how
 * it looks.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.IParameterChangedListener;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class MWLine extends JLabel implements MWControl, IParameterChangedListener{
    
    private MWEventHandler mwEventHandler;
    private String controlAttribute;
    
    public MWLine()
    {   
        setBorder(BorderFactory.createEtchedBorder());
  
        // The preferred size is the minimum, 220x2, and the layout may stretch the line to 420
        // wide.
        setJComponent(this, 220, 2, 420, 2);
    }
    
    public JComponent getJComponent() {
        return this;
    }
    public void setMWEventHandler(MWEventHandler mwEventHandler)
    {
        this.mwEventHandler = mwEventHandler;
    }
    
    private MWEventHandler getMWEventHandler()
    {
        return mwEventHandler;
    }

    public String getParameterName()
    {
        // Returns whatever setParameterName stored; it is null until that is called.
        return this.controlAttribute;
    }
    
    public void setParameterName (String paramName)
    {
        this.controlAttribute = paramName;
    }
    
    public Dimension getControlSize()
    {
        return this.getPreferredSize();
    }

    /**
     * The line's look does not depend on the model, so change events are ignored.
     */
    @Override
    public void receiveChangeEvent()
    {
    }
    
    public void setJComponent(JComponent jComponent, int minWidth, int minHeight, int maxWidth, int maxHeight)
    {
        Dimension minimumSize = jComponent.getMinimumSize();
        Dimension maximumSize = jComponent.getMaximumSize();
        
        if (minWidth>=0)
            minimumSize.width = minWidth;

        if (maxWidth>=0)
            maximumSize.width = maxWidth;

        if (minHeight>=0)
            minimumSize.height = minHeight;

        if (maxHeight >=0)
            maximumSize.height = maxHeight;
        
        jComponent.setMinimumSize   (minimumSize);
        jComponent.setPreferredSize (minimumSize);
        jComponent.setMaximumSize   (maximumSize);
    }
    
}
