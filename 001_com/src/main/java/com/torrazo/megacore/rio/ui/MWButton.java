/*
 * Swing button that either shows fixed text or is bound to a named parameter, and whose
 * actionPerformed opens an ALTGXB dialog once an event handler has been set. The event handler is
 * the link to the model: receiveChangeEvent pulls the parameter's descriptor and value through it
 * to refresh text, visibility and enabled state. The dialog is created on the first action and
 * kept in a field, so later actions only reshow it.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.rio.ui.gxb.ALTGXBDialog;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.handler.IParameterChangedListener;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Button bound to a parameter that opens the ALTGXB dialog.
 */

public class MWButton extends JButton implements MWControl, IParameterChangedListener, ActionListener,Serializable
{
    private String controlAttribute;
    private MWEventHandler mwEventHandler;   
    /**
     * Dialog reused across actions; stays null until the first actionPerformed made while a
     * handler is set.
     */
    protected ALTGXBDialog m_altgxbDialog = null;
    
    /**
     * The constructor is invoked with the parameter name or the button text.
     * 
     * @param parameterNameORdisplayText
     * @param isParameter
     */
    public MWButton(String parameterNameORdisplayText, boolean isParameter)
    {
        super();
        // A parameter button also uses its parameter name as its component name, but it has no
        // text until receiveChangeEvent supplies one; a text button has no parameter name, so
        // change events leave it alone.
        if (isParameter)
        {
            this.setParameterName(parameterNameORdisplayText);
            this.setName(parameterNameORdisplayText);
        }
        else
        {
            this.setText(parameterNameORdisplayText);
        }
        // Fixes the minimum and preferred size at 80x20 and the maximum at 200x22.
        this.setJComponent(this, 80, 20, 200, 22);
    }

    /**
     * Opens the ALTGXB dialog, creating it on first use.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Without a handler the action is ignored, so no dialog is created before
        // setMWEventHandler is called.
        if (this.getMWEventHandler() != null)
        {
        if (m_altgxbDialog == null) {
            // A new JFrame serves only as the dialog's owner and carries the wizard icon loaded
            // through the class loader of MWGUIBaseClass.
            Frame frame = new JFrame();
            frame.setName("AltGxb Dialog");
           URL url = MWGUIBaseClass.class.getClassLoader().getResource("com/torrazo/megawizard2/resources/megawizard_icon.png");
           ImageIcon icon =new ImageIcon(url);
            frame.setIconImage(icon.getImage());
            m_altgxbDialog = new ALTGXBDialog(frame);
            m_altgxbDialog.setVisible(true);
        }
        else if (m_altgxbDialog != null && !m_altgxbDialog.isVisible()) {
            m_altgxbDialog.setVisible(true);
        }
        }
    }

    public void setActionListener(ActionListener actionListener)
    {
        if (actionListener != null)
        {
            this.addActionListener(actionListener);
        }
    }

    public JComponent getJComponent()
    {
        return this;
    }

    public void setMWEventHandler(MWEventHandler mwEventHandler)
    {
        this.mwEventHandler = mwEventHandler;
    }

    private MWEventHandler getMWEventHandler()
    {
        return this.mwEventHandler;
    }

    public String getParameterName()
    {
        return this.controlAttribute;
    }

    public void setParameterName(String paramName)
    {
        this.controlAttribute = paramName;
    }

    public Dimension getControlSize()
    {
        return this.getPreferredSize();
    }

    public void receiveChangeEvent()
    {
        if ((this.getParameterName() != null) && (this.getMWEventHandler() != null))
        {
            IParameterDescriptor pd = this.getMWEventHandler().getParameterDescriptor(this.getParameterName());
            if (pd != null)
            {
                // The text comes from the model only for parameters whose type accepts a String;
                // visibility and enabled state are refreshed for any type.
                if (pd.getType().isAssignableFrom(String.class))
                {
                    this.setText((String) this.getMWEventHandler().getValue(this.getParameterName(), String.class));
                }
                this.setVisible(pd.isVisible());
                // While the model reports an error, only controls whose parameter relates to that
                // error stay enabled.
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

    /*
     * Sets minimum, preferred and maximum sizes of the component; negative values are ignored.
     */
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
        // The preferred size is set to the minimum size, so for the constructor's call the button
        // asks for 80x20 whatever its text.
        jComponent.setPreferredSize(minimumSize);
        jComponent.setMaximumSize(maximumSize);
    }

}
