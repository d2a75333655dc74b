/*
 * Makes a panel act as a parameter-bound control. When the event handler reports a change,
 * receiveChangeEvent looks up the descriptor for parameterName and applies its visibility and
 * enablement to the panel and to every nested Swing component. The handler must first be set
 * through setMWEventHandler. Until then, or when the name or the descriptor is null, change events
 * have no effect.
 */
package com.torrazo.megacore.tse.ui.customcomponents;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.view.MWPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;

public class MWAttributedPanel extends MWPanel implements MWControl {
	
	private String parameterName = null;
	private MWEventHandler mwEventHandler = null;

	public MWAttributedPanel(String parameterName) {
		super();
		this.parameterName = parameterName;
	}

	public MWAttributedPanel(String parameterName, String panelHeading) {
		super(panelHeading);
		this.parameterName = parameterName;
	}
	
	public void receiveChangeEvent() {
        if (getParameterName() != null && getMWEventHandler() != null) {

            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
            if (pd != null) {

                setVisible(pd.isVisible());

                // While the model is in error, enablement follows isRelatedToError instead of
                // isEnabled.
                if (getMWEventHandler().isModelInError()) {
                    setEnabled(pd.isRelatedToError());
                } else {
                    setEnabled(pd.isEnabled());
                }
            }
        }
	}
    
    /**
     * Each descendant is set one by one, so showing the panel again makes every nested component
     * visible, including ones that were hidden separately before.
     */
    public void setVisible(boolean bVisible) {
        getJPanel().setVisible(bVisible);
        for (Component component : getJPanel().getComponents()) {
            setVisible(bVisible, component);
        }
    }
    
    // recursive set visible
    private void setVisible(boolean bVisible, Component component) {

        component.setVisible(bVisible);
        // Every Swing JComponent is a Container, so the recursion also reaches the inner parts of
        // compound controls and nested panels. Swing itself does not pass setEnabled on to
        // children.
        if (component instanceof Container) {
            Container container = (Container)component;
            for (Component subComponent : container.getComponents()) {
                setVisible(bVisible, subComponent);
            }
        }
    }
	
    public void setEnabled(boolean bEnabled) {
        getJPanel().setEnabled(bEnabled);
        for (Component component : getJPanel().getComponents()) {
            setEnabled(bEnabled, component);
        }
    }
    
    // recursive set enabled
    private void setEnabled(boolean bEnabled, Component component) {

        component.setEnabled(bEnabled);
        if (component instanceof Container) {
            Container container = (Container)component;
            for (Component subComponent : container.getComponents()) {
                setEnabled(bEnabled, subComponent);
            }
        }
    }
    
	/* get parameter name */
	public String getParameterName() {
		return parameterName;
	}

	/**
	 * Returns the whole underlying JPanel, so the framework handles the panel and its contents as
	 * one control.
	 */
	public JComponent getJComponent() {
		return super.getJPanel();
	}

	/* Set event handler which will get events (parameter changes) for this
	 * component. */
	public void setMWEventHandler(MWEventHandler handler) {
		mwEventHandler = handler;

	}

	/* get event handler which will get events (parameter changes) for this
	 * component. Event handler should be assigned by calling
	 * setMWEventHandler(). */
	public MWEventHandler getMWEventHandler() {
		return mwEventHandler;
	}

	public Dimension getControlSize() {
		return null;
	}

}
