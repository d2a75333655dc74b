/*
 * Text area drawn with the label colours and font that holds either fixed text or a parameter's
 * value as text. When bound, receiveChangeEvent copies the value in, resizes the area to fit it,
 * then applies visibility and enabled state. Nothing is refreshed until a non-blank parameter name
 * and an event handler are set.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;

/**
 * Text area styled like a label whose text can follow a parameter value.
 */

public class MWTextArea extends JTextArea implements MWControl
{

    private String parameterName = null;

    private MWEventHandler mwEventHandler = null;

    public MWTextArea()
    {
        // Takes the look and feel's label colours and font, so the area looks like a label.
        LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
        setJComponent(this, 80, 20, 200, 22);
    }

    public MWTextArea(String parameterNameORdisplayText, boolean isParameter)
    {
        LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
        // A bound area starts empty and gets its text from the first change event.
        if (isParameter)
        {
            this.setParameterName(parameterNameORdisplayText);
        }
        else
        {
            this.setText(parameterNameORdisplayText);
        }
        setJComponent(this, 80, 20, 200, 22);
    }

    public JComponent getJComponent()
    {
        return this;
    }

    private MWEventHandler getMWEventHandler()
    {
        return mwEventHandler;
    }

    public void setMWEventHandler(MWEventHandler handler)
    {
        this.mwEventHandler = handler;
    }

    public void setParameterName(String parameterName)
    {
        if (!parameterName.trim().equalsIgnoreCase(""))
        {
            this.parameterName = parameterName;
        }
    }

    public String getParameterName()
    {
        return parameterName;
    }

    public Dimension getControlSize()
    {
        // A new area with the same text gives the text's natural size, since this one's preferred
        // size is fixed by setJComponent.
        JTextArea jlbl = new JTextArea(this.getText());
        return jlbl.getPreferredSize();
    }

    public void receiveChangeEvent()
    {
        if ((this.getParameterName() != null) && (this.getMWEventHandler() != null))
        {
            IParameterDescriptor pd = this.getMWEventHandler().getParameterDescriptor(this.getParameterName());
            if (pd != null)
            {
                this.setText(this.getMWEventHandler().getValue(this.getParameterName(), String.class));
                // Sets the minimum and preferred size to the new text's natural size, and passes
                // -1 so the maximum is kept; without this the area would stay at its earlier size,
                // such as 80x20, and cut off longer text.
                this.setJComponent(this, this.getControlSize().width, this.getControlSize().height, -1, -1);

                this.setVisible(pd.isVisible());
                if (this.getMWEventHandler().isModelInError())
                {
                    // While the model is in error, the area stays enabled only if its parameter
                    // relates to that error.
                    this.setEnabled(pd.isRelatedToError());
                }
                else
                {
                    this.setEnabled(pd.isEnabled());
                }
            }
        }
    }

    public void setJComponent(JComponent jComponent, int minWidth, int minHeight, int maxWidth, int maxHeight)
    {
        Dimension minimumSize = jComponent.getMinimumSize();
        Dimension maximumSize = jComponent.getMaximumSize();
        if (minWidth >= 0)
        {
            minimumSize.width = minWidth;
        }
        if (maxWidth >= 0)
        {
            maximumSize.width = maxWidth;
        }
        if (minHeight >= 0)
        {
            minimumSize.height = minHeight;
        }
        if (maxHeight >= 0)
        {
            maximumSize.height = maxHeight;
        }
        jComponent.setMinimumSize(minimumSize);
        jComponent.setPreferredSize(minimumSize);
        jComponent.setMaximumSize(maximumSize);
    }
}
