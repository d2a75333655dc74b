/*
 * Check box bound to a named parameter whose model value is the string "1" when checked and "0"
 * when not. It listens to its own clicks: actionPerformed writes the new state through the event
 * handler, and receiveChangeEvent reads the value back with visibility and enabled state. Both
 * directions do nothing until a non-blank parameter name and a handler are set.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.view.MWCheckBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class MWRioCheckBox extends MWCheckBox
{

    private String parameterName = null;
    private MWEventHandler mwEventHandler = null;
    private Color originalBackGroundColor = null;

    /**
     * The constructor is invoked with the check box text.
     * 
     * @param checkboxName
     * @param parameterName
     */
    public MWRioCheckBox(String checkboxName, String parameterName)
    {

        super();
        this.setText(checkboxName);
        this.setParameterName(parameterName);
        // Registers itself, so each click reaches actionPerformed below.
        this.addActionListener(this);
        this.setJComponent(this, 100, 20, 200, 22);
        originalBackGroundColor = this.getBackground();
        this.setName(parameterName);
    }

    /**
     * This form binds no parameter and does not change the superclass's sizing.
     */
    public MWRioCheckBox()
    {
        this.addActionListener(this);
        originalBackGroundColor = this.getBackground();
    }

    @Override
    public void receiveChangeEvent()
    {
        if ((this.getParameterName() != null) && (this.getMWEventHandler() != null))
        {
            IParameterDescriptor pd = this.getMWEventHandler().getParameterDescriptor(this.getParameterName());
            if (pd != null)
            {
                if (pd.getType().isAssignableFrom(String.class))
                {
                    String value = this.getMWEventHandler().getValue(this.getParameterName(), String.class);
                    // Any value other than "1", ignoring case, leaves the box unchecked; a null
                    // value throws NullPointerException.
                    this.setSelected(value.equalsIgnoreCase("1") ? true : false);
                }
                this.setVisible(pd.isVisible());
                // While the model is in error, only boxes tied to that error stay enabled.
                if (this.getMWEventHandler().isModelInError())
                {
                    this.setEnabled(pd.isRelatedToError());
                }
                else
                {
                    this.setEnabled(pd.isEnabled());
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        if ((this.getParameterName() != null) && (this.getMWEventHandler() != null))
        {
            // Writes "1" or "0" as a string, the same encoding receiveChangeEvent reads.
            this.getMWEventHandler().setValue(this.getParameterName(), this.isSelected() ? "1" : "0");
        }

    }

    public String getParameterName()
    {
        return parameterName;
    }

    public void setMWEventHandler(MWEventHandler mwEventHandler)
    {
        this.mwEventHandler = mwEventHandler;
    }

    public MWEventHandler getMWEventHandler()
    {
        return mwEventHandler;
    }

    public JComponent getJComponent()
    {
        return this;
    }

    private void setJComponent(JComponent jComponent, int minWidth, int minHeight, int maxWidth, int maxHeight)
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

    public Dimension getControlSize()
    {
        // Measures a new check box with the same text, because this one's preferred size was fixed
        // at 100x20 by setJComponent and would not reflect the length of its label.
        JCheckBox jchk = new JCheckBox(this.getText());
        return jchk.getPreferredSize();
    }

    public void setParameterName(String parameterName)
    {
        // A blank name is ignored and any earlier name is kept; a null name throws
        // NullPointerException.
        if (!parameterName.trim().equalsIgnoreCase(""))
        {
            this.parameterName = parameterName;
        }
    }

}
